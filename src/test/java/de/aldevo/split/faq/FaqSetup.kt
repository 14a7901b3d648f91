package de.aldevo.split.faq

import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.aldevo.split.R
import de.aldevo.split.common.extensions.setCurrentAppState
import de.aldevo.split.common.extensions.setCurrentModuleColor
import de.aldevo.split.common.extensions.setCurrentSelectedInstance
import de.aldevo.split.common.extensions.setCurrentSelectedSlug
import de.aldevo.split.common.extensions.setFirstTimeTutorial
import de.aldevo.split.core.datasource.model.Instance

/** The state module selection leaves for FAQ of instance 1 (Germany, English), tutorial seen. */
fun SharedPreferences.selectFaq() {
    setCurrentSelectedInstance(Instance(1, "English", "Germany"))
    setCurrentSelectedSlug("faq")
    setCurrentModuleColor("#1E88E5")
    setCurrentAppState("APP_STATE_MAIN_ACTIVITY")
    setFirstTimeTutorial(false)
}

/** Every row of [list] as its adapter binds it, in adapter order (pages off screen included). */
fun rows(list: RecyclerView): List<View> {
    @Suppress("UNCHECKED_CAST")
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return (0 until adapter.itemCount).map { position ->
        adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }
}

/** The titles of the rows of [list]. */
fun rowTitles(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.txt_title).text.toString() }

/** Title and first info line of each row of [list]. */
fun rowTitlesAndInfo(list: RecyclerView) = rows(list).map {
    it.findViewById<TextView>(R.id.txt_title).text.toString() + " | " + it.findViewById<TextView>(R.id.txt_info_1).text
}
