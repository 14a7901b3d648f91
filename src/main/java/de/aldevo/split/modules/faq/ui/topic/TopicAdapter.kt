/*
 * Binds a list of categories to RecyclerView rows, using one of two layouts for every row as
 * chosen by isGrid when the adapter is built. Each bind sets the category name, tints the
 * thumbnail placeholder with the current module colour read from the shared preferences, and
 * starts a Picasso load only when the category has a thumbnail. It also writes a topic and article
 * count line and forwards row clicks to the listener as the row's position.
 */
package de.aldevo.split.modules.faq.ui.topic

import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import de.aldevo.split.R
import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.common.extensions.getCurrentModuleColor
import de.aldevo.split.common.extensions.setPlaceHolderColor
import de.aldevo.split.common.utils.TextFormatUtil
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.modules.faq.datasource.models.categories.Category

class TopicAdapter(
        private var prefs: SharedPreferences,
        private var mCategories: List<Category>,
        val isGrid: Boolean,
        val mListener: OnListInteractionListener)
    : RecyclerView.Adapter<TopicAdapter.ViewHolder>() {

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val mImageThumb: ImageView = mView.findViewById(R.id.img_thumb)
        val mTitleText: TextView = mView.findViewById(R.id.txt_title)
        val mInfoText1: TextView = mView.findViewById(R.id.txt_info_1)
        val mInfoText2: TextView = mView.findViewById(R.id.txt_info_2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // viewType is ignored, so every row gets the same layout, and both layouts need all four
        // view ids that the ViewHolder looks up.
        return if (isGrid) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.grid_topic, parent, false)
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_topic, parent, false)
            ViewHolder(view)
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val context = holder.itemView.context
        val category = mCategories[position]

        holder.mTitleText.text = category.name
        // The placeholder colour is applied before any load, so a category without a thumbnail
        // still shows the module colour.
        holder.mImageThumb.setPlaceHolderColor(prefs.getCurrentModuleColor())
        if(category.thumbnail.isNullOrBlank().not()){
            Picasso.get()
                    .load(category.thumbnail?.getBaseImageUrl())
                    .fit()
                    .centerCrop()
                    .into(holder.mImageThumb)
        }

        // Both topics and articles must be non-null here, because the !! calls throw on a category
        // that lacks either.
        holder.mInfoText1.text = TextFormatUtil.getTopicArticleCount(context, category.topics!!.size, category.articles!!.size)

        holder.itemView.setOnClickListener {
            // The position is captured at bind time and passed to the listener unchanged.
            mListener.onListInteraction(position)
        }

    }

    /**
     * Scans the whole list for categories whose parent_id equals this category's id as an Int; for
     * example, id 5 with two rows whose parent_id is 5 gives 2.
     */
    private fun getTopicCount(category: Category) : Int {
        val subTopicList : ArrayList<Category> = ArrayList()
        mCategories.forEach{ categ ->
            if(categ.parent_id == category.id.toInt()){
                subTopicList.add(categ)
            }
        }
        return subTopicList.size
    }

    override fun getItemCount(): Int {
        return mCategories.size
    }

}
