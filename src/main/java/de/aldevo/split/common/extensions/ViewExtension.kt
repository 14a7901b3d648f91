/*
 * Sets view placeholder backgrounds from a color string and loads level thumbnails through
 * Picasso. When the string is null or cannot be parsed, a resource color is used instead. A string
 * containing "#" goes to Color.parseColor. Any other string is split on commas into red, green,
 * blue and a 0–1 alpha that is scaled to 0–255. The ViewGroup and ImageView versions parse the
 * same way and differ only in their fallback color.
 */
package de.aldevo.split.common.extensions

import android.graphics.Color
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import com.squareup.picasso.Picasso
import de.aldevo.split.R
import de.aldevo.split.common.constants.AppConstants

/**
 * Function to set the default color of view group based on passed string
 */
fun ViewGroup.setPlaceHolderColor(color: String?) {
    if (color != null) {
        try {
            if (color.contains("#")) {
                this.setBackgroundColor(Color.parseColor(color))
            } else {
                val r = color.split(",")
                // Drops the first five characters of the first part to reach the red value, e.g.
                // "rgba(12,34,56,0.5)" gives "rgba(12" and then 12.
                val red = r[0].substring(5, r[0].length).toFloat()
                val green = r[1].toFloat()
                val blue = r[2].toFloat()
                // Strips the last character of the fourth part and scales it: "0.5)" becomes 0.5,
                // then 127.5, which toInt later truncates to 127.
                val alpha = r[3].substring(0, r[3].length - 1).toFloat() * 255.0f

                Log.e("TEST", "R $red G $green B $blue A $alpha")
                this.setBackgroundColor(Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt()))
            }
        } catch(e: Exception) {
            // Any parse failure, such as a malformed "#" color or fewer than four parts, falls
            // back to the primary color.
            this.setBackgroundColor(ActivityCompat.getColor(this.context, R.color.fraunColorPrimary))
        }
    } else {
        // A null string skips parsing and gets the same fallback as a failed parse.
        this.setBackgroundColor(ActivityCompat.getColor(this.context, R.color.fraunColorPrimary))
    }
}

/**
 * Function to set the default color of image view based on passed string
 */
fun ImageView.setPlaceHolderColor(color: String?) {
    if (color != null) {
        try {
            if (color.contains("#")) {
                this.setBackgroundColor(Color.parseColor(color))
            } else {
                val r = color.split(",")
                val red = r[0].substring(5, r[0].length).toFloat()
                val green = r[1].toFloat()
                val blue = r[2].toFloat()
                val alpha = r[3].substring(0, r[3].length - 1).toFloat() * 255.0f

                Log.e("TEST", "R $red G $green B $blue A $alpha")
                this.setBackgroundColor(Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt()))
            }
        } catch(e: Exception) {
            // The ImageView fallback is dark gray rather than the primary color used for
            // ViewGroup.
            this.setBackgroundColor(ActivityCompat.getColor(this.context, R.color.dark_gray))
        }
    } else {
        this.setBackgroundColor(ActivityCompat.getColor(this.context, R.color.dark_gray))
    }
}

/**
 * Function to set thumbnail in image view for learning level
 */
fun ImageView.setDefaultLevelThumbnail(level: Int, gender: Int) {
    // Levels 1 to 4 load a local drawable that is fitted and center-cropped into the view, and any
    // gender other than the male constant gets the female drawable. Any other level only sets a
    // dark gray background.
    when (level) {
        1 -> Picasso.get().load(
            when (gender) {
                AppConstants.USER_PROFILE_GENDER_MALE -> R.drawable.img_male_level_newbie
                else -> R.drawable.img_female_level_newbie
            }
        ).fit().centerCrop().into(this)
        2 -> Picasso.get().load(
            when (gender) {
                AppConstants.USER_PROFILE_GENDER_MALE -> R.drawable.img_male_level_rookie
                else -> R.drawable.img_female_level_rookie
            }
        ).fit().centerCrop().into(this)
        3 -> Picasso.get().load(
            when (gender) {
                AppConstants.USER_PROFILE_GENDER_MALE -> R.drawable.img_male_level_junior
                else -> R.drawable.img_female_level_junior
            }
        ).fit().centerCrop().into(this)
        4 -> Picasso.get().load(
            when (gender) {
                AppConstants.USER_PROFILE_GENDER_MALE -> R.drawable.img_male_level_senior
                else -> R.drawable.img_female_level_senior
            }
        ).fit().centerCrop().into(this)
        else -> this.setBackgroundColor(ActivityCompat.getColor(this.context, R.color.dark_gray))
    }
}
