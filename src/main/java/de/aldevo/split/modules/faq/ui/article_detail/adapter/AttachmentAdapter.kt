/*
 * Shows one row per attachment with its name and, depending on whether a file with the URL's name
 * already exists under the context's root directory, either a download icon or a view icon.
 * Tapping a row without a local file starts a PRDownloader download into that directory, and the
 * download callbacks switch the icons, progress bar and toasts. Tapping a row whose file exists
 * opens it through the activity. Each bind keeps its own downloadId and isAlreadyDownloaded, which
 * the click listener captures and updates.
 */
package de.aldevo.split.modules.faq.ui.article_detail.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.downloader.Error
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.OnPauseListener
import com.downloader.OnStartOrResumeListener
import com.downloader.OnProgressListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.downloader.Status

import de.aldevo.split.R
import de.aldevo.split.common.extensions.getFileNameWithExt
import de.aldevo.split.common.extensions.intentToAttachmentFileDetail
import de.aldevo.split.common.utils.FileManagerUtils
import de.aldevo.split.common.utils.getRootDirPath
import de.aldevo.split.modules.faq.datasource.models.articles.attachment.Attachment

class AttachmentAdapter(
    private var activity: Activity,
    private val mValues: List<Attachment>
) : RecyclerView.Adapter<AttachmentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_article_attachments, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A null or empty name falls back to the file name taken from the URL; url must be
        // non-null here and below, or the !! throws.
        if (mValues[position].name.isNullOrEmpty()) {
            holder.mAttachmentName.text = mValues[position].url!!.getFileNameWithExt()
        } else {
            holder.mAttachmentName.text = mValues[position].name
        }

        // Starts as the attachment id and is replaced by the id that PRDownloader returns once a
        // tap starts a download, so later status checks refer to that request.
        var downloadId = mValues[position].id.toInt()
        val url = mValues[position].url!!
        val fileNameWithExt = url.getFileNameWithExt()
        // Built from the same directory and file name passed to PRDownloader.download, so the
        // existence check below finds the downloaded file on a later bind.
        val filePath  = holder.itemView.context.getRootDirPath() + "/" + fileNameWithExt
        var isAlreadyDownloaded = false


        // Exactly one of the download and view icons is shown and the progress bar stays hidden
        // until a download starts.
        if (FileManagerUtils().isFileExistsAtPath(filePath)) {
            holder.itemView.findViewById<ImageView>(R.id.img_download).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.img_view_file).visibility = View.VISIBLE
            holder.itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            isAlreadyDownloaded = true
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_download).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.img_view_file).visibility = View.GONE
            holder.itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            isAlreadyDownloaded = false
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (!isAlreadyDownloaded) {
                    // A request already running under the current id is paused before a new
                    // request is built and started.
                    if (PRDownloader.getStatus(downloadId) == Status.RUNNING) {
                        PRDownloader.pause(downloadId);
                    }
                    downloadId = PRDownloader.download(url, holder.itemView.context.getRootDirPath(), fileNameWithExt)
                        .build()
                        .setOnStartOrResumeListener(object : OnStartOrResumeListener {
                            override fun onStartOrResume() {
                                holder.itemView.findViewById<ImageView>(R.id.img_download).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.img_view_file).visibility = View.GONE
                                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                            }
                        })
                        .setOnPauseListener(object : OnPauseListener {
                            override fun onPause() {
                            }
                        })
                        .setOnCancelListener(object : OnCancelListener {
                            override fun onCancel() {
                            }
                        })
                        .setOnProgressListener(object : OnProgressListener {
                            override fun onProgress(progress: Progress?) {
                                // Long integer division gives a whole percent, e.g. 512 of 2048
                                // bytes gives 51200 / 2048 = 25.
                                val progressPercent = progress!!.currentBytes * 100 / progress.totalBytes
                                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar).progress = progressPercent.toInt()                            }
                        })
                        .start(object : OnDownloadListener {
                            override fun onDownloadComplete() {
                                holder.itemView.findViewById<ImageView>(R.id.img_download).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.img_view_file).visibility = View.VISIBLE
                                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                                Toast.makeText(
                                    holder.itemView.context,
                                    "Download complete file name: $fileNameWithExt ",
                                    Toast.LENGTH_SHORT
                                ).show()
                                isAlreadyDownloaded = false
                                // Rebinding the row reruns the file check, which now finds the
                                // file, shows the view icon and sets the flag the click listener
                                // reads, so the next tap opens the file.
                                notifyItemChanged(position)
                            }

                            // Restores the not-downloaded state so another tap starts a new
                            // download.
                            override fun onError(error: Error) {
                                holder.itemView.findViewById<ImageView>(R.id.img_download).visibility = View.VISIBLE
                                holder.itemView.findViewById<ImageView>(R.id.img_view_file).visibility = View.GONE
                                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                                Toast.makeText(holder.itemView.context, "Download error", Toast.LENGTH_SHORT).show()
                            }
                        })
                }else{
                    activity.intentToAttachmentFileDetail(filePath)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    /**
     * Only the name view is cached here; the icons and progress bar are looked up with
     * findViewById each time they are used.
     */
    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

        val mAttachmentName: TextView = mView.findViewById(R.id.txt_attachment_name)
    }
}
