<?xml version="1.0" encoding="UTF-8"?>
<!-- Form of DocASFServerConfigServlet over DocConfiguration.xml. The field names are the ones the
     servlet reads; file names whose directory the servlet only checks are shown, not edited. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:param name="aosarchitecture"/>
  <xsl:param name="alastservletinittimestamp"/>
  <xsl:param name="zcopyright"/>
  <xsl:param name="ztxtlabtitle"/>
  <xsl:param name="ztxtlablanguage"/>
  <xsl:param name="ztxtlablanguageselection"/>
  <xsl:param name="ztxtlabnetworkconfigfilename"/>
  <xsl:param name="ztxtlabdocumentconversion"/>
  <xsl:param name="ztxtlabdocumentconversionhtmlpath"/>
  <xsl:param name="ztxtlabdocumentconversionconfigfilename"/>
  <xsl:param name="ztxtlablogging"/>
  <xsl:param name="ztxtlabloggingenabled"/>
  <xsl:param name="ztxtlabloggenericfilename"/>
  <xsl:param name="ztxtlablogfileextension"/>
  <xsl:param name="ztxtlablogfilenumberofgenerations"/>
  <xsl:param name="ztxtlablogfilemaxsize"/>
  <xsl:param name="ztxtlablogfilerecordlength"/>
  <xsl:param name="ztxtlabtracing"/>
  <xsl:param name="ztxtlabtracingenabled"/>
  <xsl:param name="ztxtlabtracingsessiontrace"/>
  <xsl:param name="ztxtlabtracegenericfilename"/>
  <xsl:param name="ztxtlabtracefileextension"/>
  <xsl:param name="ztxtlabtracefileretentionperiod"/>
  <xsl:param name="ztxtlabtracefilerecordlength"/>
  <xsl:param name="ztxtlabtracetraceabletracetypes"/>
  <xsl:param name="ztxtlabtracetraceableclassnames"/>
  <xsl:param name="ztxtlabasfservlet"/>
  <xsl:param name="ztxtlabasfservletdefaultlanguage"/>
  <xsl:param name="ztxtlabasfservletsessioncleanupperiod"/>
  <xsl:param name="ztxtlabasfservletsessionmaximumage"/>
  <xsl:param name="ztxtlabasfservletreplacesessiononresignon"/>
  <xsl:param name="ztxtlabasfservletperformancecheckenabled"/>
  <xsl:param name="ztxtlabasfservletpreview"/>
  <xsl:param name="ztxtlabasfservletpreviewhtmlpath"/>
  <xsl:param name="ztxtlabasfservletpreviewtransformlist"/>
  <xsl:param name="ztxtlabasfservletpreviewtransformselection"/>
  <xsl:param name="ztxtlabasfservletpreviewtransformvalues"/>
  <xsl:param name="ztxtlabasfservletpreviewtransformextension"/>
  <xsl:param name="ztxtlabasfservletpreviewtransformpathpdsnotation"/>
  <xsl:param name="ztxtlabasfservletpreviewtransformpath"/>
  <xsl:param name="ztxtlabasfservletpreviewtransformcommand"/>
  <xsl:param name="ztxtlabasfservletpreviewtransformurl"/>
  <xsl:param name="ztxtlabasfservletpreviewtransformclass"/>
  <xsl:param name="ztxtlabsecurity"/>
  <xsl:param name="ztxtlabsecurityclientipaddresscheckenabled"/>
  <xsl:param name="ztxtlabcustomertitle"/>
  <xsl:param name="ztxtlabcustomername"/>
  <xsl:param name="ztxtlabcustomercomment"/>
  <xsl:param name="ztxtlabcustomerlastchanged"/>
  <xsl:param name="ztxtlabcustomerlastchangedby"/>
  <xsl:param name="ztxtlablastservletinittimestamp"/>
  <xsl:param name="ztxtbutok"/>
  <xsl:param name="ztxtbutreset"/>

  <xsl:template match="/DocConfiguration">
    <html>
      <head><title><xsl:value-of select="$ztxtlabtitle"/></title></head>
      <body>
        <h2><xsl:value-of select="$ztxtlabtitle"/></h2>
        <p><xsl:value-of select="$ztxtlablastservletinittimestamp"/>: <xsl:value-of select="$alastservletinittimestamp"/></p>
        <form name="configform" method="post" action="DocASFServerConfigServlet">
          <h3><xsl:value-of select="$ztxtlablanguage"/></h3>
          <p><xsl:value-of select="$ztxtlablanguageselection"/>:
            <xsl:call-template name="language"><xsl:with-param name="code">en</xsl:with-param></xsl:call-template>
            <xsl:call-template name="language"><xsl:with-param name="code">de</xsl:with-param></xsl:call-template>
            <xsl:call-template name="language"><xsl:with-param name="code">da</xsl:with-param></xsl:call-template>
            <xsl:call-template name="language"><xsl:with-param name="code">es</xsl:with-param></xsl:call-template>
            <xsl:call-template name="language"><xsl:with-param name="code">fr</xsl:with-param></xsl:call-template>
            <xsl:call-template name="language"><xsl:with-param name="code">nl</xsl:with-param></xsl:call-template>
            <xsl:call-template name="language"><xsl:with-param name="code">lt</xsl:with-param></xsl:call-template>
          </p>
          <p><xsl:value-of select="$ztxtlabnetworkconfigfilename"/>: <xsl:value-of select="Network/ConfigFile"/></p>

          <h3><xsl:value-of select="$ztxtlabdocumentconversion"/></h3>
          <table>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlabdocumentconversionhtmlpath"/>
              <xsl:with-param name="name">documentconversionpath</xsl:with-param>
              <xsl:with-param name="value" select="XSLConversion/HTMLPath"/>
            </xsl:call-template>
            <tr><td><xsl:value-of select="$ztxtlabdocumentconversionconfigfilename"/></td><td><xsl:value-of select="XSLConversion/ConfigFile"/></td></tr>
          </table>

          <h3><xsl:value-of select="$ztxtlablogging"/></h3>
          <table>
            <xsl:call-template name="checkbox">
              <xsl:with-param name="label" select="$ztxtlabloggingenabled"/>
              <xsl:with-param name="name">loggingenabled</xsl:with-param>
              <xsl:with-param name="checked" select="Logging/@enable = 'Y'"/>
            </xsl:call-template>
            <tr><td><xsl:value-of select="$ztxtlabloggenericfilename"/></td><td><xsl:value-of select="Logging/GenericName"/></td></tr>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlablogfileextension"/>
              <xsl:with-param name="name">loggingextension</xsl:with-param>
              <xsl:with-param name="value" select="Logging/Extension"/>
            </xsl:call-template>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlablogfilenumberofgenerations"/>
              <xsl:with-param name="name">loggingnumberofgenerations</xsl:with-param>
              <xsl:with-param name="value" select="Logging/NumberOfGenerations"/>
            </xsl:call-template>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlablogfilemaxsize"/>
              <xsl:with-param name="name">loggingfilesize</xsl:with-param>
              <xsl:with-param name="value" select="Logging/Filesize"/>
            </xsl:call-template>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlablogfilerecordlength"/>
              <xsl:with-param name="name">logrecordlength</xsl:with-param>
              <xsl:with-param name="value" select="Logging/Recordlength"/>
            </xsl:call-template>
          </table>

          <h3><xsl:value-of select="$ztxtlabtracing"/></h3>
          <table>
            <xsl:call-template name="checkbox">
              <xsl:with-param name="label" select="$ztxtlabtracingenabled"/>
              <xsl:with-param name="name">tracingenabled</xsl:with-param>
              <xsl:with-param name="checked" select="Tracing/@enable = 'Y'"/>
            </xsl:call-template>
            <tr><td><xsl:value-of select="$ztxtlabtracingsessiontrace"/></td><td>
              <select name="tracingsessiontrace">
                <xsl:call-template name="option"><xsl:with-param name="value">N</xsl:with-param><xsl:with-param name="current" select="Tracing/@sessiontrace"/></xsl:call-template>
                <xsl:call-template name="option"><xsl:with-param name="value">Y</xsl:with-param><xsl:with-param name="current" select="Tracing/@sessiontrace"/></xsl:call-template>
                <xsl:call-template name="option"><xsl:with-param name="value">E</xsl:with-param><xsl:with-param name="current" select="Tracing/@sessiontrace"/></xsl:call-template>
              </select></td></tr>
            <tr><td><xsl:value-of select="$ztxtlabtracegenericfilename"/></td><td><xsl:value-of select="Tracing/GenericName"/></td></tr>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlabtracefileextension"/>
              <xsl:with-param name="name">tracingextension</xsl:with-param>
              <xsl:with-param name="value" select="Tracing/Extension"/>
            </xsl:call-template>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlabtracefileretentionperiod"/>
              <xsl:with-param name="name">tracingtracefileretentionperiod</xsl:with-param>
              <xsl:with-param name="value" select="Tracing/RetentionPeriod"/>
            </xsl:call-template>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlabtracefilerecordlength"/>
              <xsl:with-param name="name">tracerecordlength</xsl:with-param>
              <xsl:with-param name="value" select="Tracing/Recordlength"/>
            </xsl:call-template>
            <tr><td><xsl:value-of select="$ztxtlabtracetraceabletracetypes"/></td><td>
              <xsl:call-template name="tracetype"><xsl:with-param name="type">AL</xsl:with-param></xsl:call-template>
              <xsl:call-template name="tracetype"><xsl:with-param name="type">ER</xsl:with-param></xsl:call-template>
              <xsl:call-template name="tracetype"><xsl:with-param name="type">US</xsl:with-param></xsl:call-template>
              <xsl:call-template name="tracetype"><xsl:with-param name="type">CN</xsl:with-param></xsl:call-template>
              <xsl:call-template name="tracetype"><xsl:with-param name="type">LG</xsl:with-param></xsl:call-template>
              <xsl:call-template name="tracetype"><xsl:with-param name="type">PF</xsl:with-param></xsl:call-template>
              <xsl:call-template name="tracetype"><xsl:with-param name="type">BU</xsl:with-param></xsl:call-template>
            </td></tr>
            <tr><td><xsl:value-of select="$ztxtlabtracetraceableclassnames"/></td><td>
              <textarea name="tracingclasses" rows="5" cols="60"><xsl:for-each select="Tracing/Class/Classname"><xsl:value-of select="normalize-space(.)"/><xsl:if test="position() != last()"><xsl:text>&#10;</xsl:text></xsl:if></xsl:for-each></textarea></td></tr>
          </table>

          <h3><xsl:value-of select="$ztxtlabsecurity"/></h3>
          <table>
            <xsl:call-template name="checkbox">
              <xsl:with-param name="label" select="$ztxtlabsecurityclientipaddresscheckenabled"/>
              <xsl:with-param name="name">securityclientipaddresscheckenabled</xsl:with-param>
              <xsl:with-param name="checked" select="Security/ClientIPAddrCheck/@enable = 'Y'"/>
            </xsl:call-template>
          </table>

          <h3><xsl:value-of select="$ztxtlabasfservlet"/></h3>
          <table>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlabasfservletdefaultlanguage"/>
              <xsl:with-param name="name">asfservletdefaultlanguage</xsl:with-param>
              <xsl:with-param name="value" select="ASFServlet/DefaultLanguage"/>
            </xsl:call-template>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlabasfservletsessioncleanupperiod"/>
              <xsl:with-param name="name">asfservletsessioncleanupperiod</xsl:with-param>
              <xsl:with-param name="value" select="ASFServlet/SessionCleanupPeriod"/>
            </xsl:call-template>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlabasfservletsessionmaximumage"/>
              <xsl:with-param name="name">asfservletsessionmaximumage</xsl:with-param>
              <xsl:with-param name="value" select="ASFServlet/SessionMaximumAge"/>
            </xsl:call-template>
            <xsl:call-template name="checkbox">
              <xsl:with-param name="label" select="$ztxtlabasfservletreplacesessiononresignon"/>
              <xsl:with-param name="name">asfservletreplacesessiononresignon</xsl:with-param>
              <xsl:with-param name="checked" select="ASFServlet/ReplaceSessionOnReSignon/@enable = 'Y'"/>
            </xsl:call-template>
            <xsl:call-template name="checkbox">
              <xsl:with-param name="label" select="$ztxtlabasfservletperformancecheckenabled"/>
              <xsl:with-param name="name">asfservletperformancecheckenabled</xsl:with-param>
              <xsl:with-param name="checked" select="ASFServlet/PerformanceCheck/@enable = 'Y'"/>
            </xsl:call-template>
          </table>

          <h4><xsl:value-of select="$ztxtlabasfservletpreview"/></h4>
          <table>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlabasfservletpreviewhtmlpath"/>
              <xsl:with-param name="name">asfservletpreviewhtmlpath</xsl:with-param>
              <xsl:with-param name="value" select="ASFServlet/Preview/HTMLPath"/>
            </xsl:call-template>
          </table>
          <input type="hidden" name="asfservletpreviewnumberoftransforms" value="{count(ASFServlet/Preview/TransformList/Transform)}"/>
          <h4><xsl:value-of select="$ztxtlabasfservletpreviewtransformlist"/></h4>
          <xsl:for-each select="ASFServlet/Preview/TransformList/Transform">
            <xsl:variable name="n" select="position()"/>
            <table border="1">
              <tr><td><xsl:value-of select="$ztxtlabasfservletpreviewtransformvalues"/></td><td>
                <input type="text" name="asfservletpreviewtransformname{$n}" value="{@name}"/></td></tr>
              <tr><td><xsl:value-of select="$ztxtlabasfservletpreviewtransformselection"/></td><td>
                <input type="checkbox" name="asfservletpreviewtransformenabled{$n}" value="Y">
                  <xsl:if test="@active = 'Y'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
                </input></td></tr>
              <tr><td><xsl:value-of select="$ztxtlabasfservletpreviewtransformextension"/></td><td>
                <input type="text" name="asfservletpreviewtransformextension{$n}" value="{@extension}"/></td></tr>
              <xsl:if test="$aosarchitecture = '390'">
                <tr><td><xsl:value-of select="$ztxtlabasfservletpreviewtransformpathpdsnotation"/></td><td>
                  <input type="checkbox" name="asfservletpreviewtransformpathpdsnotation{$n}" value="Y">
                    <xsl:if test="Path/@pds = 'Y'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
                  </input>
                  <textarea name="psegs{$n}" rows="3" cols="40"><xsl:for-each select="Path/Psegs/Dataset"><xsl:value-of select="normalize-space(.)"/><xsl:if test="position() != last()"><xsl:text>&#10;</xsl:text></xsl:if></xsl:for-each></textarea>
                  <textarea name="overlays{$n}" rows="3" cols="40"><xsl:for-each select="Path/Overlays/Dataset"><xsl:value-of select="normalize-space(.)"/><xsl:if test="position() != last()"><xsl:text>&#10;</xsl:text></xsl:if></xsl:for-each></textarea></td></tr>
              </xsl:if>
              <tr><td><xsl:value-of select="$ztxtlabasfservletpreviewtransformpath"/></td><td>
                <input type="text" name="asfservletpreviewtransformpath{$n}" value="{normalize-space(Path/text())}" size="60"/></td></tr>
              <tr><td><xsl:value-of select="$ztxtlabasfservletpreviewtransformcommand"/></td><td>
                <input type="text" name="asfservletpreviewtransformcommand{$n}" value="{normalize-space(Command)}" size="60"/>
                <input type="text" name="asfservletpreviewtransformcommandoptions{$n}" value="{normalize-space(Commandoptions)}" size="40"/></td></tr>
              <tr><td><xsl:value-of select="$ztxtlabasfservletpreviewtransformclass"/></td><td>
                <input type="text" name="asfservletpreviewtransformclass{$n}" value="{normalize-space(Class)}" size="60"/></td></tr>
              <tr><td><xsl:value-of select="$ztxtlabasfservletpreviewtransformurl"/></td><td>
                <input type="text" name="asfservletpreviewtransformurl{$n}" value="{normalize-space(URL)}" size="60"/></td></tr>
            </table>
          </xsl:for-each>

          <h3><xsl:value-of select="$ztxtlabcustomertitle"/></h3>
          <table>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlabcustomername"/>
              <xsl:with-param name="name">customername</xsl:with-param>
              <xsl:with-param name="value" select="CustomerName"/>
            </xsl:call-template>
            <xsl:call-template name="text">
              <xsl:with-param name="label" select="$ztxtlabcustomercomment"/>
              <xsl:with-param name="name">comment</xsl:with-param>
              <xsl:with-param name="value" select="Comment"/>
            </xsl:call-template>
            <tr><td><xsl:value-of select="$ztxtlabcustomerlastchanged"/></td><td><xsl:value-of select="LastChanged"/></td></tr>
            <tr><td><xsl:value-of select="$ztxtlabcustomerlastchangedby"/></td><td><xsl:value-of select="LastChangedBy"/></td></tr>
          </table>
          <p>
            <input type="submit" name="action" value="{$ztxtbutok}"/>
            <input type="reset" value="{$ztxtbutreset}"/>
          </p>
        </form>
        <p><small><xsl:value-of select="$zcopyright"/></small></p>
      </body>
    </html>
  </xsl:template>

  <xsl:template name="text">
    <xsl:param name="label"/>
    <xsl:param name="name"/>
    <xsl:param name="value"/>
    <tr><td><xsl:value-of select="$label"/></td><td><input type="text" name="{$name}" value="{normalize-space($value)}"/></td></tr>
  </xsl:template>

  <xsl:template name="checkbox">
    <xsl:param name="label"/>
    <xsl:param name="name"/>
    <xsl:param name="checked"/>
    <tr><td><xsl:value-of select="$label"/></td><td>
      <input type="checkbox" name="{$name}" value="Y">
        <xsl:if test="$checked"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
      </input></td></tr>
  </xsl:template>

  <xsl:template name="option">
    <xsl:param name="value"/>
    <xsl:param name="current"/>
    <option value="{$value}">
      <xsl:if test="$value = $current"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>
      <xsl:value-of select="$value"/>
    </option>
  </xsl:template>

  <xsl:template name="language">
    <xsl:param name="code"/>
    <input type="checkbox" name="languagecodes" value="{$code}">
      <xsl:if test="NLS/Language[normalize-space(.) = $code]"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
    </input>
    <xsl:value-of select="$code"/>
  </xsl:template>

  <xsl:template name="tracetype">
    <xsl:param name="type"/>
    <input type="checkbox" name="tracingtracetypes" value="{$type}">
      <xsl:if test="Tracing/TraceType/Type[normalize-space(.) = $type]"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
    </input>
    <xsl:value-of select="$type"/>
  </xsl:template>
</xsl:stylesheet>
