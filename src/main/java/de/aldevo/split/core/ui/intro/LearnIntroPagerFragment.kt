/*
 * Runs an intro slideshow: a ViewPager of IntroFragment pages, one per image, with a typed-out
 * message that follows the pager. onViewCreated picks images and messages from the optional lesson
 * argument and the stored user profile, then setupViewPager wires the adapter, the page listener,
 * the transformer and the skip control. The fragment is its own page listener and keeps
 * currentPage, which the skip handler reads to decide whether to advance or to click the next
 * button. The adapter, listener and skip handler all read image_array and message_array, so both
 * must be filled before setupViewPager runs.
 */
package de.aldevo.split.core.ui.intro

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.common.widgets.TextViewRPGEffect
import de.aldevo.split.core.ui.intro.fragments.IntroFragment
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.intro.getLearningModuleIntroImages
import de.aldevo.split.modules.learning.ui.intro.getLessonIntroImages
import javax.inject.Inject

class LearnIntroPagerFragment : Fragment(), ViewPager.OnPageChangeListener {

    // the loaded lesson
    private var lesson: LearnLesson? = null

    // images shown on the pages, one per page
    private var image_array: Array<Int> = arrayOf()
    private var message_array = arrayOf<String>()
    @Inject
    lateinit var prefs: SharedPreferences

    init {
        // Injecting at construction sets prefs before any lifecycle callback reads it.
        SplitCMSApplication.appComponent.inject(this)
    }

    /**
     * Index of the page last reported by onPageSelected; 0 matches the pager's first item.
     */
    private var currentPage = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lesson_intro_viewpager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // newInstance stores the lesson under this key. A null lesson selects the learning-module
        // intro in the else branch.
        lesson = arguments?.getParcelable(AppConstants.APP_INTENT_KEY_LESSON)

        if(lesson != null) {
            // Lesson mode picks images by profile gender, the current lesson's order and the
            // selected instance's language. Each !! throws if the profile, gender, lesson order or
            // language is missing.
            image_array = prefs.loadUserProfile()!!.gender!!.getLessonIntroImages(
                prefs.loadUserProfile()?.currentLesson!!.order!!.toInt(),
                prefs.getCurrentSelectedInstance()?.language!!
            )
            // The lesson messages line up with the pages by index.
            message_array = arrayOf(
                resources.getString(R.string.txt_intro_lesson_1),
                resources.getString(R.string.txt_intro_lesson_2),
                resources.getString(R.string.txt_intro_lesson_3)
            )
        }else{
            // Without a lesson, gender alone picks the images. The last message is the
            // level-choice prompt.
            image_array = prefs.loadUserProfile()!!.gender!!.getLearningModuleIntroImages()
            message_array = arrayOf(
                resources.getString(R.string.txt_intro_learn_2),
                resources.getString(R.string.txt_intro_learn_3),
                resources.getString(R.string.txt_intro_learn_4),
                resources.getString(R.string.txt_intro_learn_5),
                resources.getString(R.string.txt_intro_learn_6),
                resources.getString(R.string.txt_choose_level)
            )
        }

        // populate the view pager
        setupViewPager()

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // This runs on every scroll step, with position being the page at the left edge. Dragging
        // from page 1 toward page 2 keeps position at 1 until page 2 settles, so that page's
        // message is restarted each time.
        view!!.findViewById<TextViewRPGEffect>(R.id.txt_message).animateText(message_array[position])
    }

    override fun onPageSelected(position: Int) {
        this.currentPage = position
    }
    /**
     * init the view pager
     */
    private fun setupViewPager() {

        val adapter = LearnIntroViewPagerAdapter(childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.intro_pager).adapter = adapter
        view!!.findViewById<ViewPager>(R.id.intro_pager).addOnPageChangeListener(this)
        // Setting translationX to width times -position cancels the pager's sliding, so pages
        // stack in place. Any page strictly between -1 and 1 is fully opaque and all others are
        // hidden. At 0.5, for example, the page is shifted back by half its width and stays
        // visible.
        view!!.findViewById<ViewPager>(R.id.intro_pager).setPageTransformer(false) { page, position ->
            page.translationX = page.width * -position
            if (position <= -1.0f || position >= 1.0f) {
                page.alpha = 0.0f
            } else {
                page.alpha = 1.0f
            }
        }

        // A first tap finishes a message that is still typing. A later tap either fades the pager
        // out over 200 ms, moves one page and fades it in over 400 ms, or on the last page hands
        // off to btn_next's click handler.
        view!!.findViewById<FrameLayout>(R.id.skip_message).setOnClickListener {
            // check if message is finally displayed
            if (view!!.findViewById<TextViewRPGEffect>(R.id.txt_message).isCompletedAnimated()) {
                // check if last image or we have to show more
                if(currentPage < image_array.lastIndex)  view!!.findViewById<ViewPager>(R.id.intro_pager).animate().alpha(0f).setDuration(200).withEndAction {

                    // set current item
                    view!!.findViewById<ViewPager>(R.id.intro_pager).setCurrentItem(currentPage + 1)
                    view!!.findViewById<ViewPager>(R.id.intro_pager).animate()
                        .alpha(1f)
                        .setDuration(400)
                        .start()

                }.start()
                else view!!.findViewById<FloatingActionButton>(R.id.btn_next).performClick()
            } else {

                // otherwise force to display
                view!!.findViewById<TextViewRPGEffect>(R.id.txt_message).stopAnimateText()
            }
        }


    }

    /**
     * The adapter is an inner class so it reads the fragment's current arrays and lesson. The page
     * count equals the number of images.
     */
    inner class LearnIntroViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return image_array.size
        }

        override fun getItem(position: Int): Fragment {
            return when {
                // Only the last page in lesson mode gets the extra flags and gender. With three
                // images and a lesson, position 2 takes this branch and positions 0 and 1 take the
                // else branch.
                position == image_array.lastIndex && lesson != null -> {
                    IntroFragment.newInstance(
                        lesson,
                        position,
                        image_array[position]!!, true,
                        true,
                        prefs.loadUserProfile()!!.gender!!
                    )
                }
                else -> {
                    IntroFragment.newInstance(
                        lesson,
                        position,
                        image_array[position]!!, true, null, null
                    )
                }
            }

        }
    }



    companion object {
        @JvmStatic
        fun newInstance(lesson: LearnLesson?): LearnIntroPagerFragment {
            val fragment = LearnIntroPagerFragment()
            val arguments = Bundle()
            arguments.putParcelable(AppConstants.APP_INTENT_KEY_LESSON, lesson)
            fragment.arguments = arguments
            return fragment
        }
    }
}
