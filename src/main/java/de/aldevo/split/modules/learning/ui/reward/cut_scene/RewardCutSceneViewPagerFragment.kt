/*
 * Shows a one-page end-of-game cut scene: an image picked by the profile's gender plus a message,
 * and a Next button that opens RewardActivity and finishes the host activity. image_array and
 * message_array are parallel and indexed by page position. The adapter's page count comes from
 * image_array, and onPageScrolled writes the matching message. Both arrays are set in
 * onViewCreated before setupViewPager, so the adapter and listener only ever see the final
 * one-element arrays.
 */
package de.aldevo.split.modules.learning.ui.reward.cut_scene

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.core.ui.intro.fragments.IntroFragment
import kotlinx.android.synthetic.main.fragment_intro_viewpager.view.*
import javax.inject.Inject

class RewardCutSceneViewPagerFragment : Fragment(), ViewPager.OnPageChangeListener {
    @Inject
    lateinit var prefs: SharedPreferences

    companion object {
        fun newInstance(lastLesson: Boolean?) : RewardCutSceneViewPagerFragment {
            val args = Bundle()

            val rewardCutSceneViewPagerFragment = RewardCutSceneViewPagerFragment()
            rewardCutSceneViewPagerFragment.arguments = args

            return rewardCutSceneViewPagerFragment
        }
    }

    private var isLastLesson: Boolean? = null

    /**
     * The male image is the default; only a female profile gender replaces it, so a missing
     * profile or any other gender keeps this one.
     */
    private var image_array = arrayOf(
        R.drawable.img_endgame_male
    )

    /**
     * This stays empty until onViewCreated fills it, which happens before the page listener is
     * registered, so onPageScrolled never indexes an empty array.
     */
    private var message_array = arrayOf<String>()

    init {
        SplitCMSApplication.appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_intro_viewpager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val profile = prefs.loadUserProfile()
        val gender = profile?.gender

        if(gender == AppConstants.USER_PROFILE_GENDER_FEMALE){
            image_array = arrayOf(
                R.drawable.img_endgame_female
            )
        }

        val end = resources.getString(R.string.txt_end_game)
        message_array = arrayOf(
            end
        )

        // The indicator is hidden because there is only one page to indicate.
        view.indicator.visibility = View.INVISIBLE
        requireView().btn_next.visibility = View.VISIBLE

        setupViewPager()
    }

    override fun onPageScrollStateChanged(state: Int) {
        
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // position is the leftmost visible page; with one page it is always 0, which matches the
        // single message.
        requireView().txt_message.text = message_array[position]
    }

    override fun onPageSelected(position: Int) {
        
    }

    private fun setupViewPager() {
        val adapter = IntroViewPagerAdapter(childFragmentManager)

        requireView().intro_pager.adapter = adapter

        requireView().intro_pager.addOnPageChangeListener(this)

        // The indicator is still bound to the pager even though it is invisible.
        requireView().indicator.setViewPager(requireView().intro_pager)

        requireView().btn_next.setOnClickListener {
            val intent = Intent(activity, RewardActivity::class.java)
            startActivity(intent)
            // activity!! throws if the fragment has been detached by the time the click runs.
            activity!!.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
            activity!!.finish()
        }
    }

    /**
     * As an inner class, the adapter reads image_array when a page is requested, so it sees the
     * gender-specific array set in onViewCreated.
     */
    inner class IntroViewPagerAdapter internal constructor(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return IntroFragment.newInstance(null, position, image_array[position], false, null, null)
        }

        override fun getCount(): Int {
            // The page count follows image_array, which has one element, so message_array must
            // have at least as many entries for onPageScrolled.
            return image_array.size
        }
    }

}
