/*
 * Renders HTML lists as plain text: every opening li starts a new bulleted line, and every closing
 * ul adds a trailing newline.
 */
package de.aldevo.split.common.extensions

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

class UlTagHandler : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (tag == "ul" && !opening) {
            output.append("\n")
        }
        if (tag == "li" && opening) {
            output.append("\n\u2022")
        }
    }
}
