/*
 * Lets the user pick a male or female avatar, then stores a new UserProfile in SharedPreferences
 * and moves on to LearnIntroActivity. Tapping an avatar swaps both images to show the choice,
 * records the gender constant and arms the select button. The info link delegates to the host, and
 * the back button returns to ModuleSelectionActivity. The host must be AvatarSelectActivity, since
 * the info link casts its activity to that type.
 */
package de.aldevo.split.modules.learning.ui.profile

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.updateUserProfile
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.modules.learning.datasource.models.User.UserProfile
import de.aldevo.split.modules.learning.ui.intro.LearnIntroActivity
import javax.inject.Inject

class AvatarSelectFragment : Fragment() {

    @Inject
    lateinit var prefs: SharedPreferences
    /**
     * Null until an avatar is tapped. The select button gets its listener only after this is set,
     * so the button never saves a profile with a null gender.
     */
    private var selectedGender: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_avatar_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // prefs is injected here rather than at construction, so it must not be used before
        // onViewCreated.
        SplitCMSApplication.appComponent.inject(this)
        initViews()
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.img_avatar_male).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.img_avatar_male).setImageResource(R.drawable.ic_male_selected)
            requireView().findViewById<ImageView>(R.id.img_avatar_female).setImageResource(R.drawable.ic_female_normal)
            selectedGender = AppConstants.USER_PROFILE_GENDER_MALE
            enableSelectButton()
        }
        requireView().findViewById<ImageView>(R.id.img_avatar_female).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.img_avatar_male).setImageResource(R.drawable.ic_male_normal)
            requireView().findViewById<ImageView>(R.id.img_avatar_female).setImageResource(R.drawable.ic_female_selected)
            selectedGender = AppConstants.USER_PROFILE_GENDER_FEMALE
            enableSelectButton()
        }
        requireView().findViewById<TextView>(R.id.txt_info).setOnClickListener {
            (activity as AvatarSelectActivity).displayInfoFragment()
        }
        // Mirrors AvatarSelectActivity.onBackPressed: it opens ModuleSelectionActivity and
        // finishes the host rather than popping a fragment.
        requireView().findViewById<FrameLayout>(R.id.btn_back).setOnClickListener {
            val i = Intent(activity, ModuleSelectionActivity::class.java)
            startActivity(i)
            activity!!.finish()
            activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }
    }

    /**
     * Called on every avatar tap, this replaces the click listener each time. The listener reads
     * selectedGender when clicked, so switching avatars before confirming saves the latest choice.
     */
    private fun enableSelectButton() {
        requireView().findViewById<FloatingActionButton>(R.id.btn_select).alpha = 1.0f
        requireView().findViewById<FloatingActionButton>(R.id.btn_select).setOnClickListener {
            val profile = UserProfile(true, selectedGender, 0, AppConstants.USER_PROFILE_STATE_BEGIN,
                    null, null, null, null, null, false)
            prefs.updateUserProfile(profile)
            val intent = Intent(activity!!, LearnIntroActivity::class.java)
            startActivity(intent)
            activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            // Finishing the host removes the avatar screen from the back stack, so back from the
            // intro does not land here.
            activity!!.finish()
        }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         * @return An instance of fragment AvatarSelectFragment.
         */
        @JvmStatic
        fun newInstance() =
                AvatarSelectFragment()
    }
}
