package de.aldevo.split.modules.learning.ui.profile

import android.view.View

import de.aldevo.split.common.extensions.addFunfactList
import de.aldevo.split.common.extensions.updateUserProfile
import de.aldevo.split.common.utils.LoadingUtil
import de.aldevo.split.modules.learning.datasource.models.funfact.FunFact
import de.aldevo.split.modules.learning.datasource.models.funfact.SimpleFunFact

import kotlinx.android.synthetic.main.activity_learning_profile.*

/**
 * Stores the fetched fun facts, attaches each one to the sub-lesson it belongs to and reveals the
 * profile screen. A null list means the request failed, and the retry fetches it again.
 */
class FetchFunFactCallback(private val activity: LearningProfileActivity) : (List<FunFact>?) -> Unit {

    override fun invoke(funFacts: List<FunFact>?) {
        if (funFacts != null) {
            val funfactList = ArrayList(funFacts.map { funFact ->
                SimpleFunFact().apply {
                    imageUrl = funFact.attachment
                    id = funFact.id?.toInt()
                    title = funFact.title
                    isAlreadyOwn = false
                }
            })
            activity.prefs.addFunfactList(funfactList)

            // The fun fact's lesson id names the sub-lesson it belongs to.
            activity.userProfile?.allLesson?.forEach { lesson ->
                lesson.subLessons?.forEach { subLesson ->
                    val index = funFacts.indexOfFirst { it.lessonId?.toLong() == subLesson.id }
                    if (index >= 0) subLesson.funfact = funfactList[index]
                }
            }
            activity.userProfile?.let { activity.prefs.updateUserProfile(it) }

            LoadingUtil.showViewWithFade(activity.layout_main)
            activity.spinner.visibility = View.GONE
        } else {
            activity.displayNoConnection { activity.fetchFunFact() }
        }
    }
}
