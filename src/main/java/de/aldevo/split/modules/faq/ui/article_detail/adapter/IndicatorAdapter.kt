/*
 * Draws mSize indicator images, using the filled icon for the item at selectPostion and the
 * outline icon for all others. selectedIndex moves the highlight and redraws the list.
 */
package de.aldevo.split.modules.faq.ui.article_detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import de.aldevo.split.R

class IndicatorAdapter(
    private val mSize: Int
) : RecyclerView.Adapter<IndicatorAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first indicator is filled; a value outside 0 until mSize fills none.
     */
    var selectPostion = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_indicator, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == selectPostion) {
            holder.mImage.setImageResource(R.drawable.icon_indicator_fill)
        }else{
            holder.mImage.setImageResource(R.drawable.icon_indicator)
        }
    }

    override fun getItemCount(): Int = mSize

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mImage: ImageView = mView.findViewById(R.id.img_indicator)
    }

    fun selectedIndex(position: Int){
        // An unchanged position does nothing; otherwise every row is rebound, e.g. moving from 0
        // to 2 clears indicator 0 and fills indicator 2.
        if (selectPostion != position) {
            selectPostion = position
            notifyDataSetChanged()
        }
    }

}
