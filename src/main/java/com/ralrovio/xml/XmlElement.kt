/*
 * Holds one parsed XML node; the parser fills in its children and text after construction.
 */
package com.ralrovio.xml

// An element: attributes in document order, child elements, and its own text (null when none).
class XmlElement(val name: String, val attributes: List<Pair<String, String>>) {
    val children = mutableListOf<XmlElement>()
    var text: String? = null
}
