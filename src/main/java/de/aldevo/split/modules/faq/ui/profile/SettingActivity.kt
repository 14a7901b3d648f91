/*
 * Shows the settings screen: three buttons open AboutActivity, and a back button closes the
 * screen. The three handlers differ only in the "type" extra they pass: "about", "terms" or
 * "privacy". Every open and close uses the same fast fade animations.
 */
package de.aldevo.split.modules.faq.ui.profile

import android.content.Intent
import android.os.Bundle

import de.aldevo.split.R
import de.aldevo.split.common.base.BaseActivity

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initListener()
    }

    private fun initListener() {
        btn_about.setOnClickListener {
            val intent = Intent(this, AboutActivity::class.java)
            intent.putExtra("type", "about")
            startActivity(intent)
            this.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
        }
        btn_terms.setOnClickListener {
            val intent = Intent(this, AboutActivity::class.java)
            intent.putExtra("type", "terms")
            startActivity(intent)
            this.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
        }
        btn_privacy.setOnClickListener {
            val intent = Intent(this, AboutActivity::class.java)
            intent.putExtra("type", "privacy")
            startActivity(intent)
            this.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
        }
        // Routes through onBackPressed so the button and the system back key share the same fade.
        btn_back.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so that closing this screen fades, matching the fade ProfileFragment
        // uses to open it.
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
    }
}
