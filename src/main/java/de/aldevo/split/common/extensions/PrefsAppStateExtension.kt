/*
 * Persists app-wide state in SharedPreferences: the selected instance, slug, device token, module
 * color, app state, tutorial and card-tip flags and the cached fun facts. Objects are stored as
 * Gson JSON under fixed AppConstants keys. Most setters first remove the key and then write it,
 * each step with its own synchronous commit, and they return false if the removal commit fails.
 * configAppLocale reads the stored instance back to pick the app language.
 * resetLearningModuleProgress clears several keys from different extension files in one call.
 */
package de.aldevo.split.common.extensions

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.modules.learning.datasource.models.funfact.SimpleFunFact
import java.util.ArrayList
import java.util.Locale

/**
 * Reads the instance that setCurrentSelectedInstance stores as a one-element JSON list and returns
 * its first element, or null when the key is missing, empty or holds an empty list.
 */
fun SharedPreferences.getCurrentSelectedInstance(): Instance? {
    var instances: List<Instance> = arrayListOf()
    val gson = Gson()

    // The empty-string default keeps the !! from failing when the key was never written.
    val tinstance = this.getString(AppConstants.APP_PREF_KEY_CURRENT_SELECTED_INSTANCE, "")!!
    if (tinstance.isNotEmpty()) {
        instances = gson.fromJson(tinstance, object : TypeToken<List<Instance>>() {}.type)
    }

    return if (instances.isNullOrEmpty()) null else instances[0]
}

/**
 * Wraps the instance in a single-element list before serializing, matching the list type the
 * getter parses; returns false without writing when clearing the old value fails.
 */
fun SharedPreferences.setCurrentSelectedInstance(instance: Instance): Boolean {
    if (clearCurrentSelectedInstance()) {
        val instances = arrayListOf<Instance>()
        val gson = Gson()
        instances.add(instance)
        val tinstances = gson.toJson(instances)
        return this.edit()
                .putString(AppConstants.APP_PREF_KEY_CURRENT_SELECTED_INSTANCE, tinstances).commit()
    }
    return false
}

private fun SharedPreferences.clearCurrentSelectedInstance(): Boolean {
    return this.edit()
            .remove(AppConstants.APP_PREF_KEY_CURRENT_SELECTED_INSTANCE).commit()
}

fun SharedPreferences.getCurrentSelectedSlug(): String? {
    return this.getString(AppConstants.APP_PREF_KEY_CURRENT_SELECTED_SLUG, null)
}

/**
 * Passing null writes a null value, which SharedPreferences treats as removing the key, so the
 * getter then returns null.
 */
fun SharedPreferences.setCurrentSelectedSlug(slug: String?): Boolean {
    if (clearCurrentSelectedSlug()) {
        return this.edit()
                .putString(AppConstants.APP_PREF_KEY_CURRENT_SELECTED_SLUG, slug).commit()

    }
    return false
}

private fun SharedPreferences.clearCurrentSelectedSlug(): Boolean {
    return this.edit()
            .remove(AppConstants.APP_PREF_KEY_CURRENT_SELECTED_SLUG).commit()
}

fun SharedPreferences.getDeviceToken(): String? {
    return this.getString(AppConstants.APP_PREF_KEY_DEVICE_TOKEN, null)
}

fun SharedPreferences.setDeviceToken(deviceToken: String?): Boolean {
    if (clearDeviceToken()) {
        return this.edit()
                .putString(AppConstants.APP_PREF_KEY_DEVICE_TOKEN, deviceToken).commit()
    }
    return false
}

fun SharedPreferences.clearDeviceToken(): Boolean {
    return this.edit().remove(AppConstants.APP_PREF_KEY_DEVICE_TOKEN).commit()
}

fun SharedPreferences.getCurrentModuleColor(): String? {
    val color = this.getString(AppConstants.APP_PREF_KEY_CURRENT_MODULE_COLOR, null)
    // An empty stored string is reported as null, so callers only have to handle one "no color"
    // case.
    return if (color.isNullOrEmpty()) null else color
}

fun SharedPreferences.setCurrentModuleColor(color: String): Boolean {
    if (clearCurrentModuleColor()) {
        return this.edit()
                .putString(AppConstants.APP_PREF_KEY_CURRENT_MODULE_COLOR, color).commit()
    }
    return false
}

fun SharedPreferences.clearCurrentModuleColor(): Boolean {
    return this.edit()
            .remove(AppConstants.APP_PREF_KEY_CURRENT_MODULE_COLOR).commit()
}


