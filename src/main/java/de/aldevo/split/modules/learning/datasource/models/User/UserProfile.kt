package de.aldevo.split.modules.learning.datasource.models.User

import de.aldevo.split.modules.learning.datasource.models.funfact.FunFact
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson

/**
 * Every property except showReward may be null. As a data class, equals and copy cover all ten
 * properties.
 */
data class UserProfile(
    var isActive: Boolean?,
    var gender: Int?,
    var status: Int?,
    var state: String?,
    var currentLesson: LearnLesson?,
    var allLesson: List<LearnLesson>?,
    var ownFunFact: List<FunFact>?,
    var currentSubLesson: LearnLesson?,
    var subLessons: List<LearnLesson>?,
    var showReward: Boolean,
) {
    /**
     * Fun facts are attached on the device only, so the sub-lessons of [lessons], fetched anew,
     * keep the ones the same sub-lessons have in allLesson.
     */
    fun keepFunfactsIn(lessons: List<LearnLesson>) {
        val oldSubLessons = allLesson?.flatMap { it.subLessons ?: listOf() }
        lessons.flatMap { it.subLessons ?: listOf() }.forEach { subLesson ->
            subLesson.funfact = oldSubLessons?.firstOrNull { it.id == subLesson.id }?.funfact
        }
    }
}
