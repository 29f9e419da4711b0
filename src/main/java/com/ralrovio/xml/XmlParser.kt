/*
 * Builds an XmlElement tree from an XML string with a StAX pull reader. A stack holds the open
 * elements, and the top one receives each new child and each piece of text.
 */
package com.ralrovio.xml

import java.io.StringReader
import javax.xml.stream.XMLInputFactory
import javax.xml.stream.XMLStreamConstants

object XmlParser {
    // The document is an unnamed element holding the top-level elements.
    fun parse(xml: String): XmlElement {
        val reader = XMLInputFactory.newInstance().createXMLStreamReader(StringReader(xml))
        // The stack starts with the unnamed document element, so top-level elements have a parent
        // to join.
        val open = ArrayDeque(listOf(XmlElement("", emptyList())))
        while (reader.hasNext()) {
            when (reader.next()) {
                XMLStreamConstants.START_ELEMENT -> {
                    val attributes = (0 until reader.attributeCount)
                        .map { reader.getAttributeLocalName(it) to reader.getAttributeValue(it) }
                    // Only local names are kept for the element and its attributes, so namespace
                    // prefixes are dropped.
                    val element = XmlElement(reader.localName, attributes)
                    open.last().children += element
                    open.addLast(element)
                }
                XMLStreamConstants.END_ELEMENT -> open.removeLast()
                // Text can arrive as several events, for example split at an entity such as &amp;,
                // so the pieces are appended. Whitespace between child elements is also appended
                // to the parent's text.
                XMLStreamConstants.CHARACTERS, XMLStreamConstants.CDATA ->
                    open.last().run { text = (text ?: "") + reader.text }
            }
        }
        // Returns the document element, which is still on the stack after every END_ELEMENT has
        // popped its match.
        return open.first()
    }
}
