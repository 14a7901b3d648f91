/*
 * A mutable holder of an index, a size and a title, each of which starts as null.
 */
package de.aldevo.split.modules.learning.datasource.models.Test.questions

class QuestionCard {

    var index: Int? = null
    var size: Int? = null
    var title: String? = null

}
