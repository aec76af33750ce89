<?xml version="1.0" encoding="UTF-8"?>
<!-- DCF XML of one paragraph (DCFParagraph) to the HTML of the editor.
     <dcf> control lines become non-editable DIVs holding the source line, GML elements are copied
     with their attributes, <br type="foof"/> becomes BR, <le> (concatenated line end) a blank,
     UNDEF_GML a SPAN holding the unknown tag as written. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8" omit-xml-declaration="yes"/>

  <xsl:param name="p-speditable" select="'true'"/>
  <xsl:param name="p-innerdivs" select="'No'"/>
  <xsl:param name="p-unsafe" select="'N'"/>
  <xsl:param name="p-usergroup" select="''"/>
  <xsl:param name="p-trace" select="'No'"/>

  <xsl:variable name="blocks" select="' P H1 H2 H3 OL UL LI dcf '"/>

  <xsl:template match="/DCFParagraph">
    <xsl:apply-templates select="CONFIGSECTION"/>
    <xsl:if test="$p-trace = 'Yes'">
      <xsl:comment> docd2h: editable=<xsl:value-of select="$p-speditable"/> unsafe=<xsl:value-of select="$p-unsafe"/> usergroup=<xsl:value-of select="$p-usergroup"/> </xsl:comment>
    </xsl:if>
    <DIV class="sp" contenteditable="{$p-speditable}">
      <xsl:if test="@colorcode = 'Y'"><xsl:attribute name="colorcode">Y</xsl:attribute></xsl:if>
      <xsl:if test="$p-unsafe = 'Y'"><xsl:attribute name="unsafe">Y</xsl:attribute></xsl:if>
      <xsl:choose>
        <xsl:when test="$p-innerdivs = 'Yes'">
          <DIV class="inner"><xsl:apply-templates select="node()[not(self::CONFIGSECTION)]"/></DIV>
        </xsl:when>
        <xsl:otherwise>
          <xsl:apply-templates select="node()[not(self::CONFIGSECTION)]"/>
        </xsl:otherwise>
      </xsl:choose>
    </DIV>
  </xsl:template>

  <!-- the configuration section; with a user group only its own and the Any parts -->
  <xsl:template match="CONFIGSECTION">
    <CONFIGSECTION>
      <xsl:copy-of select="@*"/>
      <xsl:for-each select="*">
        <xsl:choose>
          <xsl:when test="not(self::USERGROUP) or $p-usergroup = ''"><xsl:copy-of select="."/></xsl:when>
          <xsl:when test="@name = 'Any' or @name = $p-usergroup"><xsl:copy-of select="*"/></xsl:when>
        </xsl:choose>
      </xsl:for-each>
    </CONFIGSECTION>
  </xsl:template>

  <xsl:template match="dcf">
    <DIV class="dcf" kind="{@kind}" contenteditable="false">
      <xsl:if test="@name"><xsl:attribute name="name"><xsl:value-of select="@name"/></xsl:attribute></xsl:if>
      <xsl:if test="/DCFParagraph/@colorcode = 'Y'">
        <xsl:attribute name="style">
          <xsl:choose>
            <xsl:when test="@kind = 'comment'">color:green</xsl:when>
            <xsl:when test="@logic = 'Y'">color:purple</xsl:when>
            <xsl:when test="@kind = 'undef'">color:red</xsl:when>
            <xsl:otherwise>color:blue</xsl:otherwise>
          </xsl:choose>
        </xsl:attribute>
      </xsl:if>
      <xsl:value-of select="."/>
    </DIV>
  </xsl:template>

  <xsl:template match="br"><BR/></xsl:template>

  <!-- a concatenated line end is a blank, except next to a block element or at the end of an element -->
  <xsl:template match="le">
    <xsl:variable name="before" select="concat(' ', name(preceding-sibling::node()[1][self::*]), ' ')"/>
    <xsl:variable name="after" select="concat(' ', name(following-sibling::node()[1][self::*]), ' ')"/>
    <xsl:if test="following-sibling::node() and not(contains($blocks, $before) or contains($blocks, $after))">
      <xsl:text> </xsl:text>
    </xsl:if>
  </xsl:template>

  <xsl:template match="UNDEF_GML">
    <SPAN class="undef" newline="{@newline}" contenteditable="false"><xsl:value-of select="."/></SPAN>
  </xsl:template>

  <xsl:template match="*[@type = 'gml']">
    <xsl:element name="{name()}">
      <xsl:copy-of select="@*"/>
      <xsl:apply-templates/>
    </xsl:element>
  </xsl:template>
</xsl:stylesheet>
