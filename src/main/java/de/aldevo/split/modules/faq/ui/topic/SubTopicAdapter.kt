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
import de.aldevo.split.common.extensions.parseDateToDDMMYYYY
import de.aldevo.split.common.extensions.setPlaceHolderColor
import de.aldevo.split.common.utils.TextFormatUtil
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.modules.faq.datasource.models.categories.Category

/**
 * Every row uses the same layout, chosen by isGrid. The image placeholder colour comes from prefs.
 */
class SubTopicAdapter(
    private var prefs: SharedPreferences,
    private var mCategories: ArrayList<Category>,
    val isGrid: Boolean,
    val mListener: OnListInteractionListener
) :
    RecyclerView.Adapter<SubTopicAdapter.ViewHolder>() {

    /**
     * Both layouts must contain img_thumb, txt_title, txt_info_1 and txt_info_2, since ViewHolder
     * looks up all four. attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if(isGrid){
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.grid_sub_topic, parent, false)
            return ViewHolder(itemView)
        } else {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.list_sub_topic, parent, false)
            return ViewHolder(itemView)
        }
    }

    override fun getItemCount(): Int {
        return mCategories.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.itemView) {
            val topic = mCategories[position]
            holder.mTitleText.text = topic.name
            holder.mImageThumb.setPlaceHolderColor(prefs.getCurrentModuleColor())
            // A null topics list counts as 0 topics.
            if(topic.articles != null){
                holder.mInfoText1.text = TextFormatUtil.getTopicArticleCount(context, topic.topics?.size ?: 0, topic.articles?.size!!)
            } else holder.mInfoText1.text = ""
            // Null or blank thumbnails never reach Picasso. fit() waits until the view is
            // measured, and centerCrop then fills the thumb. Without one, a recycled row drops
            // its previous image and any load still running for it.
            if(!topic.thumbnail.isNullOrBlank()){
                Picasso.get().load(topic.thumbnail?.getBaseImageUrl()).fit().centerCrop().into(holder.mImageThumb)
            } else {
                Picasso.get().cancelRequest(holder.mImageThumb)
                holder.mImageThumb.setImageDrawable(null)
            }
            // A null updatedAt shows no date. An empty one shows "no data", and anything else
            // goes through parseDateToDDMMYYYY.
            topic.updatedAt?.let {
                if (it.isNotEmpty()) {
                    holder.mInfoText2.text = topic.updatedAt?.parseDateToDDMMYYYY()
                } else {
                    holder.mInfoText2.text = "no data"
                }
            } ?: run { holder.mInfoText2.text = "" }
            // The listener receives the position captured at bind time, not the Category.
            holder.itemView.setOnClickListener { mListener.onListInteraction(position) }
        }
    }

    // Counts the categories whose parent is the given category
    private fun getTopicCount(category: Category): Int{
        return mCategories.filter { it.parent_id != null && it.parent_id == category.id.toInt() }.size
    }

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val mImageThumb: ImageView = mView.findViewById(R.id.img_thumb)
        val mTitleText: TextView = mView.findViewById(R.id.txt_title)
        val mInfoText1: TextView = mView.findViewById(R.id.txt_info_1)
        val mInfoText2: TextView = mView.findViewById(R.id.txt_info_2)

    }
}
