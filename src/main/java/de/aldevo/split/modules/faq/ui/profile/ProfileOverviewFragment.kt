/*
 * Shows the profile summary: the number of favorite articles, the number of read articles and the
 * total reading time. newInstance writes the three values into the arguments, onCreate reads them
 * back, and onViewCreated writes them into the text views. Tapping a count calls the listener with
 * page 1 or 2, and ProfileFragment uses that index to switch its pager. The listener must be set
 * before a tap, because it is dereferenced with !!.
 */
package de.aldevo.split.modules.faq.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import de.aldevo.split.R
import de.aldevo.split.common.extensions.convertToAllReadingTime
import de.aldevo.split.core.listeners.OnTabInteractionListener

import kotlinx.android.synthetic.main.fragment_profile_overview.*

class ProfileOverviewFragment : Fragment() {

    // These three stay null when there are no arguments, and toString on a null value then prints
    // "null".
    private var favCount: Int? = null
    private var readCount: Int? = null
    private var readingTime: Long? = null

    // Not kept in the arguments; the creating fragment assigns it right after newInstance.
    var listener: OnTabInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            favCount = it.getInt(ARG_FAV_COUNT)
            readCount = it.getInt(ARG_READ_COUNT)
            readingTime = it.getLong(ARG_TOTAL_READING_TIME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_overview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        txt_fav_count.text = favCount.toString()
        txt_fav_count.setOnClickListener {
            // 1 and 2 are the favorites and read page positions in ProfileFragment's pager.
            listener!!.onTabInteraction(1)
        }
        txt_read_count.text = readCount.toString()
        txt_read_count.setOnClickListener {
            listener!!.onTabInteraction(2)
        }
        // The label and the value from convertToAllReadingTime are joined with a single space.
        txt_reading_time.text = getString(R.string.txt_reading_time) + " " + readingTime.convertToAllReadingTime()
    }

    companion object {

        private const val ARG_FAV_COUNT = "fav_count"
        private const val ARG_READ_COUNT = "read_count"
        private const val ARG_TOTAL_READING_TIME = "reading_time"

        @JvmStatic
        fun newInstance(favCount: Int, readCount: Int, readingTime: Long?) =
            ProfileOverviewFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_FAV_COUNT, favCount)
                    putInt(ARG_READ_COUNT, readCount)
                    // A null reading time is stored as 0L, so onCreate always reads back a number.
                    putLong(ARG_TOTAL_READING_TIME, readingTime ?: 0L)
                }
            }
    }
}
