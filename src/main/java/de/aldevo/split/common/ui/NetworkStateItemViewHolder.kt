/*
 * Builds a list row that shows a network state: a spinner while a load runs, a retry button when
 * it fails, and an error text whenever a message exists. create inflates the row and wires the
 * retry button to the supplied callback once, in init, and each bind then sets the three views
 * again.
 */
package de.aldevo.split.common.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.aldevo.split.common.datasource.repository.NetworkState
import de.aldevo.split.common.datasource.repository.Status
import de.aldevo.split.R

class NetworkStateItemViewHolder(view: View, private val retryCallback: () -> Unit)
    : RecyclerView.ViewHolder(view) {
    private val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
    private val retry = view.findViewById<Button>(R.id.retry_button)
    private val errorMsg = view.findViewById<TextView>(R.id.error_msg)

    init {
        retry.setOnClickListener { retryCallback() }
    }

    fun bindTo(networkState: NetworkState?) {
        // A null state fails every check, so all three views are hidden and the text is cleared.
        progressBar.visibility = toVisibility(networkState.takeIf { it?.status == Status.RUNNING } != null)
        retry.visibility = toVisibility(networkState.takeIf { it?.status == Status.FAILED } != null)
        errorMsg.visibility = toVisibility(networkState.takeIf { it?.msg != null } != null)
        errorMsg.text = networkState?.msg
    }

    companion object {
        fun create(parent: ViewGroup, retryCallback: () -> Unit): NetworkStateItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.network_state_item, parent, false)
            return NetworkStateItemViewHolder(view, retryCallback)
        }

        /**
         * GONE rather than INVISIBLE, so hidden views take no space in the row.
         */
        fun toVisibility(constraint: Boolean): Int = if (constraint) View.VISIBLE else View.GONE
    }
}
