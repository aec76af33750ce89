<?xml version="1.0" encoding="UTF-8"?>
<!-- The same view as docstaticweb/xsl/docasf.xsl (which browsers apply), rendered on the server by DocASFSession
     (reloadhtml, one-time objects for Java callers) from the XSL folder of this web application -->
<!-- Shared templates of the ASF views. The pages post to the ASF servlet (../fsnservlet/servlet)
     with the session id of the OLi element; entries are addressed by coordinates: one number per
     level, counted from 1 among the entries of an entry list, separated by "-". -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="servlet">../fsnservlet/servlet</xsl:variable>
  <xsl:variable name="sid" select="/OLi/@sid"/>
  <xsl:variable name="lang" select="/OLi/@lang"/>
  <xsl:variable name="active" select="/OLi/*[name() = /OLi/@objt][last()]"/>

  <xsl:template name="head">
    <head>
      <title><xsl:value-of select="$active/Ref/Titl"/></title>
    </head>
  </xsl:template>

  <!-- the objects of the session before the active one -->
  <xsl:template name="history">
    <xsl:if test="/OLi/*[@id][count(. | $active) != 1]">
      <form method="post" action="{$servlet}">
        <input type="hidden" name="sessionid" value="{$sid}"/>
        <input type="hidden" name="language" value="{$lang}"/>
        <input type="hidden" name="cm" value="reload"/>
        <xsl:for-each select="/OLi/*[@id][count(. | $active) != 1]">
          <button type="submit" name="commandlist" value="{position()}-hselect">
            <xsl:if test="@ro='Y'"><xsl:attribute name="disabled">disabled</xsl:attribute></xsl:if>
            <xsl:value-of select="Titl"/>
          </button>
        </xsl:for-each>
      </form>
    </xsl:if>
  </xsl:template>

  <!-- a form with the hidden session fields -->
  <xsl:template name="hidden">
    <input type="hidden" name="sessionid" value="{$sid}"/>
    <input type="hidden" name="language" value="{$lang}"/>
  </xsl:template>

  <!-- one button that sends a command with a command list -->
  <xsl:template name="button">
    <xsl:param name="cm"/>
    <xsl:param name="label"/>
    <xsl:param name="commandlist" select="''"/>
    <xsl:param name="argname" select="''"/>
    <xsl:param name="argvalue" select="''"/>
    <form method="post" action="{$servlet}" style="display:inline">
      <xsl:call-template name="hidden"/>
      <input type="hidden" name="cm" value="{$cm}"/>
      <input type="hidden" name="commandlist" value="{$commandlist}"/>
      <xsl:if test="$argname != ''">
        <input type="hidden" name="{$argname}" value="{$argvalue}"/>
      </xsl:if>
      <input type="submit" value="{$label}"/>
    </form>
  </xsl:template>

  <!-- the coordinates of an entry: its position among the entries of its list, after the ones
       of the enclosing chapters -->
  <xsl:template name="coordinates">
    <xsl:param name="entry" select="."/>
    <xsl:for-each select="$entry/ancestor::LRes[ancestor::EnLi]">
      <xsl:value-of select="count(preceding-sibling::*) + 1"/>
      <xsl:text>-</xsl:text>
    </xsl:for-each>
    <xsl:value-of select="count($entry/preceding-sibling::*) + 1"/>
  </xsl:template>
</xsl:stylesheet>
