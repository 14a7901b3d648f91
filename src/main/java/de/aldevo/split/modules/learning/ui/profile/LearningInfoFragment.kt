package de.aldevo.split.modules.learning.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.aldevo.split.R

/**
 * Shown in the container of AvatarSelectActivity. It must be hosted there because the back button
 * casts activity to that class.
 */
class LearningInfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_learning_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back builds a new AvatarSelectFragment, so an earlier avatar pick is not kept.
        requireView().findViewById<FloatingActionButton>(R.id.fab_back).setOnClickListener {
            (activity as AvatarSelectActivity).displayAvatarSelectFragment()
        }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         * @return An instance of fragment LearningInfoFragment.
         */
        @JvmStatic
        fun newInstance() =
                LearningInfoFragment()
    }
}
