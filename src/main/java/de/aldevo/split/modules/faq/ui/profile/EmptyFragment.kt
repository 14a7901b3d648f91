/*
 * Shows a placeholder text chosen by a type string stored in the fragment arguments by
 * newInstance. onCreate reads the type, and onViewCreated sets the text for "fav" or "read".
 */
package de.aldevo.split.modules.faq.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import de.aldevo.split.R

/**
 * Shows an empty view with a text represented by a type
 */

class EmptyFragment : Fragment() {

    private var type: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Null when the key is absent.
            type = it.getString(ARG_TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_empty, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialise text according to the type
        if (type?.equals("fav") == true) {
            // The null-safe equals makes a null type match neither branch, so any other type keeps
            // the layout's default text.
            requireView().findViewById<TextView>(R.id.txt_empty).text = getString(R.string.empty_fav)
        } else if (type?.equals("read") == true) {
            requireView().findViewById<TextView>(R.id.txt_empty).text = getString(R.string.empty_read)
        }
    }

    companion object {
        /**
         * Shared key, so newInstance and onCreate read and write the same bundle entry.
         */
        private const val ARG_TYPE = "type"

        /**
         * Creates the fragment instance
         */
        @JvmStatic
        fun newInstance(type: String) =
            EmptyFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TYPE, type)
                }
            }
    }
}
