<?xml version="1.0" encoding="UTF-8"?>
<!-- The view of docstaticweb/xsl/docinfo.xsl (which browsers apply), rendered on the server by DocASFSession
     (reloadhtml, one-time objects for Java callers) from the XSL folder of this web application -->
<!-- One-time objects of the host (information, help, properties, search results, quick preview,
     list of LTDs): their title and text, and a way back to the session -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="docasf.xsl"/>
  <!-- the object of an OLi answer (reloadhtml), or the object alone (one-time objects for Java callers) -->
  <xsl:template match="/">
    <xsl:variable name="object" select="(OLi/*[not(self::SubNvg) and not(@acti='N')] | *[not(self::OLi)])[last()]"/>
    <html>
      <head>
        <title><xsl:value-of select="$object//Titl"/></title>
      </head>
      <body>
        <h1><xsl:value-of select="($object//Titl)[1]"/></h1>
        <xsl:apply-templates select="$object/*[not(self::Ref or self::Titl)]" mode="content"/>
        <xsl:call-template name="button">
          <xsl:with-param name="cm">reload</xsl:with-param>
          <xsl:with-param name="label">Back</xsl:with-param>
        </xsl:call-template>
      </body>
    </html>
  </xsl:template>
  <xsl:template match="*[*]" mode="content">
    <div><xsl:apply-templates select="*" mode="content"/></div>
  </xsl:template>
  <xsl:template match="*" mode="content">
    <p>
      <xsl:if test="@name"><b><xsl:value-of select="@name"/></b><xsl:text> </xsl:text></xsl:if>
      <xsl:value-of select="."/>
    </p>
  </xsl:template>
</xsl:stylesheet>
