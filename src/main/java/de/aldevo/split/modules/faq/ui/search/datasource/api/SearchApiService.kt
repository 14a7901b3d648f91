/*
 * Declares an empty API interface that the search repository takes as a dependency.
 */
package de.aldevo.split.modules.faq.ui.search.datasource.api

interface SearchApiService {
}
