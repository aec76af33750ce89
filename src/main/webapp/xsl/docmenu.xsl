<?xml version="1.0" encoding="UTF-8"?>
<!-- The same view as docstaticweb/xsl/docmenu.xsl (which browsers apply), rendered on the server by DocASFSession
     (reloadhtml, one-time objects for Java callers) from the XSL folder of this web application -->
<!-- Menu: each entry is selected (an earlier choice cleared) and opened with menuselect -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="docasf.xsl"/>
  <xsl:template match="/OLi">
    <html>
      <xsl:call-template name="head"/>
      <body>
        <xsl:call-template name="history"/>
        <h1><xsl:value-of select="$active/Ref/Titl"/></h1>
        <xsl:for-each select="$active/UPrp/PMsg">
          <p class="message"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <ul>
          <xsl:for-each select="$active/EnLi/*">
            <li>
              <xsl:call-template name="button">
                <xsl:with-param name="cm">menuselect</xsl:with-param>
                <xsl:with-param name="label" select="Titl"/>
                <xsl:with-param name="commandlist">
                  <xsl:for-each select="../*[@sel='Y']">
                    <xsl:value-of select="count(preceding-sibling::*) + 1"/>-deselect&amp;sep;</xsl:for-each>
                  <xsl:value-of select="concat(position(), '-select')"/>
                </xsl:with-param>
              </xsl:call-template>
              <xsl:if test="@help='Y'">
                <xsl:call-template name="button">
                  <xsl:with-param name="cm">gethelp</xsl:with-param>
                  <xsl:with-param name="label">?</xsl:with-param>
                  <xsl:with-param name="argname">number</xsl:with-param>
                  <xsl:with-param name="argvalue" select="position()"/>
                </xsl:call-template>
              </xsl:if>
            </li>
          </xsl:for-each>
        </ul>
        <xsl:call-template name="button">
          <xsl:with-param name="cm">cancel</xsl:with-param>
          <xsl:with-param name="label">Cancel</xsl:with-param>
        </xsl:call-template>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
