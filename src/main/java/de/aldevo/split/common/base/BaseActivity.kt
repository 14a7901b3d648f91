/*
 * Shared base for activities: it reapplies fullscreen immersive mode on every resume, and it holds
 * one indefinite network-error snackbar. displayNoConnection creates that snackbar with a retry
 * action, and dismissAlert hides it if it is showing.
 */
package de.aldevo.split.common.base

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar

open class BaseActivity: AppCompatActivity() {
    private var mSnackBar: Snackbar? = null

    override fun onResume() {
        super.onResume()
        val decorView = window.decorView
        // Setting these in onResume brings the flags back each time the activity returns to the
        // foreground.
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
    }

    fun displayNoConnection(actionMethod: () -> Unit) {
        mSnackBar = Snackbar.make(findViewById(android.R.id.content), "Network connection issue", Snackbar.LENGTH_INDEFINITE)
            .setAction("retry") { actionMethod() }
        mSnackBar!!.show()
    }

    fun dismissAlert() {

        if (mSnackBar != null) {
            if (mSnackBar!!.isShown) {
                mSnackBar!!.dismiss()
            }
        }
    }
}
