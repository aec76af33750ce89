<?xml version="1.0" encoding="UTF-8"?>
<!-- XML schema to CSV (XsdObject): one line per named element, "name,description", the description
     taken from its documentation annotation, commas in it escaped as "\,". -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:xs="http://www.w3.org/2001/XMLSchema">
  <xsl:output method="text" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:for-each select="//xs:element[@name]">
      <xsl:value-of select="@name"/>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="escape">
        <xsl:with-param name="s" select="normalize-space(xs:annotation/xs:documentation)"/>
      </xsl:call-template>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="escape">
    <xsl:param name="s"/>
    <xsl:choose>
      <xsl:when test="contains($s, ',')">
        <xsl:value-of select="concat(substring-before($s, ','), '\,')"/>
        <xsl:call-template name="escape">
          <xsl:with-param name="s" select="substring-after($s, ',')"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$s"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
