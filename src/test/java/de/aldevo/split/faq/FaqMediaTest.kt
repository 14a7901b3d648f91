/*
 * Tests the media blocks of article 1. An image opens a full-screen dialog with its caption. The
 * gallery pager updates the caption below it and opens the gallery screen at the tapped page. The
 * video button opens the player, which resumes from the saved position after a pause. A video that
 * cannot be read still leaves the play button. `find` returns the first depth-first match of a
 * view type.
 */
package de.aldevo.split.faq

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lsjwzh.widget.recyclerviewpager.CustomRecyclerViewPager
import de.aldevo.split.AppHarness
import de.aldevo.split.R
import de.aldevo.split.modules.faq.datasource.models.articles.ArticleGallery
import de.aldevo.split.modules.faq.ui.article_detail.ArticleDetailActivity
import de.aldevo.split.modules.faq.ui.article_detail.GalleryActivity
import de.aldevo.split.modules.faq.ui.article_detail.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.net.URI
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FaqMediaTest : AppHarness() {

    @Before
    fun faq() = prefs.selectFaq()

    /**
     * The article is bound once its headline has text; the settle lets the block views finish
     * layout.
     */
    private fun article1(): ArticleDetailActivity {
        val detail = launch(ArticleDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity::class.java).putExtra("article_id", 1)).get()
        waitUntil(message = "article 1") { detail.findViewById<TextView>(R.id.txt_headline).text.isNotEmpty() }
        settle(50)
        return detail
    }

    /**
     * The lazy sequence stops at the first child subtree that yields a match, so later siblings
     * are not searched.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    @Test
    fun imageOpensFullScreenAndGalleryPagesWithCaptions() {
        val detail = article1()
        val blocks = detail.findViewById<LinearLayout>(R.id.ll_content_block)
        // the image block: the view just before its caption
        val caption = (0 until blocks.childCount).first { (blocks.getChildAt(it) as? TextView)?.text?.toString() == "A yellow bin" }
        blocks.getChildAt(caption - 1).performClick()
        settle(50)
        // The viewer is whichever dialog was shown last.
        val viewer = ShadowDialog.getLatestDialog()
        assertTrue(viewer.isShowing)
        assertTrue("A yellow bin" in texts(viewer.window!!.decorView))
        viewer.findViewById<View>(R.id.btn_close).performClick()
        assertFalse(viewer.isShowing)

        // the gallery block: paging changes the caption below it
        val pager = find(blocks, CustomRecyclerViewPager::class.java)!!
        // The pager sits inside a container, and the caption is the next block after that
        // container.
        val galleryCaption = blocks.getChildAt(blocks.indexOfChild(pager.parent as View) + 1) as TextView
        assertEquals("Plastic bottles", galleryCaption.text.toString())
        // Smooth scrolling animates, so the test polls until the caption changes rather than
        // checking at once.
        pager.smoothScrollToPosition(1)
        waitUntil(message = "gallery page 2") { galleryCaption.text.toString() == "Cans" }

        // a tap opens the gallery screen at that page
        rows(pager)[1].performClick()
        val intent = startedBy(detail)
        assertEquals(3, intent.getParcelableArrayListExtra<ArticleGallery>("gallery")!!.size)
        val gallery = launch(GalleryActivity::class.java, intent).get()
        val pages = gallery.findViewById<ViewPager>(R.id.container)
        // The indicator shows the position plus one over the count, so the tapped second page
        // reads "2/3".
        assertEquals("2/3", gallery.findViewById<TextView>(R.id.txt_indicator).text.toString())
        assertTrue("Cans" in texts(gallery))
        // The third page should then read "3/3" and show its own caption.
        pages.currentItem = 2
        settle(50)
        assertEquals("3/3", gallery.findViewById<TextView>(R.id.txt_indicator).text.toString())
        assertTrue("Foil" in texts(gallery))
    }

    @Test
    fun playOpensVideoScreenThatKeepsItsPositionAcrossPause() {
        val detail = article1()
        find(detail.findViewById(R.id.ll_content_block), FloatingActionButton::class.java)!!.performClick()
        val intent = startedBy(detail)
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getStringExtra("APP_INTENT_KEY_ARTICLE_VIDEO_URL")!!.endsWith("/files/clip.mp4"))

        // The controller is kept so the test can pause and resume the same activity.
        val controller = launch(VideoPlayerActivity::class.java, intent)
        val video = controller.get()
        settle(50)
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.videoview).visibility)
        assertTrue(video.player!!.playWhenReady)
        // Advances the main-looper clock 600 ms so that playback moves forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        controller.pause()
        // The position saved on pause must cover at least the 600 ms played.
        val paused = video.playbackPosition
        assertTrue("played $paused ms", paused >= 600)
        controller.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // After resume the position lies between the saved point and 500 ms past it. A restart
        // from zero would fail the first bound, and a large jump would fail the second.
        assertTrue(video.player!!.currentPosition >= paused)
        assertTrue(video.player!!.currentPosition < paused + 500)
    }

    @Test
    fun videoThatCannotBeReadKeepsTheArticleWithItsPlayButton() {
        // Builds the clip URL as the article references it and makes metadata reading for that
        // source throw. The article must still render its play button.
        val clip = URI(server.baseUrl()).resolve("/files/clip.mp4").toString()
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(clip, HashMap()), RuntimeException("setDataSource failed"))
        assertTrue(find(article1().findViewById(R.id.ll_content_block), FloatingActionButton::class.java) != null)
    }
}
