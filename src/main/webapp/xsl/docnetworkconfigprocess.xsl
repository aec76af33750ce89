<?xml version="1.0" encoding="UTF-8"?>
<!-- Form of DocASFNetworkConfigProcessServlet: the fields of the connections to add, numbered from 1
     per connection type, with the start values of DocNetworkConfigurationProcess.xml. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:param name="aformattedtimestamp"/>
  <xsl:param name="aimsaddconnections" select="0"/>
  <xsl:param name="aimsmqaddconnections" select="0"/>
  <xsl:param name="acicsaddconnections" select="0"/>
  <xsl:param name="acicsmqaddconnections" select="0"/>
  <xsl:param name="adb2addconnections" select="0"/>
  <xsl:param name="zcopyright"/>
  <xsl:param name="ztxtlabnetworkaddditionalconnectionstitle"/>
  <xsl:param name="ztxtlabnetworkhostnickname"/>
  <xsl:param name="ztxtlabnetworkj2cconnectionfactoryjndi"/>
  <xsl:param name="ztxtlabnetworkmqconnectionfactoryjndi"/>
  <xsl:param name="ztxtlabnetworkmqoutputqueuejndi"/>
  <xsl:param name="ztxtlabnetworkmqinputqueuejndi"/>
  <xsl:param name="ztxtlabimsconnectionconfiguration"/>
  <xsl:param name="ztxtlabnetworkimsxcodeprefix"/>
  <xsl:param name="ztxtlabnetworkimsxcode"/>
  <xsl:param name="ztxtlabnetworkimsconversational"/>
  <xsl:param name="ztxtlabimsmqconnectionconfiguration"/>
  <xsl:param name="ztxtlabnetworkimsmqwaitint"/>
  <xsl:param name="ztxtlabcicsconnectionconfiguration"/>
  <xsl:param name="ztxtlabnetworkcicsprogram"/>
  <xsl:param name="ztxtlabcicsmqconnectionconfiguration"/>
  <xsl:param name="ztxtlabdb2connectionconfiguration"/>
  <xsl:param name="ztxtlabnetworkdb2storedprocedurename"/>
  <xsl:param name="ztxtlabnetworkdb2datasourcejndi"/>
  <xsl:param name="ztxtbutok"/>
  <xsl:param name="ztxtbutreset"/>

  <xsl:template match="/DocNetworkConfigurationProcess">
    <html>
      <head><title><xsl:value-of select="$ztxtlabnetworkaddditionalconnectionstitle"/></title></head>
      <body>
        <h2><xsl:value-of select="$ztxtlabnetworkaddditionalconnectionstitle"/></h2>
        <applet name="passwordapplet" code="com.ibm.doc.legacy.applets.DocASFConfigPasswordApplet" width="1" height="1">
          <param name="aformattedtimestamp" value="{$aformattedtimestamp}"/>
        </applet>
        <form name="networkprocessform" method="post" action="DocASFNetworkConfigProcessServlet">
          <xsl:if test="$aimsaddconnections &gt; 0"><h3><xsl:value-of select="$ztxtlabimsconnectionconfiguration"/></h3></xsl:if>
          <xsl:call-template name="connections"><xsl:with-param name="p">ims</xsl:with-param><xsl:with-param name="count" select="$aimsaddconnections"/><xsl:with-param name="start" select="Connection[@type='IMS']"/></xsl:call-template>
          <xsl:if test="$aimsmqaddconnections &gt; 0"><h3><xsl:value-of select="$ztxtlabimsmqconnectionconfiguration"/></h3></xsl:if>
          <xsl:call-template name="connections"><xsl:with-param name="p">imsmq</xsl:with-param><xsl:with-param name="count" select="$aimsmqaddconnections"/><xsl:with-param name="start" select="Connection[@type='IMSMQ']"/></xsl:call-template>
          <xsl:if test="$acicsaddconnections &gt; 0"><h3><xsl:value-of select="$ztxtlabcicsconnectionconfiguration"/></h3></xsl:if>
          <xsl:call-template name="connections"><xsl:with-param name="p">cics</xsl:with-param><xsl:with-param name="count" select="$acicsaddconnections"/><xsl:with-param name="start" select="Connection[@type='CICS']"/></xsl:call-template>
          <xsl:if test="$acicsmqaddconnections &gt; 0"><h3><xsl:value-of select="$ztxtlabcicsmqconnectionconfiguration"/></h3></xsl:if>
          <xsl:call-template name="connections"><xsl:with-param name="p">cicsmq</xsl:with-param><xsl:with-param name="count" select="$acicsmqaddconnections"/><xsl:with-param name="start" select="Connection[@type='CICSMQ']"/></xsl:call-template>
          <xsl:if test="$adb2addconnections &gt; 0"><h3><xsl:value-of select="$ztxtlabdb2connectionconfiguration"/></h3></xsl:if>
          <xsl:call-template name="connections"><xsl:with-param name="p">db2</xsl:with-param><xsl:with-param name="count" select="$adb2addconnections"/><xsl:with-param name="start" select="Connection[@type='DB2']"/></xsl:call-template>
          <p>
            <input type="submit" name="action" value="{$ztxtbutok}"/>
            <input type="reset" value="{$ztxtbutreset}"/>
          </p>
        </form>
        <p><small><xsl:value-of select="$zcopyright"/></small></p>
      </body>
    </html>
  </xsl:template>

  <!-- the fields of new connections $n to $count of prefix $p -->
  <xsl:template name="connections">
    <xsl:param name="p"/>
    <xsl:param name="count"/>
    <xsl:param name="start"/>
    <xsl:param name="n" select="1"/>
    <xsl:if test="$n &lt;= $count">
      <table border="1">
        <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkhostnickname"/><xsl:with-param name="name" select="concat($p, 'hostnickname', $n)"/></xsl:call-template>
        <xsl:if test="$p = 'ims' or $p = 'imsmq'">
          <tr><td><xsl:value-of select="$ztxtlabnetworkimsconversational"/></td><td>
            <input type="checkbox" name="{$p}conversational{$n}" value="Y">
              <xsl:if test="$start/@conversational = 'Y'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
            </input></td></tr>
          <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkimsxcodeprefix"/><xsl:with-param name="name" select="concat($p, 'xcodeprefix', $n)"/><xsl:with-param name="value" select="$start/XCodePrefix"/></xsl:call-template>
          <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkimsxcode"/><xsl:with-param name="name" select="concat($p, 'xcode', $n)"/><xsl:with-param name="value" select="$start/XCode"/></xsl:call-template>
        </xsl:if>
        <xsl:if test="$p = 'cics' or $p = 'cicsmq'">
          <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkcicsprogram"/><xsl:with-param name="name" select="concat($p, 'program', $n)"/><xsl:with-param name="value" select="$start/Program"/></xsl:call-template>
        </xsl:if>
        <xsl:if test="$p = 'ims' or $p = 'cics'">
          <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkj2cconnectionfactoryjndi"/><xsl:with-param name="name" select="concat($p, 'j2cconnectionfactoryjndi', $n)"/><xsl:with-param name="value" select="$start/J2CConnectionFactoryJNDI"/></xsl:call-template>
        </xsl:if>
        <xsl:if test="$p = 'imsmq' or $p = 'cicsmq'">
          <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkimsmqwaitint"/><xsl:with-param name="name" select="concat($p, 'waitint', $n)"/><xsl:with-param name="value" select="$start/MQWaitInt"/></xsl:call-template>
          <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkmqconnectionfactoryjndi"/><xsl:with-param name="name" select="concat($p, 'mqconnectionfactoryjndi', $n)"/><xsl:with-param name="value" select="$start/MQConnectionFactoryJNDI"/></xsl:call-template>
          <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkmqoutputqueuejndi"/><xsl:with-param name="name" select="concat($p, 'mqoutputqueuejndi', $n)"/><xsl:with-param name="value" select="$start/MQOutputQueueJNDI"/></xsl:call-template>
          <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkmqinputqueuejndi"/><xsl:with-param name="name" select="concat($p, 'mqinputqueuejndi', $n)"/><xsl:with-param name="value" select="$start/MQInputQueueJNDI"/></xsl:call-template>
        </xsl:if>
        <xsl:if test="$p = 'db2'">
          <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkdb2storedprocedurename"/><xsl:with-param name="name" select="concat($p, 'storedprocname', $n)"/><xsl:with-param name="value" select="$start/StoredProcName"/></xsl:call-template>
          <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkdb2datasourcejndi"/><xsl:with-param name="name" select="concat($p, 'datasourcejndi', $n)"/><xsl:with-param name="value" select="$start/DataSourceJNDI"/></xsl:call-template>
        </xsl:if>
      </table>
      <xsl:call-template name="connections">
        <xsl:with-param name="p" select="$p"/>
        <xsl:with-param name="count" select="$count"/>
        <xsl:with-param name="start" select="$start"/>
        <xsl:with-param name="n" select="$n + 1"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>

  <xsl:template name="field">
    <xsl:param name="label"/>
    <xsl:param name="name"/>
    <xsl:param name="value"/>
    <tr><td><xsl:value-of select="$label"/></td><td><input type="text" name="{$name}" value="{normalize-space($value)}"/></td></tr>
  </xsl:template>
</xsl:stylesheet>
