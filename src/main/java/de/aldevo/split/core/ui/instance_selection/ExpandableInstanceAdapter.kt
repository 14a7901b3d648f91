/*
 * Feeds a two-level expandable list in which each country is a group row and its languages are the
 * child rows, built on the advrecyclerview expandable adapter base. A group row turns gray while
 * expanded and white while collapsed, and is repainted only when its expand-state flags report a
 * change. A tap on a child row passes the group and child positions to the listener.
 * updateSelectedInstance stores a selected pair and rebinds every row, so only the child at that
 * pair shows its check image.
 */
package de.aldevo.split.core.ui.instance_selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import de.aldevo.split.R
import de.aldevo.split.core.datasource.model.Country
import de.aldevo.split.core.listeners.OnInstanceInteractionListener

class ExpandableInstanceAdapter(
    countryList: List<Country>,
    listener: OnInstanceInteractionListener
) : AbstractExpandableItemAdapter<ExpandableInstanceAdapter.MyGroupViewHolder, ExpandableInstanceAdapter.MyChildViewHolder>() {

    private var mCountryList: List<Country>? = null
    private var mListener: OnInstanceInteractionListener? = null

    /**
     * A value of -1 means nothing is selected, because no real position can match it. No check
     * image shows until updateSelectedInstance is called.
     */
    private var selectedGroup = -1

    private var selectedChild = -1

    abstract class MyBaseViewHolder(v: View) : AbstractExpandableItemViewHolder(v) {
        var mContainer: FrameLayout = v.findViewById(R.id.container)
        var mTextView: TextView = v.findViewById(android.R.id.text1)
    }

    class MyGroupViewHolder(v: View) : MyBaseViewHolder(v)

    class MyChildViewHolder(v: View) : MyBaseViewHolder(v) {
        var mCheckImage: ImageView = v.findViewById(R.id.img_check)
    }

    init {
        mCountryList = countryList
        mListener = listener
        setHasStableIds(true) // this is required for expandable feature.
    }

    override fun getGroupCount(): Int {
        return mCountryList!!.size
    }

    override fun getChildCount(groupPosition: Int): Int {
        return mCountryList!![groupPosition].languages.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        // This method need to return unique value within all group items.
        return groupPosition.toLong()
    }

    /**
     * A language with a null id throws here, so every language needs an id to bind.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // This method need to return unique value within this group.
        return mCountryList!![groupPosition].languages[childPosition].id!!.toLong()
    }

    override fun getGroupItemViewType(groupPosition: Int): Int {
        return 0
    }

    override fun getChildItemViewType(groupPosition: Int, childPosition: Int): Int {
        return 0
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): MyGroupViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.list_country, parent, false)
        return MyGroupViewHolder(v)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): MyChildViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.list_language, parent, false)
        return MyChildViewHolder(v)
    }

    override fun onBindGroupViewHolder(
        holder: MyGroupViewHolder,
        groupPosition: Int,
        viewType: Int
    ) {
        // group item
        val country = mCountryList!![groupPosition]
        // set text
        holder.mTextView.text = country.name
        // mark as clickable
        holder.itemView.isClickable = true
        val expandState = holder.expandStateFlags
        // check if the expand state was updated
        if (expandState and RecyclerViewExpandableItemManager.STATE_FLAG_IS_UPDATED != 0) {
            val expanded = expandState and RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED != 0
            val bgResId: Int
            if (expanded) {
                bgResId = R.color.gray
            } else {
                bgResId = R.color.white
            }
            holder.mContainer.setBackgroundResource(bgResId)
        }
    }

    override fun onBindChildViewHolder(
        holder: MyChildViewHolder,
        groupPosition: Int,
        childPosition: Int,
        viewType: Int
    ) {
        // child item
        val language = mCountryList!![groupPosition].languages[childPosition]
        holder.mTextView.text = language.name
        // The check shows only when both positions match the stored pair. For example, a selection
        // of (1, 0) marks only the first language of the second country.
        if (groupPosition == selectedGroup && childPosition == selectedChild) {
            holder.mCheckImage.visibility = View.VISIBLE
        } else {
            holder.mCheckImage.visibility = View.INVISIBLE
        }
        // The listener gets the positions captured when this row was last bound.
        holder.itemView.setOnClickListener {
            mListener!!.onInstanceInteraction(
                groupPosition,
                childPosition
            )
        }
    }

    fun updateSelectedInstance(groupPosition: Int, childPosition: Int) {
        selectedGroup = groupPosition
        selectedChild = childPosition
        // Every row is redrawn because the previously checked child and the new one may sit in
        // different groups.
        notifyDataSetChanged()
    }

    /**
     * A group expands or collapses on tap only while its row is enabled and clickable, and
     * onBindGroupViewHolder always sets it clickable.
     */
    override fun onCheckCanExpandOrCollapseGroup(
        holder: MyGroupViewHolder,
        groupPosition: Int,
        x: Int,
        y: Int,
        expand: Boolean
    ): Boolean {
        // check is enabled
        return if (!holder.itemView.isEnabled || !holder.itemView.isClickable) false else true
    }
}
