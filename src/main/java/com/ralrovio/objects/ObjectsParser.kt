/*
 * Turns an XML string into Kotlin values. The single child of the Objects element is handled by
 * its name: an Object becomes a list of maps from each property's first attribute value to its
 * converted value, and a Property becomes one typed value. Unknown names raise
 * ObjectsXmlFormatException.
 */
package com.ralrovio.objects

import com.ralrovio.xml.XmlElement
import com.ralrovio.xml.XmlParser

object ObjectsParser {
    fun parse(xml: String): Any? {
        val doc = XmlParser.parse(xml)
        // first throws NoSuchElementException when the document has no top-level Objects element.
        val objectsXml = doc.children.first { it.name == "Objects" }

        // Zero or several children give null instead of a value.
        return objectsXml.children
            .takeIf { e -> e.size == 1 }?.first()
            ?.processValue()
    }
}

fun XmlElement.processValue(): Any {
    return when {
        name == "Object" -> processObject()
        // A Property holds one typed value.
        name == "Property" -> processPropertyValue()
        else -> throw ObjectsXmlFormatException("Unknown objects type '${this.name}'")
    }
}

fun XmlElement.processPropertyValue(): Any {
    // The last attribute's value is the type tag, so uint16 text 42 gives 42L, and a Boolean is
    // true only for the exact text True.
    return when (attributes.last().second) {
        "System.String" -> text!!
        "System.Boolean" -> text == "True"
        "CimInstance#DateTime" -> "ENUM"
        "Microsoft.Management.Infrastructure.CimSystemProperties" -> "ENUM"
        "Microsoft.Management.Infrastructure.CimClass" -> "ENUM"
        "Microsoft.PowerShell.Cmdletization.GeneratedTypes.PnpDevice.Problem" -> "ENUM"
        "uint32" -> text!!.toLong()
        "uint16" -> text!!.toLong()
        else -> throw ObjectsXmlFormatException(
            "Unknown objects property type '${
                attributes.last().second
            }'"
        )
    }

}

fun XmlElement.processObject(): List<Any> {
    return children
        .map { child ->
            // Properties with empty text, a missing name or an empty value are skipped
            child.children
                .mapNotNull { prop ->
                    prop.text?.takeIf { it.isNotEmpty() }
                        ?.let {
                            // toMap keeps the last of any properties that share a first-attribute
                            // value.
                            prop.attributes.first().second to prop.processPropertyValue()
                        }
                }.filter { it.first != null && it.second != "" }
                .toMap()
        }
}
