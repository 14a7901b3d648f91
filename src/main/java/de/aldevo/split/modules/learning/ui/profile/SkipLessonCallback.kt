package de.aldevo.split.modules.learning.ui.profile

import android.view.View

import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson

import kotlinx.android.synthetic.main.activity_learning_profile.*

/**
 * Takes the lessons returned by skipping into the profile and goes on into the chosen lesson,
 * starting with its first sub-lesson. Fun facts are attached on the device only, so the
 * sub-lessons keep the ones they had. A null list means the request failed, and the retry skips
 * again.
 */
class SkipLessonCallback(private val activity: LearningProfileActivity, private val lessonId: Int) : (List<LearnLesson>?) -> Unit {

    override fun invoke(lessons: List<LearnLesson>?) {
        activity.spinner.visibility = View.GONE
        if (lessons != null) {
            val profile = activity.userProfile!!
            profile.keepFunfactsIn(lessons)

            profile.allLesson = lessons
            profile.currentLesson = lessons.first { it.id == lessonId.toLong() }
            profile.subLessons = profile.currentLesson?.subLessons
            profile.currentSubLesson = profile.subLessons?.get(0)

            activity.state = AppConstants.USER_PROFILE_STATE_PROGRESS
            activity.lesson = profile.currentSubLesson
            // Stores the profile in the progress state before opening the lesson.
            activity.performGoNextLesson()
        } else {
            activity.displayNoConnection { activity.performSkipLesson(lessonId) }
        }
    }
}
