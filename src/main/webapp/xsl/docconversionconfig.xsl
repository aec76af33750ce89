<?xml version="1.0" encoding="UTF-8"?>
<!-- Form of DocASFConversionConfigServlet over the XSL conversion configuration (DocXSLConversion.xml).
     The servlet runs it without parameters, so the button carries the English TXT_BUT_OK text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/*">
    <html>
      <head><title>Document conversion configuration</title></head>
      <body>
        <h2>Document conversion configuration</h2>
        <form name="conversionform" method="post" action="DocASFConversionConfigServlet">
          <table>
            <tr><td>Customer name</td><td><input type="text" name="customername" value="{normalize-space(CustomerName)}"/></td></tr>
            <tr><td>Comment</td><td><input type="text" name="comment" value="{normalize-space(Comment)}"/></td></tr>
            <tr><td>Last changed</td><td><xsl:value-of select="LastChanged"/></td></tr>
            <tr><td>Last changed by</td><td><xsl:value-of select="LastChangedBy"/></td></tr>
          </table>
          <p><input type="submit" name="action" value="OK"/></p>
        </form>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
