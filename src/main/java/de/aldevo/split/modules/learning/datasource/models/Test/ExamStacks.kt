/*
 * Groups a lesson with an exam's status code, token, current question number and total question
 * count as a plain data holder.
 */
package de.aldevo.split.modules.learning.datasource.models.Test

import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson

data class ExamStacks(
    var lesson: LearnLesson?,
    var examStatus: Int,
    var examToken: String?,
    var examCurrentQuestionNumber: Int,
    var totalExamQuestion: Int
)
