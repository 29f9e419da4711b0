/*
 * Signals an element name or property type that the objects parser cannot convert.
 */
package com.ralrovio.objects

class ObjectsXmlFormatException(message: String) : RuntimeException(message)
