<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the spell check test answer (spellc.dc4asfcommand in test mode):
     <SpellXML><Single|Wordlist|Textarea>...<SpellResult><Word id status/><Suggestions><Sug/></Suggestions>
     </SpellResult>...</...></SpellXML>. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/SpellXML">
    <html>
      <head><title>Spell check</title></head>
      <body>
        <xsl:for-each select="*">
          <h2><xsl:value-of select="name()"/></h2>
          <table border="1">
            <xsl:for-each select=".//SpellResult">
              <tr>
                <td><xsl:value-of select="Word"/></td>
                <td><xsl:value-of select="Word/@status"/></td>
                <td>
                  <xsl:for-each select="Suggestions/Sug">
                    <xsl:value-of select="."/><xsl:if test="position() != last()">, </xsl:if>
                  </xsl:for-each>
                </td>
              </tr>
            </xsl:for-each>
          </table>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
