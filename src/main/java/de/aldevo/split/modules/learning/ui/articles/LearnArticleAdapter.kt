/*
 * Binds learning articles to RecyclerView rows, each showing a thumbnail, a title, an optional
 * reading time and a read or failed status badge. onBindViewHolder resets and fills a recycled
 * ViewHolder from the article at that position. It loads the thumbnail through Picasso and sets
 * the thumbnail string as the thumbnail view's transition name. A row click passes the position
 * and the thumbnail view to the listener's onArticleInteraction, which can use that transition
 * name for a shared-element animation.
 */
package de.aldevo.split.modules.learning.ui.articles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import de.aldevo.split.R
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.convertToReadingTime
import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticle

/**
 * Rows are read from mArticles by position, so the number and order of rows follow this list
 * exactly.
 */
class LearnArticleAdapter(private var mArticles: ArrayList<LearnArticle>,
                          val mListener: OnListInteractionListener) : RecyclerView.Adapter<LearnArticleAdapter.ViewHolder>() {

    /**
     * Each holder looks up its row views once, so every later bind reuses these references instead
     * of searching the layout again.
     */
    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val mImageThumb: ImageView = mView.findViewById(R.id.img_thumb)
        val mTitleText: TextView = mView.findViewById(R.id.txt_title)
        val mImageClock: ImageView = mView.findViewById(R.id.img_clock)
        val mInfoReadingTime: TextView = mView.findViewById(R.id.txt_read_time)
        val mIconStatus: View = mView.findViewById(R.id.icon_status)
        val mImageStatus: ImageView = mView.findViewById(R.id.img_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_learn_article, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val articleItem = mArticles[position]

        // A null progress_status gives a null status, which the badge treats like any other
        // unknown value.
        displayLessonStatus(articleItem.progress_status?.status, holder.mIconStatus, holder.mImageStatus)

        holder.mTitleText.text = articleItem.title

        // Holders are recycled, so both views are reset to hidden first; otherwise a row would keep
        // the reading time of the article it showed before. A null duration leaves them hidden.
        holder.mImageClock.visibility = View.GONE
        holder.mInfoReadingTime.visibility = View.GONE

        if (articleItem.duration != null) {
            // A zero duration hides the reading time just as null does, so only a nonzero duration
            // reaches convertToReadingTime and is shown.
            if (articleItem.duration == 0L) {
                holder.mImageClock.visibility = View.GONE
                holder.mInfoReadingTime.visibility = View.GONE

            } else {
                holder.mImageClock.visibility = View.VISIBLE
                holder.mInfoReadingTime.visibility = View.VISIBLE
                holder.mInfoReadingTime.text = articleItem.duration!!.convertToReadingTime()
            }
        }

        // A null, empty or whitespace-only thumbnail hides the image view. Otherwise Picasso loads
        // it scaled and center-cropped to a square of the thumbnail dimension; a 200 px dimension,
        // for example, gives a 200x200 image.
        if (!articleItem.thumbnail.isNullOrBlank()) {

            val size = holder.itemView.context.resources.getDimensionPixelSize(R.dimen.img_article_thumbnail_size)

            holder.mImageThumb.visibility = View.VISIBLE

            Picasso.get()
                .load(articleItem.thumbnail?.getBaseImageUrl())
                .resize(size, size).centerCrop()
                .into(holder.mImageThumb)

        } else {
            holder.mImageThumb.visibility = View.GONE
        }
        // This is set even when the thumbnail is null or blank, because the fragment reads the
        // name back and falls back to a plain slide transition when it is blank.
        ViewCompat.setTransitionName(holder.mImageThumb, articleItem.thumbnail)

        holder.itemView.setOnClickListener {
            mListener.onArticleInteraction(position, holder.mImageThumb)
        }
    }

    override fun getItemCount(): Int {
        return mArticles.size
    }

    // Set article status icon and image
    private fun displayLessonStatus(status: String?, iconStatus: View, imageStatus: ImageView) {

        // Display status icon
        iconStatus.visibility = View.VISIBLE


        // Only the read and failed constants show a badge: a green circle with a checkmark, or a
        // red circle with an exclamation. Null or any other status makes the badge INVISIBLE,
        // which unlike GONE keeps its space in the row.
        when (status) {
            AppConstants.LEARN_PROGRESS_STATUS_READ -> {
                iconStatus.background = ContextCompat.getDrawable(iconStatus.context, R.drawable.bg_status_circle_green)
                imageStatus.setImageResource(R.drawable.icon_checkmark)
            }
            AppConstants.LEARN_PROGRESS_STATUS_FAILED -> {
                iconStatus.background = ContextCompat.getDrawable(iconStatus.context, R.drawable.bg_status_circle_red)
                imageStatus.setImageResource(R.drawable.ic_exclamation)
            }
            else -> {
                iconStatus.visibility = View.INVISIBLE
            }
        }

    }

}
