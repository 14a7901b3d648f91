/*
 * Mutable holder tying a language id and name to an Instance; every field starts null.
 */
package de.aldevo.split.core.datasource.model

class Language {

    var id: Int? = null
    var name: String? = null
    var instance: Instance? = null
}
