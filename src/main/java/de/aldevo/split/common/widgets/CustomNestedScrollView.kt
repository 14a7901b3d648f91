package de.aldevo.split.common.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

/**
 * The scroll view of the learning article screen.
 */
class CustomNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs)
