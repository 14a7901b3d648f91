/*
 * Tests the FAQ article detail screen against the stub server. It checks the header, content
 * blocks, attachments and reading-progress bar. It checks that reading and favouriting from the
 * topic list show up in the list and the profile, that the favourite callback reports its outcome,
 * and that an unknown article shows a snackbar. Every test first selects the FAQ module in the
 * prefs. The helpers open an article by id and wait until its headline is filled, and collect
 * views by type through a recursive walk of the view tree.
 */
package de.aldevo.split.faq

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lsjwzh.widget.recyclerviewpager.CustomRecyclerViewPager
import de.aldevo.split.AppHarness
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.extensions.getUserReadingTime
import de.aldevo.split.common.extensions.setCurrentModuleColor
import de.aldevo.split.modules.faq.ui.article_detail.ArticleDetailActivity
import de.aldevo.split.modules.faq.ui.topic.ArticleFragment
import de.aldevo.split.modules.faq.ui.topic.SubTopicActivity
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class FaqArticleTest : AppHarness() {

    @Before
    fun faq() = prefs.selectFaq()

    /**
     * Passes the id as the "article_id" extra. A non-empty headline serves as the sign that the
     * article is bound, and the short settle lets the remaining layout passes run.
     */
    private fun open(id: Int): ArticleDetailActivity {
        val detail = launch(ArticleDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity::class.java).putExtra("article_id", id)).get()
        waitUntil(message = "article $id") { detail.findViewById<TextView>(R.id.txt_headline).text.isNotEmpty() }
        settle(50)
        return detail
    }

    /**
     * Depth-first, in child order, so the chips come back in layout order. A matching view is
     * returned without descending into it, so matches nested inside a match are not collected.
     */
    private fun <T : View> all(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { all(root.getChildAt(it), type) }
        else -> emptyList()
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun articleShowsHeaderTagsBlocksAttachmentsProgressAndScrollUp() {
        // a stored module colour that can't be read gives the reading bar the primary colour
        prefs.setCurrentModuleColor("#1E88E")
        val detail = open(1)
        assertEquals("What goes in the yellow bin?", text(detail, R.id.txt_headline))
        assertEquals("01.02.2019", text(detail, R.id.txt_published_time))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.iv_thumbnail).visibility)
        assertEquals("29", text(detail, R.id.tv_read_count))
        assertEquals("02:00", text(detail, R.id.tv_read_duration))

        val blocks = detail.findViewById<LinearLayout>(R.id.ll_content_block)
        // The article's tags are shown as chips inside the content blocks.
        assertEquals(listOf("Plastic", "Packaging"), all(blocks, Chip::class.java).map { it.text.toString() })
        assertEquals(1, all(blocks, WebView::class.java).size)
        assertEquals(1, all(blocks, FloatingActionButton::class.java).size)
        // `single()` also fails unless exactly one gallery pager exists; its adapter holds three
        // items.
        assertEquals(3, all(blocks, CustomRecyclerViewPager::class.java).single().adapter!!.itemCount)
        // `containsAll` ignores order and any other text in the blocks.
        assertTrue(texts(blocks).containsAll(listOf("A yellow bin", "How to sort packaging", "Plastic bottles")))

        assertEquals("2", text(detail, R.id.tv_attachment_count))
        // The header joins a label and the attachment count.
        assertEquals("Downloads/ 2", text(detail, R.id.txt_attachment))
        assertEquals(listOf("Sorting guide", "Checklist"),
            rows(detail.findViewById(R.id.list_attachment)).map { it.findViewById<TextView>(R.id.txt_attachment_name).text.toString() })

        // reading progress follows the scroll; at the end the up button shows and scrolls back
        val scroll = detail.findViewById<NestedScrollView>(R.id.scrollview)
        // Waits for the images first, since the content height they set is what the progress is
        // measured against.
        waitForImages(scroll)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.layout_progress).visibility)
        val progress = detail.findViewById<View>(R.id.bar_progress)
        assertEquals(ContextCompat.getColor(detail, R.color.fraunColorPrimary), (progress.background as ColorDrawable).color)
        // The weight is the unread share, so at the top it is above zero.
        assertTrue((progress.layoutParams as LinearLayout.LayoutParams).weight > 0f)
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        settle(50)
        // At the bottom nothing is left unread, so the weight falls to 0.
        assertEquals(0f, (progress.layoutParams as LinearLayout.LayoutParams).weight)
        // content laid out again, as when an image arrives late, keeps counting the part scrolled past
        detail.findViewById<View>(R.id.layout_block).requestLayout()
        settle(50)
        // Weight = 100 − (scrollY + height)·100 / content height. For example, scrollY 1000,
        // height 500 and content 2000 give 100 − 75 = 25; at the very end scrollY + height equals
        // the content height, which gives 0.
        assertEquals(100f - (scroll.scrollY + scroll.height) * 100f / scroll.getChildAt(0).height,
            (progress.layoutParams as LinearLayout.LayoutParams).weight, 0.01f)
        val up = detail.findViewById<View>(R.id.fab_up)
        assertEquals(View.VISIBLE, up.visibility)
        up.performClick()
        // Robolectric draws no frames, so the scroll animation is stepped here as drawing would
        waitUntil(3000, "scrolled to the top") { scroll.computeScroll(); scroll.scrollY == 0 }

        // The back button finishes the detail screen.
        detail.findViewById<View>(R.id.fab_back).performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun openingMarksReadAndHeartTogglesFavourite() {
        // from the Packaging topic's article list
        val main = launch(MainActivity::class.java).get()
        val grid = main.findViewById<RecyclerView>(R.id.grid_topic)
        // The grid shows two root categories; the first opens the sub-topic screen.
        waitUntil(message = "root categories") { grid.adapter?.itemCount == 2 }
        settle(50)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val sub = follow(main) as SubTopicActivity
        // The provider returns the view model that `sub` already holds, so this waits on the
        // screen's own category load.
        val model = ViewModelProviders.of(sub).get(FAQViewModel::class.java)
        waitUntil(message = "category") { model.categoryResult.value != null }
        settle(50)
        // `single` fails unless exactly one `ArticleFragment` is attached.
        val articles = sub.supportFragmentManager.fragments.single { it is ArticleFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // The second row is still unread at full alpha; after the article is read it is dimmed to
        // 0.3.
        assertEquals(1.0f, rows(articles)[1].alpha)
        rows(articles)[1].performClick()
        val detail = follow(sub) as ArticleDetailActivity
        // Opening the article adds its 60 s to the stored reading time.
        waitUntil(message = "marked read") { prefs.getUserReadingTime() == 60L }
        settle(50)
        assertEquals(0.3f, rows(articles)[1].alpha)

        val heart = detail.findViewById<ImageView>(R.id.btn_fav)
        // `createdFromResId` tells which drawable the heart was set from: outline when not a
        // favourite, solid after the tap.
        assertEquals(R.drawable.icon_heart, shadowOf(heart.drawable).createdFromResId)
        heart.performClick()
        waitUntil(message = "favourite") { shadowOf(heart.drawable).createdFromResId == R.drawable.icon_heart_solid }
        assertEquals(View.VISIBLE, rows(articles)[1].findViewById<View>(R.id.img_fav).visibility)

        // the server counted the read; the profile shows the favourite, the read article and the time
        assertEquals("18", text(open(2), R.id.tv_read_count))
        assertEquals(60L, prefs.getUserReadingTime())
        // The fifth item of the bottom menu opens the profile, whose views exist only after that
        // tap, hence the null check in the poll.
        main.findViewById<LinearLayout>(R.id.layout_menu).getChildAt(4).performClick()
        waitUntil(message = "profile") { main.findViewById<TextView>(R.id.txt_read_count) != null }
        assertEquals("1", text(main, R.id.txt_fav_count))
        assertEquals("1", text(main, R.id.txt_read_count))
        // `trim` drops surrounding whitespace from the label.
        assertEquals("Total reading time: 1 m", text(main, R.id.txt_reading_time).trim())

        // a second tap removes it again
        heart.performClick()
        waitUntil(message = "not favourite") { shadowOf(heart.drawable).createdFromResId == R.drawable.icon_heart }
        main.findViewById<LinearLayout>(R.id.layout_menu).getChildAt(4).performClick()
        // The safe calls cover the moment before the profile view is attached again.
        waitUntil(message = "profile again") { main.findViewById<TextView>(R.id.txt_fav_count)?.text?.toString() == "0" }
    }

    @Test
    fun favouriteUpdateReportsItsOutcome() {
        val detail = open(3)
        // Null until the callback runs, so the poll below can tell "not called yet" apart from a
        // false outcome.
        val outcome = AtomicReference<Boolean>()
        // Calls the view model directly with the screen's instance id, article 3 and 1, and
        // records the Boolean the callback receives.
        detail.faqViewModel!!.updateIsFavArticle(detail.instanceId, 3, 1) { outcome.set(it) }
        waitUntil(message = "outcome") { outcome.get() != null }
        assertTrue(outcome.get())
    }

    @Test
    fun articleTheServerCannotGiveShowsTheConnectionSnackbarWithRetry() {
        // No article with this id is served, so the screen shows the connection snackbar instead
        // of content.
        val detail = launch(ArticleDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity::class.java).putExtra("article_id", 99)).get()
        waitUntil(message = "snackbar") { "Network connection issue" in texts(detail) }
        assertEquals("", text(detail, R.id.txt_headline))
        // Compared in lower case, so the capitalisation of the action label does not matter.
        assertTrue("retry" in texts(detail).map { it.lowercase() })
    }
}
