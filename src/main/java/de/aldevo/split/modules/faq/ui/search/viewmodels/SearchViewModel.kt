/*
 * Holds the search screen's repository, which the application-wide injector fills in while the
 * view model is built, and a live error value that observers can watch.
 */
package de.aldevo.split.modules.faq.ui.search.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.modules.faq.ui.search.datasource.repository.SearchRepository
import javax.inject.Inject

class SearchViewModel : ViewModel() {


    @Inject lateinit var repository: SearchRepository

    init {
        SplitCMSApplication.appComponent.inject(this)
    }

    var apiError = MutableLiveData<Throwable>()

}
