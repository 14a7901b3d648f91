/*
 * Follows one article of sub-lesson 11, opened from the sub-lesson list. It checks the headline
 * and content blocks, the server marking the article read, the reading bar tracking the scroll
 * position, the up button and the result left by the back button.
 */
package de.aldevo.split.learning

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import de.aldevo.split.R
import de.aldevo.split.common.extensions.setCurrentModuleColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LessonArticleTest : LessonFlow() {

    @Test
    fun articleShowsItsBlocksMarksItReadAndGoesBack() {
        // Level 1 makes sub-lesson 11 the one the profile's start opens.
        learnerChose(1)
        val sub = startFromProfile()
        // On the server the article starts with no progress status.
        assertNull(lesson(11).articles!![0].progress_status)
        // a stored module colour that can't be read gives the reading bar the primary colour
        prefs.setCurrentModuleColor("#43A04")
        rows(sub.get())[0].performClick()
        // The sub-lesson is paused as the article covers it, and follow yields the article
        // activity it started.
        sub.pause()
        val article = follow(sub.get())
        val blocks = article.findViewById<ViewGroup>(R.id.ll_content_block)
        waitUntil(message = "blocks") { blocks.childCount > 0 }
        assertEquals("Light packaging", article.findViewById<TextView>(R.id.txt_headline).text.toString())
        assertEquals(View.VISIBLE, article.findViewById<View>(R.id.iv_thumbnail).visibility)
        val shown = texts(blocks).map { it.trim() }
        assertTrue(shown.toString(), shown.containsAll(listOf(
            "Plastic, metal and composite packaging goes in the yellow bin. Glass and paper do not.",
            "A yellow bin", "Sorting in one minute", "Yoghurt pots")))
        waitUntil(message = "marked read") { lesson(11).articles!![0].progress_status?.status == "read" }

        // reading progress follows the scroll position; the up button returns to the top
        val scroll = article.findViewById<NestedScrollView>(R.id.scrollview)
        // Reading progress is the layout weight of bar_remain, a percentage of the content height
        // scrolled past, from 0 to 100.
        val read = { (article.findViewById<View>(R.id.bar_remain).layoutParams as LinearLayout.LayoutParams).weight }
        waitUntil(message = "progress") { read() > 0f }
        assertEquals(View.VISIBLE, article.findViewById<View>(R.id.layout_progress).visibility)
        assertTrue(read() < 100f)
        assertEquals(ContextCompat.getColor(article, R.color.fraunColorPrimary),
            (article.findViewById<View>(R.id.bar_progress).background as ColorDrawable).color)
        waitForImages(scroll)
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        // At the bottom, scrollY plus the visible height equals the content height, so the weight
        // is exactly 100.
        assertEquals(100f, read(), 0f)
        // content laid out again, as when an image arrives late, keeps counting the part scrolled past
        article.findViewById<View>(R.id.layout_block).requestLayout()
        settle(50)
        // The weight is (scrollY + visible height) * 100 / content height. For example, scrollY
        // 500 with height 500 over content 2000 gives 50.
        assertEquals((scroll.scrollY + scroll.height) * 100f / scroll.getChildAt(0).height, read(), 0.01f)
        val up = article.findViewById<View>(R.id.fab_up)
        assertEquals(View.VISIBLE, up.visibility)
        up.performClick()
        // no frames are drawn here, so the smooth scroll is stepped as drawing would
        waitUntil(message = "top") { scroll.computeScroll(); scroll.scrollY == 0 }

        article.findViewById<View>(R.id.fab_back).performClick()
        assertTrue(article.isFinishing)
        // The back button finishes the article with result code 14235, which LessonFlow.back hands
        // on to the sub-lesson screen.
        assertEquals(14235, shadowOf(article).resultCode)
    }
}
