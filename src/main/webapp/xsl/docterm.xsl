<?xml version="1.0" encoding="UTF-8"?>
<!-- The same view as docstaticweb/xsl/docterm.xsl (which browsers apply), rendered on the server by DocASFSession
     (reloadhtml, one-time objects for Java callers) from the XSL folder of this web application -->
<!-- Termination: print, mail, save or preview the finished document -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="docasf.xsl"/>
  <xsl:template match="/OLi">
    <html>
      <xsl:call-template name="head"/>
      <body>
        <xsl:call-template name="history"/>
        <h1><xsl:value-of select="$active/Ref/Titl"/></h1>
        <form method="post" action="{$servlet}">
          <xsl:call-template name="hidden"/>
          <input type="hidden" name="cm" value="termimmediateprint"/>
          <input type="text" name="commandlist" value="setprintername=PRT1&amp;sep;setcopies=1"/>
          <input type="submit" value="Print"/>
        </form>
        <form method="post" action="{$servlet}">
          <xsl:call-template name="hidden"/>
          <input type="hidden" name="cm" value="mailonly"/>
          <input type="text" name="commandlist" value="setmailrecipients=&amp;sep;setmailsubject={$active/Ref/Titl}"/>
          <input type="submit" value="Mail"/>
        </form>
        <form method="post" action="{$servlet}">
          <xsl:call-template name="hidden"/>
          <input type="hidden" name="cm" value="termsave"/>
          <input type="text" name="commandlist" value="setsavename={$active/Ref/@name}"/>
          <input type="submit" value="Save"/>
        </form>
        <p>
          <xsl:call-template name="button">
            <xsl:with-param name="cm">termpreview</xsl:with-param>
            <xsl:with-param name="label">Preview</xsl:with-param>
          </xsl:call-template>
          <xsl:call-template name="button">
            <xsl:with-param name="cm">termquickpreview</xsl:with-param>
            <xsl:with-param name="label">Quick preview</xsl:with-param>
          </xsl:call-template>
          <xsl:call-template name="button">
            <xsl:with-param name="cm">cancel</xsl:with-param>
            <xsl:with-param name="label">Cancel</xsl:with-param>
          </xsl:call-template>
        </p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
