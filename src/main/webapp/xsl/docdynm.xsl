<?xml version="1.0" encoding="UTF-8"?>
<!-- The same view as docstaticweb/xsl/docdynm.xsl (which browsers apply), rendered on the server by DocASFSession
     (reloadhtml, one-time objects for Java callers) from the XSL folder of this web application -->
<!-- Dynamic menu: see docmenu.xsl -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="docmenu.xsl"/>
</xsl:stylesheet>
