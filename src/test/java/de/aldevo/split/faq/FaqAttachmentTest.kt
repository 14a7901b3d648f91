/*
 * Downloads an attachment of article 1 from the stub server, then opens it. The first tap on a row
 * downloads the file into the app's root directory. It shows progress until 100, then swaps the
 * download icon for a view icon. The second tap starts an `ACTION_VIEW` intent whose content URI
 * comes from the app's `FileProvider` authority and carries a read grant.
 */
package de.aldevo.split.faq

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.aldevo.split.AppHarness
import de.aldevo.split.R
import de.aldevo.split.common.utils.getRootDirPath
import de.aldevo.split.modules.faq.ui.article_detail.ArticleDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FaqAttachmentTest : AppHarness() {

    @Before
    fun faq() = prefs.selectFaq()

    @Test
    fun tapDownloadsWithProgressThenOpensTheFile() {
        val app = RuntimeEnvironment.getApplication()
        val detail = launch(ArticleDetailActivity::class.java,
            Intent(app, ArticleDetailActivity::class.java).putExtra("article_id", 1)).get()
        val list = detail.findViewById<RecyclerView>(R.id.list_attachment)
        waitUntil(message = "attachments") { list.adapter?.itemCount == 2 }
        settle(50)
        val file = File(app.getRootDirPath(), "sorting-guide.pdf")
        // The file must be absent beforehand, so the length check below proves this download wrote
        // it.
        assertTrue(!file.exists())


        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Sorting guide", row.findViewById<TextView>(R.id.txt_attachment_name).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.img_download).visibility)
        row.performClick()
        // Looks up the view holder again on each poll, and the safe calls cover a moment when no
        // holder is bound.
        waitUntil(message = "download") { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.img_view_file)?.visibility == View.VISIBLE }
        assertEquals(100, row.findViewById<ProgressBar>(R.id.progress_bar).progress)
        // The saved file has the same byte length as the stub file the server serves from the
        // working directory.
        assertEquals(File("stubs/cms-server/files/sorting-guide.pdf").length(), file.length())

        // now a tap opens it through the FileProvider
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val view = startedBy(detail)
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals("content", view.data!!.scheme)
        assertEquals("de.aldevo.split.provider", view.data!!.authority)
        assertTrue(view.data!!.path!!.endsWith("/sorting-guide.pdf"))
        // Without the read grant the viewing app could not read the content URI.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
