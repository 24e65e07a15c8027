<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/order">
    <html>
      <body>
        <h2>Megrendelés <xsl:value-of select="@id"/></h2>
        <p>Megrendelő: <xsl:value-of select="customer"/>, dátum: <xsl:value-of select="date"/></p>
        <table border="1">
          <tr><th>Tétel</th><th>Mennyiség</th><th>Egységár</th></tr>
          <xsl:for-each select="item">
            <tr><td><xsl:value-of select="."/></td><td><xsl:value-of select="@quantity"/></td><td><xsl:value-of select="@price"/></td></tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
