/*
 * Renders a single line of text into a bitmap sized from the measured text width and the paint's
 * font metrics.
 */
package de.aldevo.split.common.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

fun Context.textAsBitmap(text: String, textSize: Float, textColor: Int): Bitmap {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.textSize = textSize
    paint.color = textColor
    paint.textAlign = Paint.Align.LEFT
    // Drawing at y = baseline puts the top of the tallest glyph at row 0.
    val baseline = -paint.ascent() // ascent() is negative
    val width = (paint.measureText(text) + 0.0f)
    val height = baseline + paint.descent() + 0.0f
    // Width is at least 1 because an empty string measures 0 and createBitmap rejects a zero size.
    val image = Bitmap.createBitmap(width.toInt().coerceAtLeast(1), height.toInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(image)
    canvas.drawText(text, 0f, baseline, paint)
    return image
}
