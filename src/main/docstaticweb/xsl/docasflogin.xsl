<?xml version="1.0" encoding="UTF-8"?>
<!-- Logon page (ServletLogin of DocServlet.loginXML) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/ServletLogin">
    <html>
      <head>
        <title><xsl:value-of select="Header/Title"/></title>
      </head>
      <body>
        <h1><xsl:value-of select="Header/ProductName"/></h1>
        <p><xsl:value-of select="Header/ProductVersion"/></p>
        <xsl:if test="Error">
          <p class="error"><xsl:value-of select="Error/Message"/></p>
        </xsl:if>
        <form method="post" action="../fsnservlet/servlet">
          <input type="hidden" name="cm" value="signonexplicit"/>
          <input type="hidden" name="language" value="{Header/ActiveLanguage}"/>
          <table>
            <tr>
              <td><xsl:value-of select="LoginForm/NameLabel"/></td>
              <td><input type="text" name="userid" value="{LoginForm/NameValue}"/></td>
            </tr>
            <tr>
              <td><xsl:value-of select="LoginForm/PasswordLabel"/></td>
              <td><input type="password" name="password"/></td>
            </tr>
            <tr>
              <td><xsl:value-of select="LoginForm/HostLabel"/></td>
              <td>
                <select name="hostnickname">
                  <xsl:for-each select="LoginForm/HostDefault">
                    <option selected="selected"><xsl:value-of select="."/></option>
                  </xsl:for-each>
                  <xsl:for-each select="LoginForm/HostChoice">
                    <option><xsl:value-of select="."/></option>
                  </xsl:for-each>
                </select>
              </td>
            </tr>
          </table>
          <input type="submit" value="{LoginForm/SubmitLabel}"/>
        </form>
        <xsl:if test="Header/LanguageChoice">
          <p>
            <xsl:for-each select="Header/LanguageChoice">
              <a href="../fsnservlet/servlet?cm=login&amp;language={.}"><xsl:value-of select="."/></a>
              <xsl:text> </xsl:text>
            </xsl:for-each>
          </p>
        </xsl:if>
        <p><xsl:value-of select="Header/LicenseText"/></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
