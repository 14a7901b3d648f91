/*
 * Shows top-ten articles as rows of a RecyclerView, with a single row layout. Every bind sets or
 * resets each varying part of the row: the date, the reading time, the favourite icon, the read
 * dimming and the thumbnail. This keeps a recycled holder from showing values left over from the
 * article it showed before. A row click reaches the listener as the row's position, which the
 * listener maps back to its own list.
 */
package de.aldevo.split.modules.faq.ui.topten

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
import de.aldevo.split.modules.faq.datasource.models.topten.TopTenArticle

/**
 * The adapter reads the given list by position and never changes it, so the caller's list order
 * defines the row order.
 */
class TopTenArticleAdapter(
        private var mArticles: ArrayList<TopTenArticle>,
        val mListener: OnListInteractionListener
) : RecyclerView.Adapter<TopTenArticleAdapter.ViewHolder>() {

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val mImageThumb: ImageView = mView.findViewById(R.id.img_thumb)
        val mTitleText: TextView = mView.findViewById(R.id.txt_title)
        val mInfoPublishDateTime: TextView = mView.findViewById(R.id.txt_info_2)
        val mImageClock: ImageView = mView.findViewById(R.id.img_clock)
        val mInfoReadingTime: TextView = mView.findViewById(R.id.txt_read_time)
        val mImageFav: ImageView = mView.findViewById(R.id.img_fav)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_sub_topic, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val article = mArticles[position]
        holder.mTitleText.text = article.title

        // The empty text in the else branch clears a date that a recycled row may still show.
        if (article.updated != null) {
            holder.mInfoPublishDateTime.text = article.updated!!.parseDateToDDMMYYYY()
        } else {
            holder.mInfoPublishDateTime.text = ""
        }

        // A duration of zero or none hides both the clock icon and the reading time. Any other
        // value shows both.
        if (article.duration != null) {
            if (article.duration != 0L) {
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

        // Only the value 1 marks a favourite; any other value, including 0, hides the icon.
        holder.mImageFav.visibility = if (article.isFav == 1) View.VISIBLE else View.GONE

        // Read articles are dimmed to 30% opacity, and the reset to full opacity undoes this when
        // a row is reused for an unread article.
        if (article.isRead == 1) {
            holder.itemView.alpha = 0.3f
        } else {
            holder.itemView.alpha = 1.0f
        }

        // A null, empty or whitespace-only thumbnail hides the image view rather than leaving an
        // earlier picture in it.
        if(article.thumbnail.isNullOrBlank()){
            holder.mImageThumb.visibility = View.GONE
        }
        else{
            holder.mImageThumb.visibility = View.VISIBLE
            Picasso.get()
                    .load(article.thumbnail?.getBaseImageUrl())
                    .fit()
                    .centerCrop()
                    .into(holder.mImageThumb)
        }

        holder.itemView.setOnClickListener {
            // The callback passes only the position, so the receiver must index the same list
            // order this adapter was given.
            mListener.onListInteraction(position)
        }

    }

    override fun getItemCount(): Int {
        return mArticles.size
    }

}
