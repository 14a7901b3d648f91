/*
 * Picks the app's root storage folder: the first app-specific external files directory when
 * external storage is mounted, otherwise the internal files directory.
 */
package de.aldevo.split.common.utils

import android.content.Context
import android.os.Environment

import androidx.core.content.ContextCompat

import java.io.File

fun Context.getRootDirPath(): String {

    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        val file = ContextCompat.getExternalFilesDirs(applicationContext, null)[0]
        return file.absolutePath
    } else {
        return applicationContext.filesDir.absolutePath
    }

}
