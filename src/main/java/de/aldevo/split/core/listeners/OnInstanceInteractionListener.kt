package de.aldevo.split.core.listeners

/**
 * Instance Expandable RecyclerView click listener
 */
interface OnInstanceInteractionListener {

    /**
     * groupPosition indexes the country list and childPosition that country's languages.
     */
    fun onInstanceInteraction(groupPosition: Int, childPosition: Int)
}
