/*
 * Overlay laid over an image viewer that shows a description, a position caption and a close
 * button. Every constructor inflates the layout first, so the setters can find its views. The
 * close button dismisses the ImageViewer last passed to setImageViewer.
 */
package de.aldevo.split.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.stfalcon.frescoimageviewer.ImageViewer

import de.aldevo.split.R

class FunfactOverlayView : RelativeLayout {

	/**
	 * Stays null until setImageViewer is called, and while it is null, pressing close does
	 * nothing.
	 */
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

	fun setDescription(description: String?) {
		val textView: TextView = findViewById(R.id.txt_description)
		textView.text = description
	}

	/**
	 * Makes the caption view visible on every call, even when caption is null.
	 */
	fun setCaption(caption: String?) {
		val textView: TextView = findViewById(R.id.txt_caption)
		textView.visibility = View.VISIBLE
		findViewById<TextView>(R.id.txt_caption).text = caption
	}

	/**
	 * Shows the fun fact's title and its place in the gallery, e.g. "2/5".
	 */
	fun update(id: Int?, question: String?, index: Int, total: Int, answer: String?) {
		setDescription(question)
		setCaption("$index/$total")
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
		mImageViewer?.onDismiss()
	}

	private fun init() {
		// Passing this as the root attaches the inflated views to this layout, which lets
		// findViewById on this view reach txt_description and txt_caption.
		val view = inflate(context, R.layout.view_funfact_overlay, this)
		view.findViewById<ImageView>(R.id.btn_close).setOnClickListener { pressedBackButton() }
	}
}
