package de.aldevo.split.modules.learning.ui.articles.learning_article_detail

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lsjwzh.widget.recyclerviewpager.CustomRecyclerViewPager

import de.aldevo.split.modules.faq.datasource.models.articles.ArticleGallery
import de.aldevo.split.modules.faq.ui.article_detail.adapter.IndicatorAdapter

/**
 * When the gallery settles on a page, the indicator marks that page and the caption below shows
 * its text.
 */
class GalleryScrollListener(
    private val indicator: RecyclerView,
    private val pager: CustomRecyclerViewPager,
    private val caption: TextView,
    private val items: ArrayList<ArticleGallery>
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            (indicator.adapter as IndicatorAdapter).selectedIndex(pager.currentPosition)
            caption.text = items[pager.currentPosition].caption
        }
    }
}