//App Appearance State
fun SharedPreferences.getCurrentAppState(): String? {
    // Until an app state is saved, the walkthrough state is returned as the default.
    return this.getString(AppConstants.APP_PREF_KEY_APP_STATE, AppConstants.APP_STATE_WALKTHROUGT)
}

fun SharedPreferences.setCurrentAppState(appState: String): Boolean {
    if (clearCurrentAppState()) {
        return this.edit()
                .putString(AppConstants.APP_PREF_KEY_APP_STATE, appState).commit()
    }
    return false
}

fun SharedPreferences.clearCurrentAppState(): Boolean {
    return this.edit()
            .remove(AppConstants.APP_PREF_KEY_APP_STATE).commit()
}

fun SharedPreferences.setFirstTimeTutorial(value: Boolean): Boolean {
    return this.edit()
            .putBoolean(AppConstants.APP_PREF_KEY_FIRSTTIME_TUTORIAL, value).commit()
}

fun SharedPreferences.getFirstTimeTutorial(): Boolean {
    // Defaults to true, so the tutorial counts as first-time until false is saved.
    return this.getBoolean(AppConstants.APP_PREF_KEY_FIRSTTIME_TUTORIAL, true)
}

//Learning Card Tips
fun SharedPreferences.setCardTipsEnabled(value: Boolean): Boolean {
    return this.edit()
            .putBoolean(AppConstants.APP_PREF_KEY_CARD_TIPS, value).commit()
}

fun SharedPreferences.isCardTipsEnabled(): Boolean {
    // Card tips stay on until they are explicitly disabled.
    return this.getBoolean(AppConstants.APP_PREF_KEY_CARD_TIPS, true)
}

//Load Current Saved FunFacts
fun SharedPreferences.getAllFunfacts(): ArrayList<SimpleFunFact> {
    var funfacts: ArrayList<SimpleFunFact> = arrayListOf()
    val gson = Gson()

    // A missing key yields an empty list rather than null.
    val tfunfacts = this.getString(AppConstants.APP_PREF_KEY_CURRENT_FUNFACTS, "")!!
    if (tfunfacts.isNotEmpty()) {
        funfacts = gson.fromJson(tfunfacts, object : TypeToken<ArrayList<SimpleFunFact>>() {}.type)
    }

    return funfacts
}

fun SharedPreferences.addFunfactList(funfacts: ArrayList<SimpleFunFact>): Boolean {
    // Unlike the other setters, this ignores the result of clearing; the write below replaces the
    // key either way.
    this.clearAllFunfacts()

    val gson = Gson()
    val tfunfacts = gson.toJson(funfacts)
    return this.edit()
            .putString(AppConstants.APP_PREF_KEY_CURRENT_FUNFACTS, tfunfacts).commit()

}

fun SharedPreferences.clearAllFunfacts(): Boolean {
    return this.edit().remove(AppConstants.APP_PREF_KEY_CURRENT_FUNFACTS).commit()
}

/**
 * The return values of the individual clears are discarded, so a failed commit goes unreported.
 */
fun SharedPreferences.resetLearningModuleProgress() {
    this.clearExamStacks()
    this.clearUserProfile()
    this.clearDeviceToken()
    this.clearIntroPassed()
    this.clearAllFunfacts()
}

/**
 * Applies the language of the stored instance, so it must run after that instance is saved; it
 * sets both the JVM default locale and the resources configuration.
 */
fun Context.configAppLocale(prefs: SharedPreferences) {
    val currentInstance = prefs.getCurrentSelectedInstance()
    val languageCode: String = getLanguageCode(currentInstance)
    val myLocale = Locale(languageCode)
    Locale.setDefault(myLocale)
    val config = Configuration()
    config.locale = myLocale
    resources.updateConfiguration(config, resources.displayMetrics)
}


/**
 * Maps the instance language name to a two-letter code, e.g. APP_LANGUAGE_NAME_FR gives fr. A null
 * instance, null language or unknown name falls back to the current default locale's language,
 * which after an earlier configAppLocale call is the code that call applied.
 */
private fun getLanguageCode(instance: Instance?): String {
    val language = instance?.language
    if (language != null) {
        when (language) {
            AppConstants.APP_LANGUAGE_NAME_EN -> return "en"
            AppConstants.APP_LANGUAGE_NAME_DE -> return "de"
            AppConstants.APP_LANGUAGE_NAME_FR -> return "fr"
        }
    }
    // fallback on default language
    return Locale.getDefault().language

}
