<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the diag command (diag.dc4asfcommand): lists the trace and log files
     (<Files><Trc><Trcfile/></Trc><Log><Logfile/></Log></Files>) and offers one of them
     for download. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:param name="apathsarelative"/>
  <xsl:param name="adc4asfversion"/>
  <xsl:param name="alangelement"/>
  <xsl:param name="atrcdirectory"/>
  <xsl:param name="alogdirectory"/>
  <xsl:param name="zcopyright"/>
  <xsl:param name="ztxtlabdownloadtitle"/>
  <xsl:param name="ztxtlabdownloadlisttrcdirectory"/>
  <xsl:param name="ztxtlabdownloadlistlogdirectory"/>
  <xsl:param name="ztxtlabdownloadlisttrcfiles"/>
  <xsl:param name="ztxtlabdownloadlistlogfiles"/>
  <xsl:param name="zDOC0561E"/>
  <xsl:param name="ztxtbutdownload"/>
  <xsl:param name="ztxtbutreset"/>
  <xsl:param name="ztxtbuthelp"/>

  <xsl:template match="/Files">
    <html lang="{$alangelement}">
      <head><title><xsl:value-of select="$ztxtlabdownloadtitle"/></title></head>
      <body>
        <h1><xsl:value-of select="$ztxtlabdownloadtitle"/></h1>
        <form method="get" action="diag.dc4asfcommand">
          <input type="hidden" name="tdtrc" value="{$atrcdirectory}"/>
          <input type="hidden" name="tdlog" value="{$alogdirectory}"/>
          <input type="hidden" name="trcfilenumber" value="{count(Trc/Trcfile)}"/>
          <input type="hidden" name="logfilenumber" value="{count(Log/Logfile)}"/>
          <p><xsl:value-of select="$ztxtlabdownloadlisttrcdirectory"/>: <xsl:value-of select="$atrcdirectory"/></p>
          <h2><xsl:value-of select="$ztxtlabdownloadlisttrcfiles"/></h2>
          <xsl:for-each select="Trc/Trcfile">
            <input type="checkbox" name="cbtrc{position()}"/>
            <input type="hidden" name="txtrc{position()}" value="{.}"/>
            <xsl:value-of select="."/><br/>
          </xsl:for-each>
          <p><xsl:value-of select="$ztxtlabdownloadlistlogdirectory"/>: <xsl:value-of select="$alogdirectory"/></p>
          <h2><xsl:value-of select="$ztxtlabdownloadlistlogfiles"/></h2>
          <xsl:for-each select="Log/Logfile">
            <input type="checkbox" name="cblog{position()}"/>
            <input type="hidden" name="txlog{position()}" value="{.}"/>
            <xsl:value-of select="."/><br/>
          </xsl:for-each>
          <p>
            <input type="submit" name="action" value="{$ztxtbutdownload}"/>
            <input type="reset" value="{$ztxtbutreset}"/>
          </p>
        </form>
        <p><xsl:value-of select="$zcopyright"/> <xsl:value-of select="$adc4asfversion"/></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
