/*
 * Shows the latest FAQ articles for the instance id stored in the fragment arguments by
 * newInstance. onCreate gets the FAQViewModel and reads that id, and onViewCreated registers the
 * observers before it asks the view model for articles. A non-empty result replaces the container
 * with an ArticleFragment, hides the spinner and fades the content in. An empty or null list, or
 * an error, makes MainActivity show its no-connection state, whose retry calls initContent again.
 */
package de.aldevo.split.modules.faq.ui.latest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.utils.LoadingUtil
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel
import de.aldevo.split.modules.faq.ui.topic.ArticleFragment

import kotlinx.android.synthetic.main.fragment_latest.view.*

/**
 * Fragment which displays the "Latest" page in the FAQ
 */

class LatestFragment : Fragment() {

    private var faqViewModel: FAQViewModel? = null
    // Stays null when no arguments were set, and then no articles are ever requested.
    private var instanceId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        faqViewModel = ViewModelProviders.of(this).get(FAQViewModel::class.java)
        arguments?.let {
            // getInt gives 0 if the bundle lacks the key, so only newInstance guarantees a real
            // id.
            instanceId = it.getInt(AppConstants.APP_INTENT_KEY_INSTANCE_ID)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_latest, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers go first so that a result posted by the request below is delivered to them.
        initObserver()
        initContent()
    }


    /**
     * Initialises the latest articles
     */
    private fun initContent() {
        // With a null id nothing is requested and the spinner keeps showing.
        instanceId?.let { faqViewModel?.getLatestArticles(it) }
    }


    /**
     * Adds observers to listen to network response.
     */
    private fun initObserver() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // does not touch a stale view.
        faqViewModel?.articleListResult?.observe(viewLifecycleOwner, Observer {
            // An empty list is handled like a failed request.
            if (it != null && it.isNotEmpty()) {

                // Add article fragment
                childFragmentManager.beginTransaction()
                    .replace(R.id.container_latest, ArticleFragment.newInstance(it.toCollection(
                        ArrayList()), false))
                    .commit()

                // Fade in layout
                requireView().spinner?.visibility = View.GONE
                LoadingUtil.showViewWithFade(requireView().layout_content)

            } else {
                (activity as MainActivity).displayNoConnection { initContent() }
            }
        })

        faqViewModel?.articleListError?.observe(viewLifecycleOwner, Observer {
            (activity as MainActivity).displayNoConnection { initContent() }

        })
    }


    companion object {

        /**
         * Creates the fragment instance
         */
        @JvmStatic
        fun newInstance(instanceId: Int) = LatestFragment().apply {
            // The arguments bundle is restored with the fragment, so the id also survives
            // recreation.
            arguments = Bundle().apply {
                putInt(AppConstants.APP_INTENT_KEY_INSTANCE_ID, instanceId)
            }
        }
    }
}
