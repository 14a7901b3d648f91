/*
 * Shows the splash layout and applies the stored locale. After a delay it routes to the screen
 * that matches the saved app state and then finishes. The delay can be paused: onResume posts the
 * routing runnable with the remaining time and records the start moment, and onStop cancels it and
 * subtracts the time already waited. Leaving and returning therefore does not restart the full
 * wait.
 */
package de.aldevo.split

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.widget.Toast

import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.configAppLocale
import de.aldevo.split.common.extensions.getCurrentAppState
import de.aldevo.split.common.extensions.getCurrentSelectedSlug
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.core.ui.instance_selection.InstanceSelectionActivity
import de.aldevo.split.core.ui.intro.IntroActivity
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectActivity
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity

import javax.inject.Inject

class SplashScreenActivity : BaseActivity() {
    @Inject
    lateinit var prefs: SharedPreferences

    lateinit var handler: Handler
    lateinit var runnable: Runnable
    var delay_time: Long? = null
    /**
     * Holds the remaining delay before onResume and the start timestamp after it, beginning at
     * 3000 ms.
     */
    var time: Long? = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        Toast.makeText(this, "${resources.getString(R.string.app_name)} - 1.0.5(55)", Toast.LENGTH_LONG).show()

        SplitCMSApplication.appComponent.inject(this)
        // Injection must come first because configAppLocale reads the injected preferences.
        configAppLocale(prefs)

        handler = Handler()
        runnable = Runnable { intentToTheApp() }
    }

    override fun onResume() {
        super.onResume()
        delay_time = time
        handler.postDelayed(runnable, delay_time!!)
        time = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(runnable)
        // For example, if the activity resumes with 3000 ms and stops 1000 ms later, time becomes
        // 3000 - 1000 = 2000, so the next onResume waits only 2000 ms.
        time = delay_time!! - (System.currentTimeMillis() - time!!)
    }

    private fun intentToTheApp() {
        // IntroActivity is the fallback for any saved state that none of the cases below match.
        var intent = Intent(this, IntroActivity::class.java)
        when (prefs.getCurrentAppState()) {
            AppConstants.APP_STATE_WALKTHROUGT -> intent = Intent(this, IntroActivity::class.java)
            AppConstants.APP_STATE_SELECT_INSTANCES -> intent = Intent(this, InstanceSelectionActivity::class.java)
            AppConstants.APP_STATE_SELECT_MODULES -> intent = Intent(this, ModuleSelectionActivity::class.java)

            AppConstants.APP_STATE_MAIN_ACTIVITY -> {
                // Learning users go to their profile when a current lesson is saved and to avatar
                // selection otherwise, while every other slug opens MainActivity.
                if(prefs.getCurrentSelectedSlug() == AppConstants.SLUG_KEY_LEARN) {
                    val profile = prefs.loadUserProfile()
                    intent = if(profile?.currentLesson != null) Intent(this, LearningProfileActivity::class.java)
                    else Intent(this, AvatarSelectActivity::class.java)
                }
                else { intent = Intent(this, MainActivity::class.java) }
            }
        }

        startActivity(intent)
        this.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
        // Finishing drops the splash screen so that back from the next screen does not return
        // here.
        finish()
    }
}
