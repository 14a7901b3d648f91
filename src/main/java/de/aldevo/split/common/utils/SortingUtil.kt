/*
 * Runs a sorting panel that slides down over a dimmed overlay. It sets up radio buttons that act
 * as one exclusive choice, lets the A-Z and latest labels flip their arrow direction, and reports
 * the choice to an OnToggleSortFilter listener when OK is tapped. The state lives in
 * SharedPreferences, read and written through extension functions: a sorting case and two
 * direction flags. initSortingUI installs every listener and restores the checked button.
 * showSortingPanel and hideSortingPanel only animate, and show also refreshes the arrow labels.
 * getCurrentSortKey merges the case and its direction flag into one string.
 */
package de.aldevo.split.common.utils

import android.content.SharedPreferences
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import de.aldevo.split.R
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.getCurrentSelectedSlug
import de.aldevo.split.common.extensions.getCurrentSortingCase
import de.aldevo.split.common.extensions.getCurrentToggleAZArrowSorting
import de.aldevo.split.common.extensions.getCurrentToggleLatestUpdateArrowSorting
import de.aldevo.split.common.extensions.setCurrentSortingCase
import de.aldevo.split.common.extensions.toggleAZArrowSorting
import de.aldevo.split.common.extensions.toggleLatestUpdateArrowSorting
import de.aldevo.split.modules.faq.listeners.OnToggleSortFilter

/**
 * Holds no state of its own; everything lives in prefs or in variables captured by the listeners
 * set up in initSortingUI.
 */
object SortingUtil {

