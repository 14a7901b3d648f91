/*
 * Loads a remote image into an ImageView through Picasso, scales it to the device screen width
 * while keeping its aspect ratio, and fades the view in once loading ends. The view starts fully
 * transparent, and both callbacks run the same 600 ms alpha animation, so the view becomes visible
 * even when loading fails.
 */
package de.aldevo.split.common.extensions

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import de.aldevo.split.common.constants.AppConstants

fun ImageView.displayImageFromURL(activity: AppCompatActivity, url: String) {
    this.alpha = 0f
    // noFade turns off Picasso's own fade, so only the manual alpha animation runs.
    Picasso
        .get()
        .load(url.getBaseImageUrl())
        .transform(
            getTransformation(
                activity
            )
        )
        .noFade()
        .into(this, object : Callback {
            override fun onSuccess() {
                this@displayImageFromURL.animate().setDuration(600).alpha(1f).start()
            }

            override fun onError(e: Exception?) {
                this@displayImageFromURL.animate().setDuration(600).alpha(1f).start()
            }

        })
}


private fun getTransformation(activity: AppCompatActivity): Transformation {
    return object : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            val desiredWidth = AppConstants.getDeviceScreenSize(activity).widthPixels
            // Height keeps the source ratio: a 500x250 source on a screen 1080 pixels wide becomes
            // 1080x540.
            val desiredHeight = desiredWidth * (source.height.toDouble() / source.width)

            val result = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight.toInt(), false)
            // Picasso expects the source to be recycled when a new bitmap is returned. When
            // createScaledBitmap hands back the same instance, that instance must stay alive.
            if (result != source) {
                source.recycle()
            }
            return result
        }

        /**
         * The key holds the screen width, so a result scaled for another width is not reused.
         */
        override fun key(): String {
            return "transformation desiredWidth" + AppConstants.getDeviceScreenSize(activity).widthPixels
        }
    }
}
