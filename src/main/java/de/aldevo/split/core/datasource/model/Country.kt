/*
 * Mutable holder for a country name and its languages, which start as an empty list.
 */
package de.aldevo.split.core.datasource.model

import java.util.ArrayList

class Country {

    var name: String? = null
    var languages: ArrayList<Language> = ArrayList()
}
