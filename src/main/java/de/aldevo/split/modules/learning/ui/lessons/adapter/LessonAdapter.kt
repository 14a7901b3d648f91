/*
 * Binds lessons as grid cards or list rows, or binds the sub-lessons of parentLesson when it is
 * set. Each bind loads the thumbnail and builds the number label. Unless isStateBegin is set, it
 * also picks a status badge from the saved exam stacks and the lesson's progress status. Outside
 * the begin state, lessons without a progress status are dimmed and do not respond to clicks. Card
 * clicks and the show-content button report to OnListInteractionListener.
 */
package de.aldevo.split.modules.learning.ui.lessons.adapter

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton
import com.squareup.picasso.Picasso

import de.aldevo.split.R
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.common.extensions.getCurrentModuleColor
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.common.extensions.setDefaultLevelThumbnail
import de.aldevo.split.common.extensions.setPlaceHolderColor
import de.aldevo.split.common.extensions.textAsBitmap
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.modules.learning.datasource.models.Test.ExamStacks
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson

/**
 * isGrid picks the layout for every row. parentLesson decides between sub-lesson numbering with
 * exam badges and top-level numbering with default thumbnails.
 */
class LessonAdapter(private var prefs: SharedPreferences,
                     private var examStackList: List<ExamStacks>?,
                     private var mLessons: List<LearnLesson>,
                     val isGrid: Boolean,
                     val mListener: OnListInteractionListener,
                     var isStateBegin: Boolean,
                     var parentLesson: LearnLesson?) : RecyclerView.Adapter<LessonAdapter.ViewHolder>() {

    /**
     * Read from the saved profile each time a holder is created, and needed non-null for default
     * thumbnails.
     */
    private var mGender: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mGender = prefs.loadUserProfile()?.gender
        val view: View
        return if (isGrid) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.grid_lesson, parent, false)
            ViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.list_topic, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val lesson = mLessons[position]
        val color = prefs.getCurrentModuleColor()
        holder.mImageThumb.setPlaceHolderColor(color)

        val imageUrl = lesson.thumbnail
        if (!imageUrl.isNullOrBlank()) {
            Picasso
                    .get()
                    .load(imageUrl.getBaseImageUrl())
                    .fit().centerCrop()
                    .into(holder.mImageThumb)
        } else {
            // Default level thumbnails apply only to top-level lessons and need a non-null order
            // and gender. A sub-lesson without an image keeps the placeholder color.
            if (parentLesson == null){
                holder.mImageThumb.setDefaultLevelThumbnail(lesson.order!!.toInt(), mGender!!)
            }
        }
        val lessonLabel = holder.itemView.context.getString(R.string.txt_lesson)

        // Sub-lessons are numbered parent.child: parent order 2 and lesson order 3 give the label
        // followed by 2.3.
        if (parentLesson != null){
            holder.mLessonNumber.text = StringBuilder()
                .append(lessonLabel)
                .append(' ')
                .append(parentLesson?.order)
                .append('.')
                .append(lesson.order)
                .toString()
        } else {
            holder.mLessonNumber.text = "$lessonLabel ${lesson.order}"
        }
        holder.mTitleText.text = lesson.title
        val examStacks = examStackList?.firstOrNull{it.lesson?.id == lesson.id }
        val examStatus = examStacks?.examStatus ?: AppConstants.LEARN_EXAM_STRATUS_START
        if (isStateBegin) {
            holder.mStatus.visibility = View.GONE
        } else {
            val status = lesson.progress_status?.status
            // A skipped lesson is shown with status 4
            val displayedStatus = when (status) {
                AppConstants.LEARN_PROGRESS_STATUS_SKIPPED -> AppConstants.LEARN_EXAM_STRATUS_SKIPPED
                else -> examStatus
            }
            when {
                // Sub-lessons show exam detail; top-level lessons show only a check or an
                // in-progress marker.
                parentLesson != null -> {
                    displaySubLessonStatus(examStacks, displayedStatus, holder.mStatus)
                }
                else -> {
                    displayLessonStatus(lesson, displayedStatus, holder.mStatus)
                }
            }
        }

        val status = lesson.progress_status?.status

        // Clickability follows the progress status, not the exam status; in the begin state every
        // card is clickable.
        if (status == null && !isStateBegin) {
            holder.mLessonCard.alpha = 0.5f
            holder.mLessonCard.setOnClickListener(null)
        } else {
            holder.mLessonCard.alpha = 1f
            // The listener receives the position captured at bind time.
            holder.mLessonCard.setOnClickListener { mListener.onListInteraction(position) }
        }

        holder.mShowContent.setOnClickListener {
            mListener.onToggleShowContent(position, lesson)
        }
    }

    /**
     * A passed or skipped lesson gets a green checkmark. Otherwise the badge shows "..." in yellow
     * only when the profile's current sub-lesson has this lesson's id as its parentId; for all
     * other lessons it is hidden.
     */
    private fun displayLessonStatus(selectedLesson: LearnLesson, status: Int,
                                    fabButton: FloatingActionButton) {
        fabButton.visibility = View.VISIBLE

        val mUserProfile = prefs.loadUserProfile()
        val currentSubLesson = mUserProfile?.currentSubLesson

        when (status) {
            AppConstants.LEARN_EXAM_STRATUS_PASSED, AppConstants.LEARN_EXAM_STRATUS_SKIPPED -> {
                fabButton.backgroundTintList = ContextCompat.getColorStateList(fabButton.context, R.color.colorGreen)
                fabButton.setFabIcon(ContextCompat.getDrawable(fabButton.context, R.drawable.icon_checkmark))

            }
            else -> {
                if (currentSubLesson?.parentId == selectedLesson.id?.toInt()) {
                    fabButton.backgroundTintList = ContextCompat.getColorStateList(fabButton.context, R.color.colorYellow)
                    fabButton.setFabIcon(BitmapDrawable(fabButton.context.resources,
                            fabButton.context.textAsBitmap("...", 40f, Color.BLACK)))
                } else {
                    fabButton.visibility = View.GONE
                }
            }
        }
    }


    /**
     * In progress shows the current question over the total, such as 3/10, in yellow. Passed or
     * skipped shows a green check, and failed shows a red exclamation mark. Any other status hides
     * the badge.
     */
    private fun displaySubLessonStatus(examStacks: ExamStacks?, status: Int,
                                       fabButton: FloatingActionButton) {
        fabButton.visibility = View.VISIBLE
        when (status) {
            AppConstants.LEARN_EXAM_STRATUS_INPROGRESS -> {
                fabButton.backgroundTintList = ContextCompat.getColorStateList(fabButton.context, R.color.colorYellow)
                fabButton.setFabIcon(BitmapDrawable(fabButton.context.resources,
                        fabButton.context.textAsBitmap("${examStacks?.examCurrentQuestionNumber}/${examStacks?.totalExamQuestion}",
                                40f, Color.BLACK)))

            }
            AppConstants.LEARN_EXAM_STRATUS_PASSED, AppConstants.LEARN_EXAM_STRATUS_SKIPPED -> {
                fabButton.backgroundTintList = ContextCompat.getColorStateList(fabButton.context, R.color.colorGreen)
                fabButton.setFabIcon(ContextCompat.getDrawable(fabButton.context,
                        R.drawable.icon_checkmark))
            }
            AppConstants.LEARN_EXAM_STRATUS_FAILED -> {
                fabButton.backgroundTintList = ContextCompat.getColorStateList(fabButton.context, R.color.colorRed)
                fabButton.setFabIcon(ContextCompat.getDrawable(fabButton.context,
                        R.drawable.ic_exclamation))

            }
            else -> fabButton.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return mLessons.size
    }

    /**
     * Both row layouts must contain all six ids, because each lookup is assigned to a non-null
     * type.
     */
    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val mImageThumb: ImageView = mView.findViewById(R.id.img_thumb)
        val mLessonNumber: TextView = mView.findViewById(R.id.txt_lesson_number)
        val mTitleText: TextView = mView.findViewById(R.id.txt_title)
        val mStatus: FloatingActionButton = mView.findViewById(R.id.fab_lesson_status)
        val mLessonCard: CardView = mView.findViewById(R.id.card_lesson)
        val mShowContent: FrameLayout = mView.findViewById(R.id.btn_show_content)
    }
}
