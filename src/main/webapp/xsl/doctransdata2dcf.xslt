<?xml version="1.0" encoding="UTF-8"?>
<!-- Transactional data XML to a DCF paragraph (TransDataTransformer): every data field, an
     element holding text only, becomes a symbol of the document, ".se name = 'value'", one line
     each (lines separated by <L/>). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8" omit-xml-declaration="yes"/>

  <xsl:template match="/">
    <xsl:for-each select="//*[not(*) and normalize-space(.) != '']">
      <xsl:value-of select="concat('.se ', local-name(), ' = ', &quot;'&quot;, normalize-space(.), &quot;'&quot;)"/>
      <L/>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
