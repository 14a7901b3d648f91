package de.aldevo.split.learning

import android.graphics.Paint
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPaint

/**
 * Robolectric's legacy graphics (the only mode it has on Linux Arm) measure a font as 0 high, so a
 * text drawn into a bitmap of its own height (the lesson badges) cannot be made. This gives the
 * font the height a device gives it.
 */
@Implements(Paint::class)
class LearnFontMetrics : ShadowPaint() {
    @Implementation
    protected fun ascent(): Float = -0.93f * textSize

    @Implementation
    protected fun descent(): Float = 0.24f * textSize
}