    /**
     * btn_az must be non-null, because it is dereferenced with !! further down. The learn branch
     * of the OK handler also throws when btn_order, or any button reached before a checked one, is
     * null.
     */
    fun initSortingUI(
        layout_sorting: View,
        layout_sub: View,
        btn_ok: View,
        btn_order: RadioButton?,
        btn_az: RadioButton?,
        btn_latest: RadioButton?,
        btn_read: RadioButton?,
        btn_unread: RadioButton?,
        btn_test_fail: RadioButton?,
        toggleListener: OnToggleSortFilter,
        fromActivity: AppCompatActivity,
        prefs: SharedPreferences
    ) {

        // The learn slug shows read, unread and test-failed and hides latest; every other slug
        // does the reverse. INVISIBLE keeps each hidden row's space in the layout.
        if (prefs.getCurrentSelectedSlug() == AppConstants.SLUG_KEY_LEARN) {
            if (btn_read != null) {
                btn_read.setVisibility(View.VISIBLE)
                (layout_sorting.findViewById(R.id.txt_read) as TextView).setVisibility(View.VISIBLE)
            }

            if (btn_unread != null) {
                btn_unread.setVisibility(View.VISIBLE)
                (layout_sorting.findViewById(R.id.txt_unread) as TextView).setVisibility(View.VISIBLE)
            }

            if (btn_test_fail != null) {
                btn_test_fail.setVisibility(View.VISIBLE)
                (layout_sorting.findViewById(R.id.txt_test_failed) as TextView).setVisibility(View.VISIBLE)
            }

            if (btn_latest != null) {
                btn_latest.setVisibility(View.INVISIBLE)
                (layout_sorting.findViewById(R.id.txt_latest) as TextView).setVisibility(View.INVISIBLE)
            }

        } else {
            if (btn_latest != null) {
                btn_latest.setVisibility(View.VISIBLE)
                (layout_sorting.findViewById(R.id.txt_latest) as TextView).setVisibility(View.VISIBLE)
            }

            if (btn_read != null) {
                btn_read.setVisibility(View.INVISIBLE)
                (layout_sorting.findViewById(R.id.txt_read) as TextView).setVisibility(View.INVISIBLE)
            }

            if (btn_unread != null) {
                btn_unread.setVisibility(View.INVISIBLE)
                (layout_sorting.findViewById(R.id.txt_unread) as TextView).setVisibility(View.INVISIBLE)
            }

            if (btn_test_fail != null) {
                btn_test_fail.setVisibility(View.INVISIBLE)
                (layout_sorting.findViewById(R.id.txt_test_failed) as TextView).setVisibility(View.INVISIBLE)
            }

        }

        // Tapping the overlay closes the panel without applying or storing any selection.
        layout_sub.setOnClickListener(View.OnClickListener { hideSortingPanel(layout_sorting, layout_sub) })

        // Closes the panel first, then walks the buttons in a fixed order; the first checked one
        // decides the sort. If none is checked, the listener is not called.
        btn_ok.setOnClickListener(View.OnClickListener {
            hideSortingPanel(layout_sorting, layout_sub)

            // In this branch the sorting case is never written to prefs, so the restored selection
            // in initSortingUI reflects only non-learn choices.
            if (prefs.getCurrentSelectedSlug() == AppConstants.SLUG_KEY_LEARN) {
                // A null result means btn_order is absent, and it is turned into an explicit
                // NullPointerException; the checks below do the same for each later button.
                if (btn_order?.isChecked == null) {
                    throw NullPointerException()
                }
                if (!btn_order?.isChecked!!) {
                    if (btn_az?.isChecked == null) {
                        throw NullPointerException()
                    } else if (!btn_az?.isChecked!!) {
                        if (btn_read?.isChecked == null) {
                            throw NullPointerException()
                        } else if (!btn_read?.isChecked!!) {
                            if (btn_unread?.isChecked == null) {
                                throw NullPointerException()
                            } else if (!btn_unread?.isChecked!!) {
                                if (btn_test_fail?.isChecked == null) {
                                    throw NullPointerException()
                                } else if (btn_test_fail?.isChecked!!) {
                                    // If test-failed is also unchecked, the chain ends with no
                                    // listener call.
                                    toggleListener.toggleSorting(AppConstants.EVENT_KEY_SORT_BY_TEST_FAILED, fromActivity, false)
                                }
                            } else {
                                toggleListener.toggleSorting(AppConstants.EVENT_KEY_SORT_BY_UNREAD, fromActivity, false)
                            }
                        } else {
                            toggleListener.toggleSorting(AppConstants.EVENT_KEY_SORT_BY_READ, fromActivity, false)
                        }
                    } else {
                        // A-Z passes the stored direction flag; read, unread, test-failed and the
                        // default order all pass false.
                        toggleListener.toggleSorting(AppConstants.EVENT_KEY_SORT_BY_AZ, fromActivity, prefs.getCurrentToggleAZArrowSorting()!!)
                    }
                } else {
                    toggleListener.toggleSorting(null, fromActivity, false)
                }
            } else {
                // The order here is order, then A-Z, then latest, because read, unread and
                // test-failed are hidden for this slug.
                if (btn_order?.isChecked == null) {
                    throw NullPointerException()
                }
                if (!btn_order?.isChecked!!) {
                    if (btn_az?.isChecked == null) {
                        throw NullPointerException()
                    } else if (!btn_az?.isChecked!!) {
                        if (btn_latest?.isChecked == null) {
                            throw NullPointerException()
                        } else if (btn_latest?.isChecked!!) {
                            // The case is stored before the listener runs, so a later
                            // getCurrentSortKey or initSortingUI sees this choice.
                            prefs.setCurrentSortingCase(AppConstants.EVENT_KEY_SORT_BY_UPDATED)
                            toggleListener.toggleSorting(AppConstants.EVENT_KEY_SORT_BY_UPDATED, fromActivity, prefs.getCurrentToggleLatestUpdateArrowSorting()!!)
                        }
                    } else {
                        prefs.setCurrentSortingCase(AppConstants.EVENT_KEY_SORT_BY_AZ)
                        toggleListener.toggleSorting(AppConstants.EVENT_KEY_SORT_BY_AZ, fromActivity, prefs.getCurrentToggleAZArrowSorting()!!)
                    }
                } else {
                    // A null case makes the restore step at the end of initSortingUI check the
                    // order button.
                    prefs.setCurrentSortingCase(null)
                    toggleListener.toggleSorting(null, fromActivity, false)
                }
            }
        })

        // This local copy is captured by the label click listener and flipped there alongside
        // prefs, so label text and stored flag stay in step.
        var switch_az_arrow = prefs.getCurrentToggleAZArrowSorting()
        (layout_sorting.findViewById(R.id.txt_a_z) as TextView).setText(
            if (switch_az_arrow!!) {
                btn_az?.context!!.getString(R.string.txt_a_z_arrow_up)
            } else {
                btn_az?.context!!.getString(R.string.txt_a_z_arrow_down)
            }
        )
        // Exclusivity is handled by hand: checking A-Z unchecks every other button passed in.
        btn_az!!.setOnCheckedChangeListener { compoundButton, on ->
            if (on) {
                btn_order?.setChecked(false)
                btn_latest?.setChecked(false)
                btn_read?.setChecked(false)
                btn_unread?.setChecked(false)
                btn_test_fail?.setChecked(false)
            }
        }

        (layout_sorting.findViewById(R.id.txt_a_z) as TextView).setOnClickListener(View.OnClickListener {
            // A label tap flips and stores the direction and updates the text, but neither checks
            // btn_az nor sorts; the sort only happens on OK.
            switch_az_arrow = !switch_az_arrow!!
            (layout_sorting.findViewById(R.id.txt_a_z) as TextView).setText(
                if (switch_az_arrow!!) {
                    btn_az.context.getString(R.string.txt_a_z_arrow_up)
                } else {
                    btn_az.context.getString(R.string.txt_a_z_arrow_down)
                }
            )
            prefs.toggleAZArrowSorting(switch_az_arrow)
        })

        // For latest, the mapping is reversed: true shows the down arrow, false the up arrow.
        var switch_latest_arrow = prefs.getCurrentToggleLatestUpdateArrowSorting()

        if (btn_latest != null) {
            (layout_sorting.findViewById(R.id.txt_latest) as TextView).setText(
                if (switch_latest_arrow!!) {
                    btn_latest?.context!!.getString(R.string.txt_latest_update_arrow_down)
                } else {
                    btn_latest?.context!!.getString(R.string.txt_latest_update_arrow_up)
                }
            )
        }

        // Only order and A-Z are unchecked, because latest and the read-style buttons are never
        // visible together.
        btn_latest?.setOnCheckedChangeListener { _, on ->
            if (on) {
                btn_order?.setChecked(false)
                btn_az.setChecked(false)
            }
        }
        if (btn_latest != null) {
            (layout_sorting.findViewById(R.id.txt_latest) as TextView).setOnClickListener(View.OnClickListener {
                switch_latest_arrow = !switch_latest_arrow!!
                (layout_sorting.findViewById(R.id.txt_latest) as TextView).setText(
                    if (switch_latest_arrow!!) {
                        btn_latest.context!!.getString(R.string.txt_latest_update_arrow_down)
                    } else {
                        btn_latest?.context!!.getString(R.string.txt_latest_update_arrow_up)
                    }
                )
                prefs.toggleLatestUpdateArrowSorting(switch_latest_arrow)
            })
        }

        // Checking order clears A-Z and latest only.
        btn_order?.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                btn_az.setChecked(false)
                if (btn_latest != null)
                    btn_latest.setChecked(false)
            }
        }

        // Read, unread and test-failed exclude each other, order and A-Z.
        btn_read?.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                btn_order?.setChecked(false)
                btn_az.setChecked(false)
                if (btn_unread != null)
                    btn_unread.setChecked(false)
                if (btn_test_fail != null)
                    btn_test_fail.setChecked(false)
            }
        }

        btn_unread?.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                btn_order?.setChecked(false)
                btn_az.setChecked(false)
                if (btn_read != null)
                    btn_read.setChecked(false)
                if (btn_test_fail != null)
                    btn_test_fail.setChecked(false)
            }
        }

        btn_test_fail?.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                btn_order?.setChecked(false)
                btn_az.setChecked(false)
                if (btn_read != null)
                    btn_read.setChecked(false)
                if (btn_unread != null)
                    btn_unread.setChecked(false)
            }
        }

        // Runs after the listeners are installed, so setChecked also unchecks the other buttons
        // through them. Any other case, null included, checks order. If the case is UPDATED but
        // btn_latest is null, nothing is checked.
        if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_AZ) {
            btn_az.setChecked(true)
        } else if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_UPDATED) {
            if (btn_latest != null)
                btn_latest.setChecked(true)
        } else {
            btn_order?.setChecked(true)
        }
    }

    /**
     * Slides the panel up by its own measured height over 300 ms; with a height of 0 it would not
     * move.
     */
    fun hideSortingPanel(layout_sorting: View, layout_sub: View) {
        layout_sorting.animate()
            .setInterpolator(AccelerateDecelerateInterpolator())
            .translationY((-layout_sorting.height).toFloat())
            .setDuration(300)
            .start()
        // The overlay becomes GONE only after the fade ends, so it stops catching taps once it is
        // invisible.
        layout_sub.animate().alpha(0.0f).withEndAction(Runnable { layout_sub.visibility = View.GONE }).start()
    }

    /**
     * Refreshes both arrow labels from prefs so they match any change saved since the last
     * display, then slides the panel back to 0 over 400 ms.
     */
    fun showSortingPanel(layout_sorting: View, layout_sub: View, prefs: SharedPreferences) {
        val switch_az_arrow = prefs.getCurrentToggleAZArrowSorting()
        (layout_sorting.findViewById(R.id.txt_a_z) as TextView).setText(
            if (switch_az_arrow!!) {
                // The buttons are looked up inside layout_sorting, so btn_az, btn_latest and both
                // labels must exist there, even in learn mode.
                layout_sorting.findViewById<RadioButton>(R.id.btn_az).context.getString(R.string.txt_a_z_arrow_up)
            } else {
                layout_sorting.findViewById<RadioButton>(R.id.btn_az).context.getString(R.string.txt_a_z_arrow_down)
            }
        )

        val switch_latest_arrow = prefs.getCurrentToggleLatestUpdateArrowSorting()
        (layout_sorting.findViewById(R.id.txt_latest) as TextView).setText(
            if (switch_latest_arrow!!) {
                layout_sorting.findViewById<RadioButton>(R.id.btn_latest).context.getString(R.string.txt_latest_update_arrow_down)
            } else {
                layout_sorting.findViewById<RadioButton>(R.id.btn_latest).context.getString(R.string.txt_latest_update_arrow_up)
            }
        )

        layout_sorting.animate()
            .translationY(0F).setInterpolator(DecelerateInterpolator()).setDuration(400).start()

        // Visibility is restored before fading in, because hideSortingPanel leaves the overlay
        // GONE.
        layout_sub.setVisibility(View.VISIBLE)
        layout_sub.animate().alpha(1.0f).start()
    }

    /**
     * Builds a key only for A-Z and latest: the case string followed by the flag's text "true" or
     * "false". Order, learn-only choices and a null case give null.
     */
    fun getCurrentSortKey(prefs: SharedPreferences): String? {
        var sortKey: String? = null
        if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_AZ) {
            // String plus Boolean concatenates, so a stored A-Z case with an up arrow yields the
            // case value followed by "true".
            sortKey = prefs.getCurrentSortingCase() + prefs.getCurrentToggleAZArrowSorting()!!
        } else if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_UPDATED) {
            sortKey = prefs.getCurrentSortingCase() + prefs.getCurrentToggleLatestUpdateArrowSorting()!!
        }
        return sortKey
    }

}
