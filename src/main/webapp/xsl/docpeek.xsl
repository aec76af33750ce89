<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the peek command (peek.dc4asfcommand): resolved variable, name lookup,
     naming contexts and system properties of the server. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/PeekXML">
    <html>
      <head><title>Peek</title></head>
      <body>
        <h1>Peek</h1>
        <xsl:apply-templates select="WASVars"/>
        <xsl:apply-templates select="LookupResult"/>
        <h2>Naming</h2>
        <xsl:apply-templates select="Context"/>
        <xsl:apply-templates select="SystemProps"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="WASVars">
    <h2>Variable</h2>
    <p><xsl:value-of select="WASVarname"/> = <xsl:value-of select="WASVarvalue"/></p>
  </xsl:template>

  <xsl:template match="LookupResult">
    <h2>Lookup</h2>
    <p><xsl:value-of select="LookupName"/> = <xsl:value-of select="LookupValue"/></p>
  </xsl:template>

  <xsl:template match="Context">
    <h3><xsl:value-of select="ContextName"/> (level <xsl:value-of select="ContextName/@level"/>)</h3>
    <xsl:apply-templates select="NamingException"/>
    <table border="1">
      <xsl:for-each select="Element">
        <tr>
          <td><xsl:value-of select="BindingName"/></td>
          <td><xsl:value-of select="ClassName"/></td>
          <td><xsl:value-of select="StringValue"/><xsl:value-of select="ToStringValue"/></td>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>

  <xsl:template match="NamingException">
    <p><xsl:value-of select="."/></p>
  </xsl:template>

  <xsl:template match="SystemProps">
    <h2>System properties</h2>
    <table border="1">
      <xsl:for-each select="Property">
        <tr>
          <td><xsl:value-of select="PropName"/></td>
          <td><xsl:value-of select="PropVal"/></td>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
