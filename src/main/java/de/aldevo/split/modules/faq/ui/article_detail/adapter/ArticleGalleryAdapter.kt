/*
 * Supplies one image page per ArticleGallery item. Each page is built in code as a full-width
 * ImageView of fixed height, and Picasso loads the image into it. A tap first gives the listener
 * the page index and then starts GalleryActivity with the whole list and that same index.
 */
package de.aldevo.split.modules.faq.ui.article_detail.adapter

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import de.aldevo.split.R
import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.modules.faq.datasource.models.articles.ArticleGallery
import de.aldevo.split.modules.faq.ui.article_detail.GalleryActivity

/**
 * One full-width image page per gallery item. A tap reports the position and opens the whole
 * gallery in GalleryActivity at that page.
 */
class ArticleGalleryAdapter(
    private var activity: Activity,
    private val mValues: ArrayList<ArticleGallery>,
    val mListener: OnListInteractionListener
) : RecyclerView.Adapter<ArticleGalleryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val imageView = ImageView(parent.context)
        // Width fills the list, and height is the content_img_size dimension in pixels, cut down
        // to a whole number by toInt.
        imageView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            parent.resources.getDimension(R.dimen.content_img_size).toInt()
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // A null or blank URL skips the load. With fit() and centerCrop() Picasso scales the
        // picture to the view's measured size.
        if (!item.imageUrl.isNullOrBlank()) {
            Picasso.get().load(item.imageUrl?.getBaseImageUrl()).fit().centerCrop().into(holder.mImage)
        }

        holder.itemView.setOnClickListener {
            mListener.onListInteraction(position)
            val intent = Intent(activity, GalleryActivity::class.java)
            // The extras gallery and position carry the full list, as parcelables, and the tapped
            // index to the new screen.
            intent.putParcelableArrayListExtra("gallery", mValues)
            intent.putExtra("position", position)
            activity.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mImage: ImageView) : RecyclerView.ViewHolder(mImage)
}
