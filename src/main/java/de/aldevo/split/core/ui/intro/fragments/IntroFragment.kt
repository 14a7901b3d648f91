/*
 * Shows one page of an intro walkthrough, with a layout picked by gender, a drawable image, and
 * optionally a lesson thumbnail in a shared-element image. The arguments come from newInstance,
 * and onCreateView and onViewCreated read them back by key. On a learning page, the host
 * activity's next button launches SubLessonActivity when a lesson is given and MainActivity
 * otherwise. The click sets shouldFinish, so the host activity is finished at the next onStop.
 */
package de.aldevo.split.core.ui.intro.fragments

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

import com.squareup.picasso.Picasso

import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.common.extensions.setIntroPassed
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.lessons.SubLessonActivity

import javax.inject.Inject

class IntroFragment : Fragment() {

    /**
     * Set only by the next-button click and read in onStop to decide whether to finish the host
     * activity.
     */
    private var shouldFinish = false

    @Inject
    lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injects prefs here, before any click handler can read them.
        SplitCMSApplication.appComponent.inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The gender key exists only when newInstance got both sharedElementImage and gender. The
        // female constant selects the female layout, and any other value or a missing key falls
        // back to the default layout.
        return if (arguments!!.containsKey("gender")) {
            if (arguments!!.getInt("gender") == AppConstants.USER_PROFILE_GENDER_FEMALE) {
                inflater.inflate(R.layout.fragment_intro_female, container, false)
            } else {
                inflater.inflate(R.layout.fragment_intro, container, false)
            }
        } else {
            inflater.inflate(R.layout.fragment_intro, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val lesson = arguments?.getParcelable<LearnLesson>(AppConstants.APP_INTENT_KEY_LESSON)

        /* configure views */
        val imgWalkthrough = requireView().findViewById<ImageView>(R.id.img_walkthrough)
        // The drawable resource id passed to newInstance as drawableImage.
        imgWalkthrough.setImageResource(arguments!!.getInt("image"))

        // Only the key's presence is checked, so a stored false still shows the shared image. The
        // lesson is dereferenced with !!, so a page with this key needs a lesson.
        if (arguments!!.containsKey("sm_image")) {

            val url = lesson!!.thumbnail
            if (!url.isNullOrEmpty()) {
                Picasso.get()
                        .load(url?.run { getBaseImageUrl() })
                        .into(requireView().findViewById(R.id.img_shared_element) as ImageView)
            }

            val imgShared = requireView().findViewById<ImageView>(R.id.img_shared_element)
            imgShared.visibility = View.VISIBLE
        }

        // The button is looked up in the host activity, not in this fragment's view. Setting its
        // listener replaces any listener set on it before.
        if (arguments!!.getBoolean("is_learning")) {
            // configure button
            activity!!.findViewById<View>(R.id.btn_next).setOnClickListener {

                /* Prepare the intent, based on whether a lesson is given */
                val intent = if (lesson != null)
                    Intent(activity, SubLessonActivity::class.java)
                else
                    Intent(activity, MainActivity::class.java)

                // When there is no lesson, the extra is written as null for MainActivity.
                intent.putExtra(AppConstants.APP_INTENT_KEY_LESSON, lesson)

                /* With a lesson, launch using a scene transition */
                if (lesson != null) {
                    /* save the order of the profile's current lesson as the passed intro */
                    prefs.setIntroPassed(prefs.loadUserProfile()?.currentLesson?.order!!.toInt())

                    /* prepare shared element transition, then launch the activity */
                    val scene = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity as Activity,
                            requireView().findViewById(R.id.img_shared_element),
                            "image")
                    // The img_shared_element view goes into the transition under the name "image".
                    startActivity(intent, scene.toBundle())
                } else {
                    startActivity(intent)
                    // Without a lesson, there is no shared element, so a fast fade is used
                    // instead.
                    activity!!.overridePendingTransition(
                            R.anim.fade_in_fast,
                            R.anim.fade_out_fast
                    )
                }

                // The activity is not finished here. That waits for onStop, so the launch
                // animation is not cut short.
                shouldFinish = true
            }
        }
    }

    override fun onStop() {
        super.onStop()

        if (shouldFinish) {
            activity!!.finish()
        }
    }

    companion object {

        fun newInstance(
                lesson: LearnLesson?,
                pageNumber: Int,
                drawableImage: Int,
                isLearningIntro: Boolean,
                sharedElementImage: Boolean?,
                gender: Int?
        ): IntroFragment {

            val theFragment = IntroFragment()
            val args = Bundle()

            args.putParcelable(AppConstants.APP_INTENT_KEY_LESSON, lesson)
            args.putInt("page", pageNumber)
            args.putInt("image", drawableImage)
            args.putBoolean("is_learning", isLearningIntro)

            // Both values must be non-null for either to be stored, because onCreateView reads
            // gender and onViewCreated reads sm_image by their keys.
            if ((sharedElementImage != null && gender != null)) {
                args.putBoolean("sm_image", sharedElementImage)
                args.putInt("gender", gender)
            }

            theFragment.arguments = args
            return theFragment
        }
    }
}
