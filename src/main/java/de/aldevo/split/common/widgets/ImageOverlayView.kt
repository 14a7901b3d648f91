/*
 * Overlay for an image viewer that shows one description text and a close button. Each constructor
 * inflates the layout, and the close button dismisses the ImageViewer stored by setImageViewer, if
 * one was set.
 */
package de.aldevo.split.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.stfalcon.frescoimageviewer.ImageViewer

import de.aldevo.split.R

class ImageOverlayView : RelativeLayout {
	private var mImageViewer: ImageViewer? = null

	/**
	 * Standard [android.view.View] constructor
	 */
	constructor(context: Context) : super(context) {
		init()
	}

	/**
	 * Standard [android.view.View] constructor
	 */
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		init()
	}

	/**
	 * Standard [android.view.View] constructor
	 */
	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	/**
	 * Sets the description
	 * @param description
	 */
	fun setDescription(description: String?) {
		// The !! throws NullPointerException if the inflated layout has no view with this id.
		val textView = findViewById<TextView>(R.id.txt_desctiopn)!!
		textView.text = description
	}

	/**
	 * Sets an [ImageViewer]
	 * @param imageViewer
	 */
	fun setImageViewer(imageViewer: ImageViewer) {
		mImageViewer = imageViewer
	}

	/**
	 * Pressed back button.
	 */
	private fun pressedBackButton() {
		// Before setImageViewer runs, mImageViewer is null and a tap on close has no effect.
		mImageViewer?.onDismiss()
	}

	private fun init() {
		// Attaching to this lets the button lookup here and later setDescription calls find views
		// inside this layout.
		val view = inflate(context, R.layout.view_image_overlay, this)
		view.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
			pressedBackButton()
		}
	}
}
