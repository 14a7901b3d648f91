/*
 * Text view that reveals its text one character at a time. animateText resets the state and
 * schedules characterAdder, which reposts itself every mDelay milliseconds. When the text is
 * complete, or stopAnimateText cuts it short, the completed flag is set and the bound button
 * becomes visible.
 */
package de.aldevo.split.common.widgets

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

class TextViewRPGEffect : TextView {

	private var mButton: View? = null
	private var mText: CharSequence? = null
	private var mIndex = 0
	private var mDelay = 50L // Default
	private val mHandler = Handler()
	private var mCompleted = false

	/**
	 * Shows one more character on each run and reschedules itself until the whole text is shown.
	 */
	private val characterAdder = object : Runnable {
		override fun run() {
			// mIndex is read, then incremented, so for "abc" the runs show "", "a", "ab" and
			// "abc", and the last run leaves mIndex at 4, which ends the loop.
			setText(mText!!.subSequence(0, mIndex++))
			if (mIndex <= mText!!.length) {
				mHandler.postDelayed(this, mDelay)
			} else {
				mCompleted = true
				mButton?.apply {
					visibility = View.VISIBLE
				}
			}
		}
	}

	/**
	 * Standard [TextView] constructor
	 */
	constructor(context: Context) : super(context)

	/**
	 * Standard [TextView] constructor
	 */
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	fun animateText(text: CharSequence) {
		mText = text
		mIndex = 0

		setText("")
		mCompleted = false
		// Removing pending runs first keeps a restarted animation from running two chains that
		// both advance mIndex.
		mHandler.removeCallbacks(characterAdder)
		mHandler.postDelayed(characterAdder, mDelay)
	}

	fun stopAnimateText() {
		mCompleted = true
		mButton?.apply {
			visibility = View.VISIBLE
		}
		mHandler.removeCallbacks(characterAdder)
		// Shows the full text at once, and if animateText was never called, mText is null and the
		// text is cleared.
		setText(mText)
	}

	/**
	 * Each run reads mDelay when it reposts, so a change also affects an animation in progress.
	 */
	fun setCharacterDelay(millis: Long) {
		mDelay = millis
	}

	fun isCompletedAnimated(): Boolean {
		return mCompleted
	}

	fun bindWithNextButton(button: View) {
		mButton = button
	}
}
