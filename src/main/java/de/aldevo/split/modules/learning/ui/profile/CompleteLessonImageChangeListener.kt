package de.aldevo.split.modules.learning.ui.profile

import com.stfalcon.frescoimageviewer.ImageViewer

import de.aldevo.split.common.widgets.FunfactOverlayView
import de.aldevo.split.modules.learning.datasource.models.funfact.SimpleFunFact

/**
 * Shows the title of the fun fact on screen and its place in the list on the overlay.
 */
class CompleteLessonImageChangeListener(
    private val overlay: FunfactOverlayView,
    private val funfacts: ArrayList<SimpleFunFact>
) : ImageViewer.OnImageChangeListener {

    override fun onImageChange(position: Int) {
        val funFact = funfacts[position]
        overlay.update(funFact.id, funFact.title, position + 1, funfacts.size, funFact.imageUrl)
    }
}
