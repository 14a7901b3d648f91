/*
 * Lets the user pick a country and a language, where each pair is one instance, and saves that
 * choice in shared preferences before moving on to module selection. onCreate injects prefs,
 * records the app state and calls initOAuthToken. When the token request succeeds, initInstances
 * runs; its observer groups the loaded instances by country and passes them to initContent, which
 * builds the expandable list. A selection comes in through the group-expand listener or through
 * onInstanceInteraction. Both paths store the instance in prefs, highlight it in the adapter and
 * set btn_next to full opacity. The next button treats that opacity as its enabled flag and may
 * ask whether to reset learning progress before it leaves.
 */
package de.aldevo.split.core.ui.instance_selection

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager

import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.clearCurrentModuleColor
import de.aldevo.split.common.extensions.configAppLocale
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.resetLearningModuleProgress
import de.aldevo.split.common.extensions.setCurrentAppState
import de.aldevo.split.common.extensions.setCurrentSelectedInstance
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.common.utils.LoadingUtil
import de.aldevo.split.core.datasource.model.Country
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.core.datasource.model.Language
import de.aldevo.split.core.listeners.OnInstanceInteractionListener
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.core.viewmodel.CoreStructureViewModel
import de.aldevo.split.modules.learning.datasource.models.User.UserProfile

import kotlinx.android.synthetic.main.activity_instance_selection.*

import javax.inject.Inject

class InstanceSelectionActivity : BaseActivity(), OnInstanceInteractionListener {
    /**
     * Assigned in initContent. The `!!` uses in the expand listener and in onInstanceInteraction
     * depend on this, since both are only reached from the list that initContent creates.
     */
    private var instanceAdapter: ExpandableInstanceAdapter? = null
    private var coreViewModel: CoreStructureViewModel? = null
    /**
     * Holds the instance that was stored in prefs when the list was first shown. The next button
     * compares it with the current preference to detect a change.
     */
    private var currentInstance: Instance? = null
    /**
     * A value of -1 means that no group has been expanded yet.
     */
    private var currentExpandedPosition = -1
    /**
     * Filled by the instances observer and indexed by onInstanceInteraction with adapter
     * positions. Both must therefore refer to the same list the adapter was given.
     */
    private var countryList: ArrayList<Country> = ArrayList()

