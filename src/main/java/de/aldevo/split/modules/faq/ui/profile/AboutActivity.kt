package de.aldevo.split.modules.faq.ui.profile

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.Html

import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.extensions.UlTagHandler

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {

    @Inject
    lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // Fills the injected prefs field, and nothing may read it before this call.
        SplitCMSApplication.appComponent.inject(this)

        // The "type" put by SettingActivity picks the content; privacy is shown otherwise
        val type = intent.getStringExtra("type")
        // A missing extra is null and falls into the else branches, which give the legal headline
        // and the privacy policy text.
        val headline = when (type) {
            "about" -> R.string.txt_about
            "terms" -> R.string.txt_terms
            else -> R.string.txt_legal
        }
        val desc = when (type) {
            "about" -> R.string.txt_about_desc
            "terms" -> R.string.txt_terms_desc
            else -> R.string.txt_privacy_policy_desc
        }

        // Initialise headline of the view
        txt_headline.text = getString(headline)

        // Initialise description of the view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above the legacy mode keeps the older parsing behaviour.
            txt_desc.text =  Html.fromHtml(getString(desc), Html.FROM_HTML_MODE_LEGACY)
        } else {
            // Older versions use the three-argument overload, which passes tags the framework does
            // not handle to UlTagHandler; null means no image getter.
            txt_desc.text = Html.fromHtml(getString(desc), null, UlTagHandler())

        }

        // On click listener for back button
        btn_back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super has finished the activity, so the fast fade replaces the default exit
        // animation.
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
    }
}
