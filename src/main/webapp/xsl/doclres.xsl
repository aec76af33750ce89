<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML of the list of an LTD (listgetltd): the entries of the one-time LRes object -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" omit-xml-declaration="yes"/>
  <xsl:template match="/">
    <xsl:variable name="object" select="/OLi/*[name() = /OLi/@objt][last()]"/>
    <div class="list">
      <h2><xsl:value-of select="$object/LTDR/Titl | $object/Ref/Titl"/></h2>
      <ul>
        <xsl:for-each select="$object/EnLi/*">
          <li id="{@name}"><xsl:value-of select="Titl"/></li>
        </xsl:for-each>
      </ul>
    </div>
  </xsl:template>
</xsl:stylesheet>
