/*
 * Keeps the search history in SharedPreferences as one Gson-encoded JSON string array. Adding a
 * keyword reads the whole list, moves an existing equal entry to the end and writes the list back.
 */
package de.aldevo.split.modules.faq.ui.search.extensions

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.aldevo.split.common.constants.AppConstants

fun SharedPreferences.getAllSearchHistory(): ArrayList<String>?{
    var allSearchList: ArrayList<String> =  arrayListOf()
    val gson = Gson()
    // When no history is stored, the default empty string skips parsing and an empty list is
    // returned.
    val searchHistory = this.getString(AppConstants.APP_PREF_KEY_SEARCH_HISTORY, "")!!
    if (searchHistory.isNotEmpty()){
        allSearchList = gson.fromJson(searchHistory, object : TypeToken<ArrayList<String>>() {}.type)
    }
    return allSearchList
}

fun SharedPreferences.addNewSearchKeyword(keyword: String): Boolean {
    var currentSearchKeyword: String? = null
    val allSearchList = getAllSearchHistory()
    allSearchList?.forEach { searchItem ->
        if (searchItem == keyword) {
            currentSearchKeyword = searchItem
            return@forEach

        }
    }

    // Move an existing keyword to the end of the history
    currentSearchKeyword?.let {
        allSearchList?.remove(it)
    }
    // Example: history ["a","b"] plus "a" becomes ["b","a"].
    allSearchList?.add(keyword)
    // commit writes synchronously and returns whether the write succeeded.
    return this.edit().putString(AppConstants.APP_PREF_KEY_SEARCH_HISTORY, Gson().toJson(allSearchList)).commit()
}
