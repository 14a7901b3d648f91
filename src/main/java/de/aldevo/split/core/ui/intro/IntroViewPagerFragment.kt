/*
 * Shows a four-page intro in a ViewPager with a dots indicator, where each page is an
 * IntroFragment built from one drawable. The page texts are loaded from string resources once the
 * view exists. A single message view below the pager is updated from scroll callbacks rather than
 * from page selection. The next button is visible only while the last page is in view; it opens
 * InstanceSelectionActivity and closes the hosting activity with a fade.
 */
package de.aldevo.split.core.ui.intro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import de.aldevo.split.R
import de.aldevo.split.core.ui.instance_selection.InstanceSelectionActivity
import de.aldevo.split.core.ui.intro.fragments.IntroFragment
import kotlinx.android.synthetic.main.fragment_intro_viewpager.*

class IntroViewPagerFragment : Fragment(), ViewPager.OnPageChangeListener {

    companion object {


        /**
         * Factory method to instatiate a new IntroViewPagerFragment.
         *
         * @return the instance of this fragment.
         */
        fun newInstance(): IntroViewPagerFragment {
            // pass parameters via bundle
            val args = Bundle()

            // instantiate new fragment
            val fragment = IntroViewPagerFragment()

            // set bundle to fragment
            fragment.arguments = args

            return fragment
        }
    }

    // This array's size sets the page count, and its last index decides when the next button
    // shows. message_array must have at least as many entries, because onPageScrolled indexes it
    // with the same positions.
    private var image_array: Array<Int> = arrayOf(
        R.drawable.img_walk_through_01, R.drawable.img_walk_through_02,
        R.drawable.img_walk_through_03, R.drawable.img_walk_through_04
    )

    private var message_array: Array<String> = arrayOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_intro_viewpager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The texts are filled here because resources need the fragment to be attached. The four
        // slots match the four images.
        message_array = arrayOf("","","","")
        message_array[0] = resources.getString(R.string.txt_intro_1_1)
        message_array[1] = resources.getString(R.string.txt_intro_1_2)
        message_array[2] = resources.getString(R.string.txt_intro_1_3)
        message_array[3] = resources.getString(R.string.txt_intro_1_4)

        setupViewPager()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // While dragging, position is the page at the left edge. So when swiping from index 2 to
        // 3, the old text and the hidden button stay until index 3 fully settles.
        txt_message.text = message_array[position]
        // check if last position is shown then change the button visibility
        if (position == image_array.lastIndex) {
            // show button
            btn_next.visibility = View.VISIBLE
        } else {
            // hide button
            btn_next.visibility = View.INVISIBLE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    private fun setupViewPager() {
        // instatiate PagerAdapter
        val pagerAdapter = IntroViewPagerAdapter(childFragmentManager)
        // set adapter to viewpager
        intro_pager.adapter = pagerAdapter
        // add listener to provide data from getCurrentPosition of viewpager
        intro_pager.addOnPageChangeListener(this)
        // add dots indicator
        indicator.setViewPager(intro_pager)
        // set click listener to button
        btn_next.setOnClickListener {
            // start intent to InstanceSelectionActivity
            val intent = Intent(activity, InstanceSelectionActivity::class.java)
            startActivity(intent)
            // This runs right after startActivity so the fade applies to this transition.
            // Finishing then removes the intro from the back stack.
            activity!!.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
            activity!!.finish()
        }
    }

    inner class IntroViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return image_array.size
        }

        /**
         * Only the position and the drawable vary per page; the other arguments are always null or
         * false.
         */
        override fun getItem(position: Int): Fragment {
            return IntroFragment.newInstance(
                null,
                position, image_array[position], false, null, null
            )
        }
    }
}
