<?xml version="1.0" encoding="UTF-8"?>
<!-- The same view as docstaticweb/xsl/doclrr.xsl (which browsers apply), rendered on the server by DocASFSession
     (reloadhtml, one-time objects for Java callers) from the XSL folder of this web application -->
<!-- Document (LRR): its entries with their chapters; an SP is opened for editing with lrrgetsp -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="docasf.xsl"/>
  <xsl:template match="/OLi">
    <html>
      <xsl:call-template name="head"/>
      <body>
        <xsl:call-template name="history"/>
        <h1><xsl:value-of select="$active/Ref/Titl"/></h1>
        <xsl:apply-templates select="$active/EnLi"/>
        <form method="post" action="{$servlet}">
          <xsl:call-template name="hidden"/>
          <input type="hidden" name="cm" value="lrrupdate"/>
          <input type="text" name="commandlist">
            <xsl:attribute name="value">
              <xsl:for-each select="$active//EnLi/*[@sel]">
                <xsl:if test="position() > 1">&amp;sep;</xsl:if>
                <xsl:call-template name="coordinates"/>
                <xsl:text>-</xsl:text>
                <xsl:if test="@sel != 'Y'">de</xsl:if>
                <xsl:text>select</xsl:text>
              </xsl:for-each>
            </xsl:attribute>
          </input>
          <input type="submit" value="Update"/>
        </form>
        <p>
          <xsl:call-template name="button">
            <xsl:with-param name="cm">lrrquickpreview</xsl:with-param>
            <xsl:with-param name="label">Quick preview</xsl:with-param>
          </xsl:call-template>
          <xsl:call-template name="button">
            <xsl:with-param name="cm">lrrpreview</xsl:with-param>
            <xsl:with-param name="label">Preview</xsl:with-param>
          </xsl:call-template>
          <xsl:call-template name="button">
            <xsl:with-param name="cm">lrrfinish</xsl:with-param>
            <xsl:with-param name="label">Finish</xsl:with-param>
          </xsl:call-template>
          <xsl:call-template name="button">
            <xsl:with-param name="cm">lrrreset</xsl:with-param>
            <xsl:with-param name="label">Reset</xsl:with-param>
          </xsl:call-template>
        </p>
        <form method="post" action="{$servlet}">
          <xsl:call-template name="hidden"/>
          <input type="hidden" name="cm" value="lrrsave"/>
          <input type="text" name="commandlist" value="setsavename={$active/Ref/@name}"/>
          <input type="submit" value="Save"/>
        </form>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="EnLi">
    <ul>
      <xsl:apply-templates select="*"/>
    </ul>
  </xsl:template>

  <!-- a chapter: its own reference and its entries -->
  <xsl:template match="LRes">
    <li>
      <b><xsl:value-of select="LTDR/Titl"/></b>
      <xsl:apply-templates select="EnLi"/>
    </li>
  </xsl:template>

  <xsl:template match="SPRe">
    <xsl:variable name="coordinates"><xsl:call-template name="coordinates"/></xsl:variable>
    <li>
      <xsl:value-of select="Titl"/>
      <xsl:if test="@edit='Y'">
        <xsl:text> </xsl:text>
        <xsl:call-template name="button">
          <xsl:with-param name="cm">lrrgetsp</xsl:with-param>
          <xsl:with-param name="label">Edit</xsl:with-param>
          <xsl:with-param name="commandlist" select="concat($coordinates, '-edit')"/>
        </xsl:call-template>
      </xsl:if>
    </li>
  </xsl:template>

  <xsl:template match="*">
    <li><xsl:value-of select="Titl"/></li>
  </xsl:template>
</xsl:stylesheet>
