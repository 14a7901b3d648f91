package de.aldevo.split.modules.learning.ui.profile

import de.aldevo.split.common.extensions.updateUserProfile
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson

/**
 * Merges the freshly fetched lesson into the stored user profile. Fun facts are attached on the
 * device only, so the sub-lessons keep the ones they had. A null lesson means the request failed,
 * and the retry fetches it again.
 */
class UpdateLessonDataCallback(private val activity: LearningProfileActivity, private val lessonId: Int) : (LearnLesson?) -> Unit {

    override fun invoke(lesson: LearnLesson?) {
        if (lesson != null) {
            val profile = activity.userProfile!!
            profile.keepFunfactsIn(listOf(lesson))

            profile.allLesson = profile.allLesson?.map { if (it.id == lesson.id) lesson else it }
            profile.currentLesson = lesson
            profile.subLessons = lesson.subLessons
            profile.currentSubLesson = lesson.subLessons?.firstOrNull { it.id == profile.currentSubLesson?.id }
                ?: profile.currentSubLesson

            activity.lesson = profile.currentSubLesson
            activity.prefs.updateUserProfile(profile)
        } else {
            activity.displayNoConnection { activity.updateLessonData(lessonId) }
        }
    }
}
