package de.aldevo.split.learning

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import de.aldevo.split.R
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.lessons.exam.CardTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LessonSubLessonTest : LessonFlow() {

    @Test
    fun subLessonListsArticlesAndStartsTheTestOnlyWhenAllAreRead() {
        learnerChose(1)
        val sub = startFromProfile()
        val screen = sub.get()
        assertEquals("The yellow bin", screen.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals("2 Articles", screen.findViewById<TextView>(R.id.txt_info_1).text.toString())
        assertEquals("01.04.2019", screen.findViewById<TextView>(R.id.txt_info_2).text.toString())
        assertEquals(listOf("Light packaging", "Common mistakes"), rowTitles(screen))
        assertEquals(listOf(null, null), marks(screen))
        waitUntil(message = "banner") { screen.findViewById<ImageView>(R.id.banner_bg).drawable != null }

        val fab = screen.findViewById<TextView>(R.id.fab_lesson_status)
        assertEquals("Start test", fab.text.toString().trim())
        fab.performClick()
        assertEquals(screen.getString(R.string.alert_read_all_articles), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)

        readAll(sub)
        assertEquals(listOf("read", "read"), marks(screen))
        fab.performClick()
        val test = startedBy(screen)
        assertEquals(CardTestActivity::class.java.name, test.component!!.className)
        assertEquals(11L, test.getParcelableExtra<LearnLesson>("APP_INTENT_KEY_LESSON")!!.id)
    }

    @Test
    fun sortingPanelOrdersArticlesByReadUnreadAndTitle() {
        learnerChose(1)
        val sub = startFromProfile()
        val screen = sub.get()
        // read only the second article
        rows(screen)[1].performClick()
        sub.pause()
        val article = follow(screen)
        waitUntil(message = "marked read") { lesson(11).articles!![1].progress_status?.status == "read" }
        article.findViewById<View>(R.id.fab_back).performClick()
        back(sub, article)
        waitUntil(message = "refresh") { marks(screen) == listOf(null, "read") }

        fun sort(button: Int, expected: List<String>) {
            screen.findViewById<View>(R.id.btn_sort).performClick()
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_sub).visibility)
            screen.findViewById<View>(button).performClick()
            screen.findViewById<View>(R.id.btn_ok).performClick()
            waitUntil(message = "sorted $expected") { rowTitles(screen) == expected }
        }
        screen.findViewById<View>(R.id.btn_sort).performClick()
        assertTrue(texts(screen.findViewById<View>(R.id.layout_sorting)).containsAll(listOf("Read", "Unread", "Test failed")))
        sort(R.id.btn_read, listOf("Common mistakes", "Light packaging"))
        sort(R.id.btn_unread, listOf("Light packaging", "Common mistakes"))
        sort(R.id.btn_az, listOf("Common mistakes", "Light packaging"))
        screen.findViewById<View>(R.id.txt_a_z).performClick()
        sort(R.id.btn_az, listOf("Light packaging", "Common mistakes"))
    }
}
