/*
 * Gates the avatar step of the learning module. If SharedPreferences already hold a user profile,
 * it forwards straight to LearnIntroActivity. Otherwise it registers a fresh device token through
 * LearningViewModel, and on success shows AvatarSelectFragment in R.id.container and hides the
 * spinner. The hosted fragments call displayInfoFragment and displayAvatarSelectFragment to swap
 * each other in that container, and back navigation returns to ModuleSelectionActivity.
 */
package de.aldevo.split.modules.learning.ui.profile

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.common.extensions.setDeviceToken
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.modules.learning.ui.intro.LearnIntroActivity
import de.aldevo.split.modules.learning.viewmodels.LearningViewModel
import java.util.UUID
import javax.inject.Inject

class AvatarSelectActivity : BaseActivity() {

    private var learningViewModel: LearningViewModel? = null

    init {
        // Injection runs from the constructor, so prefs is set before onCreate reads it. Because
        // prefs is lateinit with no initializer, declaring it after this block does not overwrite
        // the injected value.
        SplitCMSApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_avatar_select)
        learningViewModel = ViewModelProviders.of(this).get(LearningViewModel::class.java)
        if (prefs.loadUserProfile() != null) {
            // Profile was created - start the learn intro
            startActivity(Intent(this, LearnIntroActivity::class.java))
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            // Finishing here keeps this activity off the back stack, so back from the intro does
            // not return to the avatar step.
            finish()
        } else {
            registerDeviceToken()
        }
    }

    internal fun registerDeviceToken() {
        // Every call, retries included, creates a new random token. The server request is made
        // only if setDeviceToken returns true; otherwise nothing further happens.
        val token = UUID.randomUUID().toString()
        if (prefs.setDeviceToken(token)) {
            // The !! throws a NullPointerException when no current instance is selected.
            learningViewModel?.registerDeviceToken(prefs.getCurrentSelectedInstance()?.id!!, token, {
                if (it) {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.container, AvatarSelectFragment.newInstance())
                            .commit()
                    findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
                } else {
                    // Retry the registration once the connection is back
                    displayNoConnection {
                        registerDeviceToken()
                    }
                }
            })
        }
    }

    fun displayInfoFragment() {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in_fast, R.anim.fade_out_fast)
                .replace(R.id.container, LearningInfoFragment.newInstance())
                .commit()
    }

    fun displayAvatarSelectFragment() {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in_fast, R.anim.fade_out_fast)
                .replace(R.id.container, AvatarSelectFragment.newInstance())
                .commit()
    }

    override fun onBackPressed() {
        val i = Intent(this, ModuleSelectionActivity::class.java)
        startActivity(i)
        finish()
        this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }
}
