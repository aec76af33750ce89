<?xml version="1.0" encoding="UTF-8"?>
<!-- Server status page (ServletStatus of DocServlet.getStatusXML) with the session list -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:variable name="sid" select="/ServletStatus/SessionID"/>
  <xsl:variable name="lang" select="/ServletStatus/Language"/>
  <xsl:template match="/ServletStatus">
    <html>
      <head>
        <title><xsl:value-of select="Title"/></title>
      </head>
      <body>
        <h1><xsl:value-of select="Title"/></h1>
        <h2><xsl:value-of select="ServerParameters/Label"/></h2>
        <table>
          <tr><td><xsl:value-of select="ServerParameters/ProductName"/></td><td><xsl:value-of select="ServerParameters/ProductVersion"/></td></tr>
          <xsl:for-each select="ServerParameters/*[Label]">
            <tr><td><xsl:value-of select="Label"/></td><td><xsl:value-of select="Data"/></td></tr>
          </xsl:for-each>
          <xsl:for-each select="SessionParameters/*[Label]">
            <tr><td><xsl:value-of select="Label"/></td><td><xsl:value-of select="Data"/></td></tr>
          </xsl:for-each>
        </table>
        <h2><xsl:value-of select="SessionData/Label"/></h2>
        <table border="1">
          <tr>
            <th><xsl:value-of select="SessionData/LabelSessionID"/></th>
            <th><xsl:value-of select="SessionData/LabelUserID"/></th>
            <th><xsl:value-of select="SessionData/LabelHostNickName"/></th>
            <th><xsl:value-of select="SessionData/LabelLastAccess"/></th>
            <th><xsl:value-of select="SessionData/LabelErrorStatus"/></th>
            <th><xsl:value-of select="SessionData/LabelObjectCount"/></th>
            <th><xsl:value-of select="SessionData/LabelActiveObject"/></th>
            <th><xsl:value-of select="SessionData/LabelDelete"/></th>
          </tr>
          <xsl:for-each select="SessionData/Session">
            <tr>
              <td><xsl:value-of select="ID"/></td>
              <td><xsl:value-of select="UserID"/></td>
              <td><xsl:value-of select="HostNickName"/></td>
              <td><xsl:value-of select="LastAccess"/></td>
              <td><xsl:value-of select="ErrorStatus"/></td>
              <td><xsl:value-of select="ObjectCount"/></td>
              <td><xsl:value-of select="ActiveObject"/></td>
              <td>
                <xsl:if test="ID != $sid">
                  <form method="post" action="../fsnservlet/servlet">
                    <input type="hidden" name="cm" value="deletesession"/>
                    <input type="hidden" name="sessionid" value="{ID}"/>
                    <input type="hidden" name="deletor" value="{$sid}"/>
                    <input type="hidden" name="language" value="{$lang}"/>
                    <input type="submit" value="{/ServletStatus/SessionData/LabelDelete}"/>
                  </form>
                </xsl:if>
              </td>
            </tr>
          </xsl:for-each>
        </table>
        <form method="post" action="../fsnservlet/servlet">
          <input type="hidden" name="cm" value="status"/>
          <input type="hidden" name="sessionid" value="{$sid}"/>
          <input type="hidden" name="language" value="{$lang}"/>
          <input type="submit" value="{RefreshButtonLabel}"/>
        </form>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
