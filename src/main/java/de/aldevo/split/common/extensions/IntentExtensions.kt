/*
 * Opens a local file in another app. The file extension picks an index into a table of MIME types,
 * and an ACTION_VIEW intent carries the file as a FileProvider content URI with a read grant.
 */
package de.aldevo.split.common.extensions

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

fun Activity.intentToAttachmentFileDetail(filePath: String) {
    // For example, "report.xlsx" maps to 5, the spreadsheet type. Any extension not listed falls
    // back to 6, text/plain.
    when (filePath.getFileExt()) {
        "doc" -> intentToDocumentFile(this, filePath, 0)
        "docx" -> intentToDocumentFile(this, filePath, 1)
        "ppt" -> intentToDocumentFile(this, filePath, 2)
        "pptx" -> intentToDocumentFile(this, filePath, 3)
        "xls" -> intentToDocumentFile(this, filePath, 4)
        "xlsx" -> intentToDocumentFile(this, filePath, 5)
        "pdf" -> intentToDocumentFile(this, filePath, 7)
        "jpg", "png" -> intentToDocumentFile(this, filePath, 9)
        "mp4" -> intentToDocumentFile(this, filePath, 10)
        else -> intentToDocumentFile(this, filePath, 6)
    }
}

private fun intentToDocumentFile(activity: Activity, filePath: String, documentType: Int) {

    // Positions here must match the numbers passed from intentToAttachmentFileDetail. Reordering
    // the array changes the type sent for every extension.
    val docTypes =
        arrayOf(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/plain",
            "application/pdf",
            "application/zip",
            "image/*",
            "video/*"
        )

    val intent = Intent()
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.action = Intent.ACTION_VIEW
    // The authority must match a provider declared in the manifest, and the file must lie under
    // its configured paths, or getUriForFile throws IllegalArgumentException.
    val doc = FileProvider.getUriForFile(
        activity,
        activity.applicationContext.packageName + ".provider", File(filePath)
    )
    intent.setDataAndType(doc, docTypes[documentType])
    // Without this grant the receiving app cannot read the content URI.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // If no installed app handles the type, startActivity throws ActivityNotFoundException.
    activity.startActivity(intent)
}
