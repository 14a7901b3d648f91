/*
 * Implements the empty SearchRepository contract, keeping a SearchApiService from its constructor
 * and its own class name as TAG.
 */
package de.aldevo.split.modules.faq.ui.search.datasource.repository

import de.aldevo.split.modules.faq.ui.search.datasource.api.SearchApiService

class SearchRepositoryImpl constructor(var apiService: SearchApiService): SearchRepository{
    private val TAG = this.javaClass.simpleName
}
