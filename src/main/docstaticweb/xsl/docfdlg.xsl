<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the one-time object fdlg of the host: see docinfo.xsl -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="docinfo.xsl"/>
</xsl:stylesheet>
