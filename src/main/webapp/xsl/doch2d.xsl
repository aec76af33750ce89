<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML of the editor (BODY, tag names in upper case) back to DCF/GML script lines for Html2Dcf,
     the lines separated by <L/>. Control lines (DIV class="dcf") and unknown tags (SPAN
     class="undef") come back as written; GML elements (type="gml") become their start tag with
     the options rebuilt from the attributes, their contents and, if they have one, their end tag
     (the second name of "p"). BR and block elements start new lines; other markup keeps its text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8" omit-xml-declaration="yes"/>

  <xsl:param name="p-gml-delimiter" select="':'"/>

  <xsl:variable name="blocks" select="' P H1 H2 H3 OL UL LI DIV '"/>

  <xsl:template match="CONFIGSECTION"/>

  <!-- layout blanks between the items of a list or the blocks of the body -->
  <xsl:template match="text()[not(normalize-space()) and (parent::BODY or parent::OL or parent::UL)]"/>

  <xsl:template match="DIV[@class = 'dcf']">
    <L/><xsl:value-of select="."/><L/>
  </xsl:template>

  <xsl:template match="SPAN[@class = 'undef']">
    <xsl:if test="@newline = 'Y'"><L/></xsl:if>
    <xsl:value-of select="."/>
  </xsl:template>

  <xsl:template match="BR"><L/></xsl:template>

  <xsl:template match="*[@type = 'gml']">
    <xsl:variable name="block" select="contains($blocks, concat(' ', name(), ' '))"/>
    <xsl:variable name="names" select="concat(normalize-space(@p), ' ')"/>
    <xsl:if test="$block"><L/></xsl:if>
    <xsl:value-of select="$p-gml-delimiter"/>
    <xsl:value-of select="substring-before($names, ' ')"/>
    <xsl:for-each select="@*[not(name() = 'type' or name() = 'p' or name() = 'custom' or name() = 'contents'
                              or name() = 'nla' or name() = 'gattno')]">
      <xsl:text> </xsl:text>
      <xsl:choose>
        <xsl:when test="starts-with(name(), 'gatt')"><xsl:value-of select="."/></xsl:when>
        <xsl:when test=". = name()"><xsl:value-of select="name()"/></xsl:when>
        <xsl:when test="contains(., ' ')"><xsl:value-of select="concat(name(), &quot;='&quot;, ., &quot;'&quot;)"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="concat(name(), '=', .)"/></xsl:otherwise>
      </xsl:choose>
    </xsl:for-each>
    <xsl:text>.</xsl:text>
    <xsl:if test="@nla = 'Y'"><L/></xsl:if>
    <xsl:apply-templates/>
    <xsl:if test="normalize-space(substring-after($names, ' '))">
      <xsl:if test="$block"><L/></xsl:if>
      <xsl:value-of select="concat($p-gml-delimiter, normalize-space(substring-after($names, ' ')), '.')"/>
    </xsl:if>
    <xsl:if test="$block"><L/></xsl:if>
  </xsl:template>

  <!-- other markup (the wrapping DIVs, markup made in the editor): the text stays, blocks keep their lines -->
  <xsl:template match="*">
    <xsl:variable name="block" select="contains($blocks, concat(' ', name(), ' '))"/>
    <xsl:if test="$block"><L/></xsl:if>
    <xsl:apply-templates/>
    <xsl:if test="$block"><L/></xsl:if>
  </xsl:template>
</xsl:stylesheet>
