package de.aldevo.split.learning

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mindorks.placeholderview.SwipePlaceHolderView
import de.aldevo.split.AppHarness
import de.aldevo.split.R
import de.aldevo.split.common.extensions.loadCurrentExamStacks
import de.aldevo.split.common.extensions.setCurrentSelectedInstance
import de.aldevo.split.common.extensions.setCurrentSelectedSlug
import de.aldevo.split.common.extensions.setDeviceToken
import de.aldevo.split.common.extensions.setIntroPassed
import de.aldevo.split.common.extensions.updateUserProfile
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.modules.learning.datasource.models.User.UserProfile
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.lessons.SubLessonActivity
import de.aldevo.split.modules.learning.ui.lessons.exam.CardTestActivity
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity
import de.aldevo.split.modules.learning.viewmodels.LearningViewModel
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.UUID

/**
 * Steps of a learner through the app's own screens, against the replacement server: the level
 * choice stored as the lessons screen stores it, then the profile's start into the sub-lesson.
 */
abstract class LessonFlow : AppHarness() {
    lateinit var token: String
    lateinit var profile: ActivityController<LearningProfileActivity>

    /** Runs one of the app's view model calls and waits for its answer. */
    fun <T> fetch(call: (LearningViewModel, (T?) -> Unit) -> Unit): T? {
        var result: T? = null
        var done = false
        call(LearningViewModel()) { result = it; done = true }
        waitUntil(message = "server answer") { done }
        return result
    }

    fun lesson(id: Int): LearnLesson = fetch<LearnLesson> { vm, cb -> vm.getLessonById(1, token, id, cb) }!!

    /** A registered learner in Germany/English who chose top-level lesson [order] (intro seen). */
    fun learnerChose(order: Int) {
        prefs.setCurrentSelectedInstance(Instance(1, "English", "Germany"))
        prefs.setCurrentSelectedSlug("learn")
        token = UUID.randomUUID().toString()
        prefs.setDeviceToken(token)
        fetch<Boolean> { vm, cb -> vm.registerDeviceToken(1, token) { cb(it) } }
        val lessons = fetch<List<LearnLesson>> { vm, cb -> vm.getAllLessons(1, token, cb) }!!
        val chosen = lessons[order - 1]
        prefs.updateUserProfile(UserProfile(true, 0, 0, "USER_PROFILE_STATE_BEGIN", chosen, lessons, null,
            chosen.subLessons!![0], chosen.subLessons, false))
        prefs.setIntroPassed(order)
    }

    /** The profile's start button: skips to the chosen lesson and opens its first sub-lesson. */
    fun startFromProfile(): ActivityController<SubLessonActivity> {
        profile = launch(LearningProfileActivity::class.java)
        val screen = profile.get()
        waitUntil(message = "profile") { screen.findViewById<View>(R.id.spinner).visibility == View.GONE }
        screen.findViewById<View>(R.id.btn_start).performClick()
        waitUntil(message = "sub-lesson start") { shadowOf(screen).peekNextStartedActivity() != null }
        profile.pause()
        return openSubLesson(screen)
    }

    @Suppress("UNCHECKED_CAST")
    fun openSubLesson(from: Activity): ActivityController<SubLessonActivity> {
        val sub = launch(SubLessonActivity::class.java, startedBy(from))
        waitUntil(message = "articles") { rows(sub.get()).isNotEmpty() }
        return sub
    }

    /** The article rows of the sub-lesson screen. */
    fun rows(sub: Activity): List<View> {
        val list = sub.findViewById<RecyclerView>(R.id.recyclerview) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun rowTitles(sub: Activity) = rows(sub).map { texts(it).first() }

    /** Read or failed mark of each row: "read", "failed" or null. */
    fun marks(sub: Activity) = rows(sub).map {
        val icon = it.findViewById<View>(R.id.icon_status)
        when {
            icon.visibility != View.VISIBLE -> null
            it.findViewById<ImageView>(R.id.img_status).drawable.constantState ==
                ContextCompat.getDrawable(sub, R.drawable.icon_checkmark)!!.constantState -> "read"
            else -> "failed"
        }
    }

    /** Opens every unread or failed article in turn and comes back, as the learner reads them. */
    fun readAll(sub: ActivityController<SubLessonActivity>) {
        val count = rows(sub.get()).size
        for (i in 0 until count) {
            if (marks(sub.get())[i] == "read") continue
            val before = marks(sub.get())
            rows(sub.get())[i].performClick()
            sub.pause()
            val article = follow(sub.get())
            waitUntil(message = "article") { article.findViewById<ViewGroup>(R.id.ll_content_block).childCount > 0 }
            val lessonId = article.intent.getIntExtra("lesson_id", 0)
            val articleId = article.intent.getIntExtra("article_id", 0).toLong()
            waitUntil(message = "marked read") {
                lesson(lessonId).articles!!.first { it.id == articleId }.progress_status?.status == "read"
            }
            article.findViewById<View>(R.id.fab_back).performClick()
            back(sub, article)
            waitUntil(message = "refresh") { marks(sub.get()) != before && rows(sub.get()).size == count }
        }
    }

    /** Returns from [from] to [to] with [from]'s result, as Android does. */
    fun back(to: ActivityController<out Activity>, from: Activity) {
        val shadow = shadowOf(from)
        if (shadow.resultIntent != null || shadow.resultCode != 0)
            shadowOf(to.get()).receiveResult(from.intent, shadow.resultCode, shadow.resultIntent)
        to.resume()
    }

    /** Hands [intent] to the running [to], as Android does for a single-task activity. */
    fun deliver(intent: Intent, to: ActivityController<out Activity>) {
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, to.get().packageManager.getActivityInfo(intent.component!!, 0).launchMode)
        to.newIntent(intent).resume()
    }

    /** Taps the sub-lesson's test button and opens the card test it starts. */
    fun startTest(sub: ActivityController<SubLessonActivity>): CardTestActivity {
        sub.get().findViewById<View>(R.id.fab_lesson_status).performClick()
        sub.pause()
        val test = follow(sub.get()) as CardTestActivity
        waitUntil(message = "cards") { test.findViewById<View>(R.id.swipeview).visibility == View.VISIBLE }
        return test
    }

    /** The top card of the deck. */
    fun topCard(test: Activity): View {
        val deck = test.findViewById<SwipePlaceHolderView>(R.id.swipeview)
        return deck.getChildAt(deck.childCount - 1)
    }

    /** The exam stack the app keeps for sub-lesson [id]. */
    fun stack(id: Long) = prefs.loadCurrentExamStacks()!!.first { it.lesson?.id == id }

    fun answer(test: Activity, vararg answers: Boolean) {
        for (a in answers) {
            test.findViewById<View>(if (a) R.id.btn_accept else R.id.btn_reject).performClick()
            flyOut()
        }
    }

    /** Lets a swiped card finish flying out of the deck (the clock only, no waiting). */
    fun flyOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

    fun result(test: Activity): String {
        waitUntil(message = "result") { test.findViewById<View>(R.id.layout_result).visibility == View.VISIBLE }
        return texts(test.findViewById<View>(R.id.txt_result)).joinToString()
    }
}
