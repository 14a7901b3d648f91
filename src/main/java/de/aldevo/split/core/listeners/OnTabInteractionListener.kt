package de.aldevo.split.core.listeners

/**
 * MainTab bottom navigation click listener
 */
interface OnTabInteractionListener {

    /**
     * The position is nullable, so implementers must handle a null tab position.
     */
    fun onTabInteraction(position: Int?)

}
