/*
 * Shows a list of articles as rows of list_sub_topic in a RecyclerView. The ViewHolder finds each
 * row's child views once, and onBindViewHolder fills them from the article at that position. Each
 * row shows the title, the update date, an optional reading time, a favourite marker and a Picasso
 * thumbnail, and is dimmed once read. A tap hands the row's position to the listener.
 */
package de.aldevo.split.modules.faq.ui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import de.aldevo.split.R
import de.aldevo.split.common.extensions.convertToReadingTime
import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.common.extensions.parseDateToDDMMYYYY
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import java.util.ArrayList

/**
 * The list is kept by reference, not copied, so the caller and this adapter index the same items.
 */
class ArticleAdapter(private var mArticles: ArrayList<Article>, val mListener: OnListInteractionListener) : RecyclerView.Adapter<ArticleAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_sub_topic, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every branch sets each view's text or visibility, because a recycled holder would otherwise
     * still show the previous article's date, icons, opacity or thumbnail.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val article = mArticles[position]
        holder.mTitleText.text = article.title
        if (article.updated != null) holder.mInfoPublishDateTime.text = article.updated!!.parseDateToDDMMYYYY()
        else holder.mInfoPublishDateTime.text = ""
        if (article.duration != null) {
            // A zero duration hides both the clock icon and the reading time, as does no duration;
            // any other value shows them.
            if (article.duration == null || article.duration != 0L) {
                holder.mImageClock.visibility = View.VISIBLE
                holder.mInfoReadingTime.visibility = View.VISIBLE
                holder.mInfoReadingTime.text = article.duration!!.convertToReadingTime()
            } else {
                holder.mImageClock.visibility = View.GONE
                holder.mInfoReadingTime.visibility = View.GONE
            }
        } else {
            holder.mImageClock.visibility = View.GONE
            holder.mInfoReadingTime.visibility = View.GONE
        }
        // The favourite and read flags are integers and only 1 counts: any other value hides the
        // marker or keeps the row at full opacity, while 1 dims the whole row to 30%.
        holder.mImageFav.visibility = if (article.isFav == 1) View.VISIBLE else View.GONE
        if (article.isRead == 1) {
            holder.itemView.alpha = 0.3F
        } else {
            holder.itemView.alpha = 1.0F
        }
        // isNullOrBlank hides the image for null, empty or whitespace-only thumbnails; otherwise
        // Picasso resizes the image to the view and crops its centre.
        if (article.thumbnail != null && !article.thumbnail.isNullOrBlank()) {
            holder.mImageThumb.visibility = View.VISIBLE
            Picasso.get().load(article.thumbnail?.getBaseImageUrl()).fit().
                    centerCrop().
                    into(holder.mImageThumb)

        } else holder.mImageThumb.visibility = View.GONE


        // The listener receives the position from this bind, and each rebind replaces the previous
        // listener.
        holder.itemView.setOnClickListener {
            mListener.onListInteraction(position)
        }
    }

    override fun getItemCount(): Int {
        return mArticles.size
    }

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val mImageThumb: ImageView = mView.findViewById(R.id.img_thumb)
        val mTitleText: TextView = mView.findViewById(R.id.txt_title)
        val mInfoPublishDateTime: TextView = mView.findViewById(R.id.txt_info_2)
        val mImageClock: ImageView = mView.findViewById(R.id.img_clock)
        val mInfoReadingTime: TextView = mView.findViewById(R.id.txt_read_time)
        val mImageFav: ImageView = mView.findViewById(R.id.img_fav)
    }

}
