/*
 * Checks the sub-topic screen that a topic tap opens: its title, counts and tabs, the grid or list
 * of child topics, the articles page and a nested sub-topic one level down. Every opening passes
 * through waitForCategory, which waits for categoryResult on the FAQViewModel scoped to the new
 * activity before anything is read. A second test starts SubTopicActivity directly with hand-built
 * Category parcels whose ids the server lacks. It shows that the screen opens with one page or
 * with two, depending on whether a children list is given.
 */
package de.aldevo.split.faq

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import de.aldevo.split.AppHarness
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.ui.topic.ArticleFragment
import de.aldevo.split.modules.faq.ui.topic.SubTopicActivity
import de.aldevo.split.modules.faq.ui.topic.SubTopicFragment
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FaqSubTopicTest : AppHarness() {

    @Before
    fun faq() = prefs.selectFaq()

    /** Opens the topic at [position] of the topics pager, as a tap does, and waits for the server's category. */
    private fun openTopic(main: MainActivity, position: Int): SubTopicActivity {
        val grid = main.findViewById<RecyclerView>(R.id.grid_topic)
        // The grid must hold both root categories before a position can be tapped.
        waitUntil(message = "root categories") { grid.adapter?.itemCount == 2 }
        settle(50)
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, hence the
        // settle before it and the !! here.
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return waitForCategory(follow(main) as SubTopicActivity)
    }

    /**
     * Shared by openTopic and the nested step, so every sub-topic is read only after its category
     * has arrived.
     */
    private fun waitForCategory(sub: SubTopicActivity): SubTopicActivity {
        // ViewModelProviders.of(sub) gives the model scoped to that activity.
        val model = ViewModelProviders.of(sub).get(FAQViewModel::class.java)
        waitUntil(message = "category from the server") { model.categoryResult.value != null }
        settle(50)
        return sub
    }

    /**
     * Tab labels in order, read from txt_tab in each tab row.
     */
    private fun tabs(sub: SubTopicActivity) = rows(sub.findViewById(R.id.list_tab)).map { it.findViewById<TextView>(R.id.txt_tab).text.toString() }

    /**
     * Finds the one attached fragment of the given type and returns its recyclerview. single
     * throws if there are none or several, which fails the test.
     */
    private fun page(sub: SubTopicActivity, type: Class<*>) =
        sub.supportFragmentManager.fragments.single { type.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.recyclerview)

    @Test
    fun subTopicShowsCountsTabsTopicsArticlesAndNestedTopics() {
        val main = launch(MainActivity::class.java).get()
        val sub = openTopic(main, 0)
        assertEquals("Packaging", sub.findViewById<TextView>(R.id.txt_title).text.toString())
        // The info line counts child topics and articles, in singular and plural form: one topic,
        // two articles.
        assertEquals("1 Topic / 2 Articles", sub.findViewById<TextView>(R.id.txt_info_1).text.toString())
        assertEquals(listOf("Topics", "Articles"), tabs(sub))

        // topics page: grid of the server's children, switchable to a list
        val topics = page(sub, SubTopicFragment::class.java)
        assertTrue(topics.layoutManager is GridLayoutManager)
        // rowTitlesAndInfo joins title and info with " | ", and the child row reports its own
        // article count.
        assertEquals(listOf("Beverage cartons | 1 Article"), rowTitlesAndInfo(topics))
        // txt_info_2 shows the date as day.month.year.
        assertEquals("01.03.2019", rows(topics)[0].findViewById<TextView>(R.id.txt_info_2).text.toString())
        sub.findViewById<View>(R.id.btn_switch).performClick()
        // The switch turns the topics page from a grid into a linear layout.
        assertFalse(topics.layoutManager is GridLayoutManager)

        // articles page through its tab
        rows(sub.findViewById(R.id.list_tab))
        // Taps the label of the second tab, at position 1, which moves the pager to the articles
        // page.
        sub.findViewById<RecyclerView>(R.id.list_tab).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.txt_tab).performClick()
        settle(50)
        assertEquals(1, sub.findViewById<ViewPager>(R.id.container).currentItem)
        // The grid/list switch is hidden while the articles page is shown.
        assertEquals(View.GONE, sub.findViewById<View>(R.id.btn_switch).visibility)
        assertEquals(listOf("What goes in the yellow bin?", "Returning deposit bottles"), rowTitles(page(sub, ArticleFragment::class.java)))

        // nested sub-topic: articles only; back closes it
        topics.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val nested = waitForCategory(follow(sub) as SubTopicActivity)
        assertEquals("Beverage cartons", nested.findViewById<TextView>(R.id.txt_title).text.toString())
        // With no child topics, the info has only the article count and there is a single Articles
        // tab.
        assertEquals("1 Article", nested.findViewById<TextView>(R.id.txt_info_1).text.toString())
        assertEquals(listOf("Articles"), tabs(nested))
        assertEquals(listOf("Do cartons need rinsing?"), rowTitles(page(nested, ArticleFragment::class.java)))
        nested.findViewById<View>(R.id.fab_back).performClick()
        assertTrue(nested.isFinishing)
    }

    /**
     * Starts SubTopicActivity from an Intent carrying the parcel under "category", the same extra
     * a topic tap sets.
     */
    private fun open(category: Category) = launch(SubTopicActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SubTopicActivity::class.java).putExtra("category", category)).get()

    @Test
    fun categoriesWithoutATopicsListOpen() {
        // ids the server does not know, so only the cached (empty) article lists render
        val loose = open(Category(900, 1, null, null, "Loose", "", "", null, null, null))
        waitUntil(message = "pages") { loose.findViewById<ViewPager>(R.id.container).adapter != null }
        // A category whose children list is null gets a single page.
        assertEquals(1, loose.findViewById<ViewPager>(R.id.container).adapter!!.count)

        // The child has an empty list where the loose category had null, and its row's info after
        // " | " comes out empty.
        val child = Category(902, 1, 901, null, "Loose topic", "", "", null, emptyList(), null)
        // Giving the parent a children list adds the topics page, whose one row is that child.
        val parent = open(Category(901, 1, null, null, "Loose parent", "", "", null, null, listOf(child)))
        // Waits for a SubTopicFragment whose view exists, because page calls requireView, which
        // throws before the view is created.
        waitUntil(message = "topics page") { parent.supportFragmentManager.fragments.any { it is SubTopicFragment && it.view != null } }
        assertEquals(listOf("Loose topic | "), rowTitlesAndInfo(page(parent, SubTopicFragment::class.java)))
    }
}
