/*
 * Shows two full-screen dialogs that cannot be dismissed with back or an outside tap: one for a
 * lesson (thumbnail, number, title, description) and one for a question with its order label. Both
 * follow the same order. They create the dialog with the custom style and drop the title bar. They
 * set the content layout before any view lookup, size the root frame to the screen height, fill in
 * the texts and show the dialog. In each, only the close button dismisses it.
 */
package de.aldevo.split.common.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import de.aldevo.split.R
import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson

class DialogUtils {
    fun displayPopupDialog(activity: Activity, lesson: LearnLesson) {
        val dialog = Dialog(activity, R.style.CustomDialog)
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_popup)
        dialog.setCancelable(false)

        // set dialog size to screen size
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        // The height comes from the default display; the width follows the parent through
        // MATCH_PARENT.
        display.getSize(size)
        val height = size.y
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
        val dialogView = dialog.findViewById<FrameLayout>(R.id.frame_dialog)
        dialogView.layoutParams = layoutParams

        // set image header
        val imgThumb = dialog.findViewById<ImageView>(R.id.img_thumb)
        // A null or blank thumbnail skips loading, so the image view keeps whatever the layout
        // gives it.
        lesson.thumbnail?.takeUnless { it.isNullOrBlank() }?.let {
            Picasso.get()
                    .load(it.getBaseImageUrl())
                    .fit()
                    .centerCrop()
                    .into(imgThumb)
        }
        // set title
        dialog.findViewById<TextView>(R.id.txt_lesson_number).text = activity.getString(R.string.txt_lesson) + " " + lesson.order
        dialog.findViewById<TextView>(R.id.txt_title).text = lesson.title
        dialog.findViewById<TextView>(R.id.txt_desc).text = lesson.description
        // close dialog
        val btnClose = dialog.findViewById<TextView>(R.id.btn_close)
        // With setCancelable(false), this button is the only way to close the dialog.
        btnClose.setOnClickListener { dialog.cancel() }

        dialog.show()
    }

    fun displayQuestionDialog(activity: Activity, questionOrder: String, questionTitle: String) {
        val dialog = Dialog(activity, R.style.CustomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_question)
        dialog.setCancelable(false)

        // set dialog size to screen size
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val height = size.y
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
        val dialogView = dialog.findViewById<FrameLayout>(R.id.frame_dialog)
        dialogView.layoutParams = layoutParams

        // initiate dialog layout
        dialog.findViewById<TextView>(R.id.txt_order).text = questionOrder
        dialog.findViewById<TextView>(R.id.txt_question).text = questionTitle

        // close dialog
        val btnClose = dialog.findViewById<FrameLayout>(R.id.btn_close)
        btnClose.setOnClickListener { dialog.cancel() }

        dialog.show()
    }
}
