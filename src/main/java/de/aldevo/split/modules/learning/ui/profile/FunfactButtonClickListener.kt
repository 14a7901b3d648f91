package de.aldevo.split.modules.learning.ui.profile

import android.graphics.Color
import android.os.Handler
import android.view.View

import com.stfalcon.frescoimageviewer.ImageViewer

import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.widgets.FunfactOverlayView
import de.aldevo.split.modules.learning.datasource.models.funfact.SimpleFunFact

/**
 * Shows the fun facts the user has earned in the image viewer. A fun fact is earned once the test
 * of its sub-lesson is passed (exam status 3) or the sub-lesson was skipped.
 */
class FunfactButtonClickListener(private val activity: LearningProfileActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val funfacts = arrayListOf<SimpleFunFact>()
        activity.userProfile?.allLesson?.forEach { lesson ->
            lesson.subLessons?.forEach { subLesson ->
                val passed = activity.currentLessonStack?.any { it.lesson?.id == subLesson.id && it.examStatus == AppConstants.LEARN_EXAM_STRATUS_PASSED } == true
                if (subLesson.funfact != null && (passed || subLesson.progress_status?.status == AppConstants.LEARN_PROGRESS_STATUS_SKIPPED)) {
                    funfacts.add(subLesson.funfact!!)
                }
            }
        }

        if (funfacts.size > 0) {
            val overlayView = FunfactOverlayView(activity)

            val viewer = ImageViewer.Builder(activity, funfacts)
                .setFormatter(CompleteLessonFunfactFormatter())
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
                .setOverlayView(overlayView)
                .setImageChangeListener(CompleteLessonImageChangeListener(overlayView, funfacts))
                .build()

            overlayView.setImageViewer(viewer)
            viewer.show()

            // Same immersive mode as the fun fact shown after a passed test.
            Handler().postDelayed({
                activity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
            }, 300)
        }
    }
}
