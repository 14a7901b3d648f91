/*
 * Loads instances and modules from the repository on a background thread, publishes each result or
 * error message through LiveData, and signs users in through OAuth2. Each load keeps its observer
 * in a field, so the next load or a dispose call can cancel the earlier subscription. The
 * dependencies are injected while the view model is constructed, so they are set before any method
 * runs.
 */
package de.aldevo.split.core.viewmodel

import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.extensions.saveOAuth2AccessToken
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.core.datasource.model.Module
import de.aldevo.split.core.datasource.model.OAuth2AccessToken
import de.aldevo.split.core.datasource.repository.CoreStructureRepository
import de.aldevo.split.core.datasource.repository.OAuth2Repository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class CoreStructureViewModel() : ViewModel() {

    @Inject
    lateinit var repository: CoreStructureRepository

    @Inject
    lateinit var oAuth2Repo: OAuth2Repository

    @Inject
    lateinit var prefs: SharedPreferences

    /**
     * Values are set with postValue, which accepts them from any thread; observers get only the
     * latest value.
     */
    var instancesResult = MutableLiveData<List<Instance>>()
    /**
     * Holds the Throwable's message, which can be null.
     */
    var instancesError = MutableLiveData<String>()

    var modulesResult = MutableLiveData<List<Module>>()
    var modulesError = MutableLiveData<String>()

    /**
     * Unassigned until the first load; reading either field before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instancesDisposableObserver: DisposableObserver<List<Instance>>
    lateinit var modulesDisposableObserver: DisposableObserver<List<Module>>


    init {
        SplitCMSApplication.appComponent.inject(this)
    }


    fun getAllInstances() {
        // Each call replaces this field, so the earlier subscription is disposed first.
        disposeInstancesElements()
        instancesDisposableObserver = object : DisposableObserver<List<Instance>>() {
            override fun onNext(instances: List<Instance>) {
                instancesResult.postValue(instances)
            }

            override fun onError(e: Throwable) {
                instancesError.postValue(e.message)
            }

            override fun onComplete() {
            }
        }

        // Each subscription starts a new thread. Debounce passes an item on only if no newer one
        // follows within 400 ms, so two lists emitted 100 ms apart deliver only the second.
        // Debounce emits on its own timer thread, and postValue still hands the value to the main
        // thread.
        val observable: Observable<List<Instance>> = repository.getInstances()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(400, TimeUnit.MILLISECONDS)

        observable.subscribe(instancesDisposableObserver)
    }

    fun getAllModules(instanceId: Int) {
        // On the first call the field is unassigned, and disposeModulesElements reads it without
        // checking.
        if (::modulesDisposableObserver.isInitialized) disposeModulesElements()
        modulesDisposableObserver = object : DisposableObserver<List<Module>>() {
            override fun onNext(modules: List<Module>) {
                modulesResult.postValue(modules)
            }

            override fun onError(e: Throwable) {
                modulesError.postValue(e.message)
            }

            override fun onComplete() {
            }
        }

        val observable: Observable<List<Module>> = repository.getModules(instanceId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(400, TimeUnit.MILLISECONDS)

        observable.subscribe(modulesDisposableObserver)
    }

    /**
     * isSuccess gets true only when a non-null token arrives; a null token or the failure callback
     * gives false.
     */
    fun getOAuthToken(userName: String, password: String, isSuccess: (Boolean) -> Unit) {
        oAuth2Repo.userAuthorize(
            userName,
            password,
            { token: OAuth2AccessToken? ->
                if (token != null) {
                    // The token is stored before the callback, so requests it starts carry it.
                    prefs.saveOAuth2AccessToken(token)
                    isSuccess(true)
                } else {
                    isSuccess(false)
                }
            },
            { isSuccess(false) }
        )
    }

    /**
     * Does nothing if getAllInstances has not been called yet.
     */
    fun disposeInstancesElements() {
        if (::instancesDisposableObserver.isInitialized && !instancesDisposableObserver.isDisposed)
            instancesDisposableObserver.dispose()
    }

    /**
     * Requires getAllModules to have run at least once.
     */
    fun disposeModulesElements() {
        if (!modulesDisposableObserver.isDisposed)
            modulesDisposableObserver.dispose()
    }

}
