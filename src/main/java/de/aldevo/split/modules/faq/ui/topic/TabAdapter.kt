/*
 * Shows a row of text tabs, marking the tab at selectedPosition as selected and showing its
 * underline. A tap is reported through OnTabInteractionListener with that tab's position. The
 * adapter never changes selectedPosition itself, so the owner must set it and rebind to move the
 * highlight.
 */
package de.aldevo.split.modules.faq.ui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.aldevo.split.R
import de.aldevo.split.core.listeners.OnTabInteractionListener

class TabAdapter(
    private var mValues: List<String>,
    val mListener: OnTabInteractionListener
) : RecyclerView.Adapter<TabAdapter.ViewHolder>() {

    /**
     * Starts at 0, so the first tab is highlighted until the owner changes it.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_tab, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.mTabText.text = mValues[position]

        // Both branches set the state because holders are recycled; otherwise a reused row could
        // keep an old underline.
        if (position == selectedPosition) {

            holder.mTabText.isSelected = true
            holder.mUnderline.visibility = View.VISIBLE


        } else {
            holder.mTabText.isSelected = false
            // INVISIBLE rather than GONE keeps the underline's space in the layout.
            holder.mUnderline.visibility = View.INVISIBLE
        }

        // The listener captures the position at bind time.
        holder.mTabText.setOnClickListener {
            mListener.onTabInteraction(position)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTabText: TextView = mView.findViewById<View>(R.id.txt_tab) as TextView
        val mUnderline: View = mView.findViewById(R.id.underline)
    }
}
