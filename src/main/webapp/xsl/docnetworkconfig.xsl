<?xml version="1.0" encoding="UTF-8"?>
<!-- Form of DocASFNetworkConfigServlet over DocNetworkConfiguration.xml. Connections are numbered
     from 1 per connection type, in the order they stand in the file. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:param name="aformattedtimestamp"/>
  <xsl:param name="alastservletinittimestamp"/>
  <xsl:param name="zcopyright"/>
  <xsl:param name="ztxtlabnetworktitle"/>
  <xsl:param name="ztxtlablastservletinittimestamp"/>
  <xsl:param name="ztxtlabgeneralnetworkconfiguration"/>
  <xsl:param name="ztxtlabnetworkthreshold"/>
  <xsl:param name="ztxtlabnetworktimeout"/>
  <xsl:param name="ztxtlabnetworkusesessionuserid"/>
  <xsl:param name="ztxtlabnetworkhostnickname"/>
  <xsl:param name="ztxtlabnetworkremoveconnection"/>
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
  <xsl:param name="ztxtlabnetworkaddditionalconnectionstitle"/>
  <xsl:param name="ztxtlabimsaddconnection"/>
  <xsl:param name="ztxtlabimsmqaddconnection"/>
  <xsl:param name="ztxtlabcicsaddconnection"/>
  <xsl:param name="ztxtlabcicsmqaddconnection"/>
  <xsl:param name="ztxtlabdb2addconnection"/>
  <xsl:param name="ztxtlabcustomertitle"/>
  <xsl:param name="ztxtlabcustomername"/>
  <xsl:param name="ztxtlabcustomercomment"/>
  <xsl:param name="ztxtlabcustomerlastchanged"/>
  <xsl:param name="ztxtlabcustomerlastchangedby"/>
  <xsl:param name="ztxtbutok"/>
  <xsl:param name="ztxtbutreset"/>

  <xsl:template match="/DocNetworkConfiguration">
    <html>
      <head><title><xsl:value-of select="$ztxtlabnetworktitle"/></title></head>
      <body>
        <h2><xsl:value-of select="$ztxtlabnetworktitle"/></h2>
        <p><xsl:value-of select="$ztxtlablastservletinittimestamp"/>: <xsl:value-of select="$alastservletinittimestamp"/></p>
        <applet name="passwordapplet" code="com.ibm.doc.legacy.applets.DocASFConfigPasswordApplet" width="1" height="1">
          <param name="aformattedtimestamp" value="{$aformattedtimestamp}"/>
        </applet>
        <form name="networkform" method="post" action="DocASFNetworkConfigServlet">
          <h3><xsl:value-of select="$ztxtlabgeneralnetworkconfiguration"/></h3>
          <table>
            <tr><td><xsl:value-of select="$ztxtlabnetworkthreshold"/></td><td><input type="text" name="threshold" value="{normalize-space(Threshold)}"/></td></tr>
            <tr><td><xsl:value-of select="$ztxtlabnetworktimeout"/></td><td><input type="text" name="timeout" value="{normalize-space(Timeout)}"/></td></tr>
            <tr><td><xsl:value-of select="$ztxtlabnetworkusesessionuserid"/></td><td>
              <input type="checkbox" name="usesessionuseridenabled" value="Y">
                <xsl:if test="UseSessionUserId/@enable = 'Y'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
              </input></td></tr>
          </table>

          <h3><xsl:value-of select="$ztxtlabimsconnectionconfiguration"/></h3>
          <input type="hidden" name="imsnumberofconnections" value="{count(Host/Connection[@type='IMS'])}"/>
          <xsl:for-each select="Host/Connection[@type='IMS']">
            <xsl:variable name="n" select="position()"/>
            <table border="1">
              <xsl:call-template name="host"><xsl:with-param name="p">ims</xsl:with-param><xsl:with-param name="n" select="$n"/></xsl:call-template>
              <xsl:call-template name="conversational"><xsl:with-param name="p">ims</xsl:with-param><xsl:with-param name="n" select="$n"/></xsl:call-template>
              <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkimsxcodeprefix"/><xsl:with-param name="name" select="concat('imsxcodeprefix', $n)"/><xsl:with-param name="value" select="XCodePrefix"/></xsl:call-template>
              <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkimsxcode"/><xsl:with-param name="name" select="concat('imsxcode', $n)"/><xsl:with-param name="value" select="XCode"/></xsl:call-template>
              <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkj2cconnectionfactoryjndi"/><xsl:with-param name="name" select="concat('imsj2cconnectionfactoryjndi', $n)"/><xsl:with-param name="value" select="J2CConnectionFactoryJNDI"/></xsl:call-template>
            </table>
          </xsl:for-each>

          <h3><xsl:value-of select="$ztxtlabimsmqconnectionconfiguration"/></h3>
          <input type="hidden" name="imsmqnumberofconnections" value="{count(Host/Connection[@type='IMSMQ'])}"/>
          <xsl:for-each select="Host/Connection[@type='IMSMQ']">
            <xsl:variable name="n" select="position()"/>
            <table border="1">
              <xsl:call-template name="host"><xsl:with-param name="p">imsmq</xsl:with-param><xsl:with-param name="n" select="$n"/></xsl:call-template>
              <xsl:call-template name="conversational"><xsl:with-param name="p">imsmq</xsl:with-param><xsl:with-param name="n" select="$n"/></xsl:call-template>
              <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkimsxcodeprefix"/><xsl:with-param name="name" select="concat('imsmqxcodeprefix', $n)"/><xsl:with-param name="value" select="XCodePrefix"/></xsl:call-template>
              <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkimsxcode"/><xsl:with-param name="name" select="concat('imsmqxcode', $n)"/><xsl:with-param name="value" select="XCode"/></xsl:call-template>
              <xsl:call-template name="mq"><xsl:with-param name="p">imsmq</xsl:with-param><xsl:with-param name="n" select="$n"/></xsl:call-template>
            </table>
          </xsl:for-each>

          <h3><xsl:value-of select="$ztxtlabcicsconnectionconfiguration"/></h3>
          <input type="hidden" name="cicsnumberofconnections" value="{count(Host/Connection[@type='CICS'])}"/>
          <xsl:for-each select="Host/Connection[@type='CICS']">
            <xsl:variable name="n" select="position()"/>
            <table border="1">
              <xsl:call-template name="host"><xsl:with-param name="p">cics</xsl:with-param><xsl:with-param name="n" select="$n"/></xsl:call-template>
              <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkcicsprogram"/><xsl:with-param name="name" select="concat('cicsprogram', $n)"/><xsl:with-param name="value" select="Program"/></xsl:call-template>
              <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkj2cconnectionfactoryjndi"/><xsl:with-param name="name" select="concat('cicsj2cconnectionfactoryjndi', $n)"/><xsl:with-param name="value" select="J2CConnectionFactoryJNDI"/></xsl:call-template>
            </table>
          </xsl:for-each>

          <h3><xsl:value-of select="$ztxtlabcicsmqconnectionconfiguration"/></h3>
          <input type="hidden" name="cicsmqnumberofconnections" value="{count(Host/Connection[@type='CICSMQ'])}"/>
          <xsl:for-each select="Host/Connection[@type='CICSMQ']">
            <xsl:variable name="n" select="position()"/>
            <table border="1">
              <xsl:call-template name="host"><xsl:with-param name="p">cicsmq</xsl:with-param><xsl:with-param name="n" select="$n"/></xsl:call-template>
              <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkcicsprogram"/><xsl:with-param name="name" select="concat('cicsmqprogram', $n)"/><xsl:with-param name="value" select="Program"/></xsl:call-template>
              <xsl:call-template name="mq"><xsl:with-param name="p">cicsmq</xsl:with-param><xsl:with-param name="n" select="$n"/></xsl:call-template>
            </table>
          </xsl:for-each>

          <h3><xsl:value-of select="$ztxtlabdb2connectionconfiguration"/></h3>
          <input type="hidden" name="db2numberofconnections" value="{count(Host/Connection[@type='DB2'])}"/>
          <xsl:for-each select="Host/Connection[@type='DB2']">
            <xsl:variable name="n" select="position()"/>
            <table border="1">
              <xsl:call-template name="host"><xsl:with-param name="p">db2</xsl:with-param><xsl:with-param name="n" select="$n"/></xsl:call-template>
              <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkdb2storedprocedurename"/><xsl:with-param name="name" select="concat('db2storedprocname', $n)"/><xsl:with-param name="value" select="StoredProcName"/></xsl:call-template>
              <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkdb2datasourcejndi"/><xsl:with-param name="name" select="concat('db2datasourcejndi', $n)"/><xsl:with-param name="value" select="DataSourceJNDI"/></xsl:call-template>
            </table>
          </xsl:for-each>

          <h3><xsl:value-of select="$ztxtlabnetworkaddditionalconnectionstitle"/></h3>
          <table>
            <tr><td><xsl:value-of select="$ztxtlabimsaddconnection"/></td><td><input type="text" name="imsaddconnection" value="0" size="3"/></td></tr>
            <tr><td><xsl:value-of select="$ztxtlabimsmqaddconnection"/></td><td><input type="text" name="imsmqaddconnection" value="0" size="3"/></td></tr>
            <tr><td><xsl:value-of select="$ztxtlabcicsaddconnection"/></td><td><input type="text" name="cicsaddconnection" value="0" size="3"/></td></tr>
            <tr><td><xsl:value-of select="$ztxtlabcicsmqaddconnection"/></td><td><input type="text" name="cicsmqaddconnection" value="0" size="3"/></td></tr>
            <tr><td><xsl:value-of select="$ztxtlabdb2addconnection"/></td><td><input type="text" name="db2addconnection" value="0" size="3"/></td></tr>
          </table>

          <h3><xsl:value-of select="$ztxtlabcustomertitle"/></h3>
          <table>
            <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabcustomername"/><xsl:with-param name="name">customername</xsl:with-param><xsl:with-param name="value" select="CustomerName"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabcustomercomment"/><xsl:with-param name="name">comment</xsl:with-param><xsl:with-param name="value" select="Comment"/></xsl:call-template>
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

  <!-- nickname (entered and stored) and the remove flag of connection $n of prefix $p -->
  <xsl:template name="host">
    <xsl:param name="p"/>
    <xsl:param name="n"/>
    <tr><td><xsl:value-of select="$ztxtlabnetworkhostnickname"/></td><td>
      <input type="text" name="{$p}hostnickname{$n}" value="{../@nickname}"/>
      <input type="hidden" name="{$p}hostnicknamestored{$n}" value="{../@nickname}"/></td></tr>
    <tr><td><xsl:value-of select="$ztxtlabnetworkremoveconnection"/></td><td>
      <input type="checkbox" name="{$p}removeconnection{$n}" value="Y"/></td></tr>
  </xsl:template>

  <xsl:template name="conversational">
    <xsl:param name="p"/>
    <xsl:param name="n"/>
    <tr><td><xsl:value-of select="$ztxtlabnetworkimsconversational"/></td><td>
      <input type="checkbox" name="{$p}conversational{$n}" value="Y">
        <xsl:if test="@conversational = 'Y'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
      </input></td></tr>
  </xsl:template>

  <xsl:template name="mq">
    <xsl:param name="p"/>
    <xsl:param name="n"/>
    <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkimsmqwaitint"/><xsl:with-param name="name" select="concat($p, 'waitint', $n)"/><xsl:with-param name="value" select="MQWaitInt"/></xsl:call-template>
    <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkmqconnectionfactoryjndi"/><xsl:with-param name="name" select="concat($p, 'mqconnectionfactoryjndi', $n)"/><xsl:with-param name="value" select="MQConnectionFactoryJNDI"/></xsl:call-template>
    <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkmqoutputqueuejndi"/><xsl:with-param name="name" select="concat($p, 'mqoutputqueuejndi', $n)"/><xsl:with-param name="value" select="MQOutputQueueJNDI"/></xsl:call-template>
    <xsl:call-template name="field"><xsl:with-param name="label" select="$ztxtlabnetworkmqinputqueuejndi"/><xsl:with-param name="name" select="concat($p, 'mqinputqueuejndi', $n)"/><xsl:with-param name="value" select="MQInputQueueJNDI"/></xsl:call-template>
  </xsl:template>

  <xsl:template name="field">
    <xsl:param name="label"/>
    <xsl:param name="name"/>
    <xsl:param name="value"/>
    <tr><td><xsl:value-of select="$label"/></td><td><input type="text" name="{$name}" value="{normalize-space($value)}"/></td></tr>
  </xsl:template>
</xsl:stylesheet>