    @Inject
    lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instance_selection)
        // Injection has to happen before prefs is used a few lines below; otherwise the lateinit
        // property throws.
        SplitCMSApplication.appComponent.inject(this)

        coreViewModel = ViewModelProviders.of(this).get(CoreStructureViewModel::class.java)
        prefs.setCurrentAppState(AppConstants.APP_STATE_SELECT_INSTANCES)

        // The headline is only replaced when an instance was stored earlier. That instance's
        // language must be non-null, or `!!` throws.
        if (prefs.getCurrentSelectedInstance() != null) {
            this.txt_headline.text =
                if (prefs.getCurrentSelectedInstance()!!.language!! == AppConstants.APP_LANGUAGE_NAME_EN)
                    "Choose your country and language"
                else
                    "Wa\u0308hle dein Land und deine Sprache aus"
        }

        initOAuthToken()
        initListener()
    }

    internal fun initOAuthToken() {
        // The system properties "split.oauthUser" and "split.oauthPassword" override the built-in
        // account.
        coreViewModel?.getOAuthToken(
            System.getProperty("split.oauthUser", "user@mail.example"),
            System.getProperty("split.oauthPassword", "PASSWORD_PLACEHOLDER")
        ) { success: Boolean ->
            when (success) {
                // On failure, displayNoConnection receives a lambda that calls initOAuthToken
                // again, so every retry restarts the whole chain.
                true -> initInstances()
                else -> displayNoConnection { initOAuthToken() }
            }
        }
    }

    internal fun initInstances() {
        rv_instances.isFocusable = false
        rv_instances.isNestedScrollingEnabled = false
        rv_instances.layoutManager = LinearLayoutManager(this)

        // The request is started here and its result arrives later through the instancesResult
        // LiveData, which is observed with this activity as lifecycle owner.
        coreViewModel?.getAllInstances()

        coreViewModel?.instancesResult?.observe(this, Observer { instanceList ->
            if (!instanceList.isNullOrEmpty()) {
                // Clearing first keeps a repeated emission, for example after a retry, from adding
                // the same countries twice.
                countryList.clear()
                // Group instances by country name; each instance becomes a language of its country
                for (instance in instanceList) {
                    // countryExists ends true when countryList already holds a country with this name,
                    // and countryIndex then points at it.
                    var countryExists = false
                    var countryIndex = -1

                    for (i in countryList.indices) {
                        if (countryList[i].name!! == instance.name) {
                            countryExists = true
                            countryIndex = i
                        }
                    }

                    // Example: the instances [X/de, Y/de, X/en] produce countryList [X: de, en; Y:
                    // de]. The first sighting of a name creates its country, and later ones only
                    // append a language.
                    if (!countryExists) {
                        val language = Language()
                        language.id = instance.id
                        language.name = instance.language
                        language.instance = instance

                        val country = Country()
                        country.name = instance.name
                        country.languages.add(language)
                        countryList.add(country)
                    } else {
                        val language = Language()
                        language.id = instance.id
                        language.name = instance.language
                        language.instance = instance

                        countryList[countryIndex].languages.add(language)
                    }
                }

                initContent(countryList)
            } else {
                // A null or empty list is treated like a connection failure. The retry repeats
                // only getAllInstances, because the token was already obtained.
                displayNoConnection { coreViewModel?.getAllInstances() }
            }
        })

        coreViewModel?.instancesError?.observe(this, Observer {
            displayNoConnection { coreViewModel?.getAllInstances() }
        })
    }

    internal fun initContent(countryList: List<Country>) {
        val expMgr = RecyclerViewExpandableItemManager(null)
        // fromUser separates taps from the programmatic expandGroup in the restore loop below, so
        // restoring a selection does not dim the button or rewrite prefs.
        expMgr.setOnGroupExpandListener { groupPosition, fromUser, _ ->
            if (fromUser) {
                // The button is dimmed until a language is chosen. A country with exactly one
                // language is selected at once and the button is lit again.
                btn_next.alpha = 0.2f
                if (countryList[groupPosition].languages.size == 1) {
                    btn_next.alpha = 1.0f
                    prefs.setCurrentSelectedInstance(
                        countryList[groupPosition].languages[0].instance!!
                    )
                    instanceAdapter!!.updateSelectedInstance(groupPosition, 0)
                } else {
                    // Passing -1, -1 removes the highlight, since no language of the newly opened
                    // country is chosen yet.
                    instanceAdapter!!.updateSelectedInstance(-1, -1)
                }
                // Collapsing the previously open group keeps at most one country expanded at a
                // time.
                if (currentExpandedPosition >= 0 && groupPosition != currentExpandedPosition) {
                    expMgr.collapseGroup(currentExpandedPosition)
                }
                currentExpandedPosition = groupPosition
            }
        }

        instanceAdapter = ExpandableInstanceAdapter(countryList, this)
        rv_instances.adapter = expMgr.createWrappedAdapter(instanceAdapter!!)
        (rv_instances.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        expMgr.attachRecyclerView(rv_instances)

        // Restores an earlier choice by expanding the country that holds the stored id and
        // highlighting its language. Because that expansion is not fromUser,
        // currentExpandedPosition has to be set here.
        if (prefs.getCurrentSelectedInstance()?.id != -1) {
            currentInstance = prefs.getCurrentSelectedInstance()
            for (i in countryList.indices) {
                for (j in countryList[i].languages.indices) {
                    if (countryList[i].languages[j].id == prefs.getCurrentSelectedInstance()?.id) {
                        btn_next.alpha = 1f
                        expMgr.expandGroup(i)
                        instanceAdapter!!.updateSelectedInstance(i, j)
                        currentExpandedPosition = i
                        break
                    }
                }
            }
        }

        // The spinner is swapped for the content only after the list has been built.
        spinner.visibility = View.GONE
        LoadingUtil.showViewWithFade(layout_content)
    }

    private fun initListener() {
        btn_next.setOnClickListener {
            // Full opacity is the only signal that a selection exists, so a dimmed button ignores
            // taps.
            if (btn_next.alpha == 1f) {
                val userProfile: UserProfile? = prefs.loadUserProfile()
                // The dialog appears only when a user profile with a state exists and the stored
                // instance differs from the one captured at load time. The comparison uses
                // Instance's equals.
                if (userProfile?.state != null
                    && prefs.getCurrentSelectedInstance() != currentInstance
                ) {
                    AlertDialog.Builder(this)
                        .setTitle(getString(R.string.alert_reset_progress_title))
                        .setMessage(getString(R.string.alert_reset_progress_desc))
                        .setPositiveButton(
                            getString(R.string.alert_confirm),
                            { dialogInterface: DialogInterface, i: Int ->
                                prefs.resetLearningModuleProgress()
                                intentToModuleSelection()
                            })
                        .setNegativeButton(
                            getString(R.string.alert_cancel),
                            { dialogInterface: DialogInterface, i: Int ->
                                if (currentInstance != null) {
                                    // Cancel puts the previous instance back in prefs but still
                                    // continues to module selection.
                                    prefs.setCurrentSelectedInstance(currentInstance!!)
                                }
                                intentToModuleSelection()
                            })
                        .show()
                } else {
                    intentToModuleSelection()
                }
            }
        }
    }

    internal fun intentToModuleSelection() {
        // The locale is configured from the instance now in prefs before the next screen starts.
        // finish then removes this screen from the back stack.
        configAppLocale(prefs)
        prefs.clearCurrentModuleColor()
        startActivity(Intent(this, ModuleSelectionActivity::class.java))
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
        finish()
    }

    override fun onInstanceInteraction(groupPosition: Int, childPosition: Int) {
        btn_next.alpha = 1f
        // The positions come from the adapter and index the same countryList it was built from.
        prefs.setCurrentSelectedInstance(countryList[groupPosition].languages[childPosition].instance!!)
        instanceAdapter!!.updateSelectedInstance(groupPosition, childPosition)
    }

    override fun onDestroy() {
        // Releases the view model's instance loading before the activity goes away.
        coreViewModel?.disposeInstancesElements()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
    }
}
