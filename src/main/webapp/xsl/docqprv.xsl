<?xml version="1.0" encoding="UTF-8"?>
<!-- Quick preview XML returned by the host to an HTML page (DocASFProxyData, preview_html).
     Elements down to level p-level get a heading (their title or name attribute, else their tag
     name); elements holding text become paragraphs. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:param name="p-level" select="'2'"/>

  <xsl:template match="/">
    <HTML><HEAD><TITLE>Preview</TITLE></HEAD>
      <BODY><xsl:apply-templates select="*"><xsl:with-param name="level" select="1"/></xsl:apply-templates></BODY>
    </HTML>
  </xsl:template>

  <xsl:template match="*">
    <xsl:param name="level"/>
    <xsl:choose>
      <xsl:when test="*">
        <DIV class="{local-name()}">
          <xsl:if test="$level &lt;= number($p-level)">
            <xsl:element name="{concat('H', $level)}">
              <xsl:choose>
                <xsl:when test="@title"><xsl:value-of select="@title"/></xsl:when>
                <xsl:when test="@name"><xsl:value-of select="@name"/></xsl:when>
                <xsl:otherwise><xsl:value-of select="local-name()"/></xsl:otherwise>
              </xsl:choose>
            </xsl:element>
          </xsl:if>
          <xsl:apply-templates select="*"><xsl:with-param name="level" select="$level + 1"/></xsl:apply-templates>
        </DIV>
      </xsl:when>
      <xsl:otherwise>
        <P class="{local-name()}"><xsl:value-of select="."/></P>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
