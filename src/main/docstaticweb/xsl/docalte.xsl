<?xml version="1.0" encoding="UTF-8"?>
<!-- Alternate termination (Term with mode 2): see docterm.xsl -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="docterm.xsl"/>
</xsl:stylesheet>
