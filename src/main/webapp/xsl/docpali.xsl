<?xml version="1.0" encoding="UTF-8"?>
<!-- The same view as docstaticweb/xsl/docpali.xsl (which browsers apply), rendered on the server by DocASFSession
     (reloadhtml, one-time objects for Java callers) from the XSL folder of this web application -->
<!-- Parameter list: one field per parameter, sent as "<coordinates>-setvalue" -->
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
          <xsl:for-each select="$active/EnLi/*">
            <xsl:variable name="sp" select="count(preceding-sibling::*) + 1"/>
            <fieldset>
              <legend><xsl:value-of select="Ref/Titl"/></legend>
              <xsl:for-each select=".//PaRe">
                <label>
                  <xsl:value-of select="Desc"/>
                  <input type="text" name="{$sp}-{position()}-setvalue" value="{Val}" maxlength="{@maxl}"/>
                </label>
                <br/>
              </xsl:for-each>
            </fieldset>
          </xsl:for-each>
          <input type="text" name="commandlist" value="setsavename={$active/Ref/@name}"/>
          <button type="submit" name="cm" value="parametersave">Save</button>
          <button type="submit" name="cm" value="parameterfinish">Finish</button>
          <button type="submit" name="cm" value="parametersuspend">Suspend</button>
          <button type="submit" name="cm" value="parameterpreview">Preview</button>
          <button type="submit" name="cm" value="parameterquickpreview">Quick preview</button>
        </form>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
