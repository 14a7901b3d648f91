/*
 * Shows a full-screen, swipeable image gallery. The activity reads a parcelable list under
 * "gallery" and a start index under "position" from its intent. A ViewPager pages through one
 * GalleryFragment per list entry, and a text indicator shows the current page and the total. Each
 * fragment receives its item through its arguments Bundle, loads the image with Picasso and shows
 * the caption beneath it.
 */
package de.aldevo.split.modules.faq.ui.article_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.squareup.picasso.Picasso

import de.aldevo.split.R
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.modules.faq.datasource.models.articles.ArticleGallery

import kotlinx.android.synthetic.main.activity_gallery.*
import kotlinx.android.synthetic.main.fragment_gallery.view.*

class GalleryActivity : BaseActivity() {
    // Filled in onCreate before initUI runs; the adapter, the indicator and the page listener all
    // dereference it with !!, so the launching intent must carry the list.
    var galleryList: ArrayList<ArticleGallery>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        galleryList = intent.getParcelableArrayListExtra("gallery")
        initUI()
    }

    private fun initUI() {
        container.adapter = SectionsPagerAdapter(supportFragmentManager!!)
        // The adapter is attached first so there are pages to select; the jump is not animated,
        // and the position defaults to 0 when absent.
        container.setCurrentItem(intent.getIntExtra("position", 0), false)
        txt_indicator.text = "${container.currentItem + 1}/${galleryList!!.size}"
        container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Converts the zero-based page index to one-based text, so position 2 of a seven-item
            // list shows 3/7.
            override fun onPageSelected(position: Int) {
                txt_indicator.text = "${position + 1}/${galleryList!!.size}"
            }

        })
    }

    // FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state, so
    // a long gallery does not hold every page in memory.
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return GalleryFragment.newInstance(galleryList!![position])
        }

        override fun getCount(): Int {
            return galleryList!!.size
        }
    }

    /*
    * ----------------------------------------------------------------
    * FRAGMENT
    * ----------------------------------------------------------------
    * */
    class GalleryFragment : Fragment() {

        companion object {
            private const val ITEM = "item"

            /**
             * Returns a new instance of this fragment showing the given
             * gallery item.
             */
            fun newInstance(item: ArticleGallery): GalleryFragment {
                // The item travels in the arguments Bundle rather than a constructor parameter, so
                // it is still available when the system recreates the fragment.
                val fragment = GalleryFragment()
                val args = Bundle()
                args.putParcelable(ITEM, item)
                fragment.arguments = args
                return fragment
            }
        }

        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {

            val rootView = inflater.inflate(R.layout.fragment_gallery, container, false)
            // The cast throws if the argument is missing, so fragments must be created through
            // newInstance.
            val item = arguments?.getParcelable<ArticleGallery>(ITEM) as ArticleGallery
            Picasso.get().load(item.imageUrl?.getBaseImageUrl()).into(rootView.image)
            rootView.txt_desciption.text = item.caption
            return rootView
        }
    }
}
