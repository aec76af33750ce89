<?xml version="1.0" encoding="UTF-8"?>
<!-- The same view as docstaticweb/xsl/docfdlg.xsl (which browsers apply), rendered on the server by DocASFSession
     (reloadhtml, one-time objects for Java callers) from the XSL folder of this web application -->
<!-- View of the one-time object fdlg of the host: see docinfo.xsl -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="docinfo.xsl"/>
</xsl:stylesheet>
