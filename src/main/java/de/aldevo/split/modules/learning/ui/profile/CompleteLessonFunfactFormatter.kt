/*
 * Gives the image viewer each fun fact's URL: its image path passed through getBaseImageUrl, or
 * null when that path is null.
 */
package de.aldevo.split.modules.learning.ui.profile

import com.stfalcon.frescoimageviewer.ImageViewer

import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.modules.learning.datasource.models.funfact.SimpleFunFact

/**
 * The image viewer shows each fun fact's image.
 */
class CompleteLessonFunfactFormatter : ImageViewer.Formatter<SimpleFunFact> {

    override fun format(funFact: SimpleFunFact): String? {
        return funFact.imageUrl?.getBaseImageUrl()
    }
}
