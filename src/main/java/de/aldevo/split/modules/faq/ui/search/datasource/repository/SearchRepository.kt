/*
 * Declares an empty repository contract, implemented by SearchRepositoryImpl.
 */
package de.aldevo.split.modules.faq.ui.search.datasource.repository

interface SearchRepository {
}
