/*
 * Checks that ObjectsParser turns an Objects document into one map per inner Property of an
 * Object, with values typed by each Property's Type attribute. It also checks which malformed
 * inputs give null and which throw.
 */
package com.ralrovio.objects

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class ObjectsParserTest {
    @Test
    fun parsesOneMapPerItem() {
        val xml = """<?xml version="1.0" encoding="utf-8"?>
<Objects>
  <Object Type="System.Object[]">
    <Property Type="PnpEntity">
      <Property Name="Caption" Type="System.String">Hub &amp; Port</Property>
      <Property Name="Present" Type="System.Boolean">True</Property>
      <Property Name="Code" Type="uint32">28</Property>
      <Property Name="Date" Type="CimInstance#DateTime">x</Property>
      <Property Name="Empty" Type="System.String" />
    </Property>
    <Property Type="PnpEntity">
      <Property Name="Present" Type="System.Boolean">False</Property>
    </Property>
  </Object>
</Objects>"""
        // System.Boolean gives a Boolean, uint32 a Long, and the entity is decoded. The DateTime
        // property is expected as the string ENUM, and the self-closed Empty property is left out
        // of the map.
        val first = mapOf("Caption" to "Hub & Port", "Present" to true, "Code" to 28L, "Date" to "ENUM")
        assertEquals(listOf(first, mapOf("Present" to false)), ObjectsParser.parse(xml))
        // A Property placed directly under Objects yields its bare value rather than a list.
        assertEquals("a", ObjectsParser.parse("""<Objects><Property Type="System.String">a</Property></Objects>"""))
    }

    @Test
    fun errorPaths() {
        assertNull(ObjectsParser.parse("<Objects/>"))
        // A root other than Objects throws NoSuchElementException.
        assertFailsWith<NoSuchElementException> { ObjectsParser.parse("<Other/>") }
        // An unrecognised child of Objects throws ObjectsXmlFormatException.
        assertFailsWith<ObjectsXmlFormatException> { ObjectsParser.parse("<Objects><Item/></Objects>") }
        // A Type outside the known set, here X, also throws ObjectsXmlFormatException.
        val unknownType = """<Objects><Object><Property><Property Name="A" Type="X">1</Property></Property></Object></Objects>"""
        assertFailsWith<ObjectsXmlFormatException> { ObjectsParser.parse(unknownType) }
    }
}
