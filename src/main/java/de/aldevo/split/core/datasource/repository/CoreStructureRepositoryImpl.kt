package de.aldevo.split.core.datasource.repository

import android.util.Log

import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.utils.NetworkUtils
import de.aldevo.split.core.datasource.api.CoreApiService
import de.aldevo.split.core.datasource.db.CoreStructureDao
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.core.datasource.model.Module

import io.reactivex.Observable

/**
 * Repository implementation to get Instances & Modules.
 * */
class CoreStructureRepositoryImpl(
        var apiService: CoreApiService,
        var coreStructureDao: CoreStructureDao,
        val utils: NetworkUtils)
    : CoreStructureRepository {


    private val TAG = CoreStructureRepositoryImpl::class.java.simpleName

    /**
     * Get instances
     * @return an Observable multiple results Instance class
     */
    override fun getInstances(): Observable<List<Instance>> {

        // check internet connection
        val isThereInternet = utils.isConnectedToInternet()

        // first request
        var observableFromApi: Observable<List<Instance>>? = null

        // Connectivity is checked once, when the Observable is built, so resubscribing to it keeps
        // this choice.
        if (isThereInternet) {
            // if we have internet, get data from those coming from the server.
            observableFromApi = getInstancesFromApi()
        }

        // second request
        val observableFromDb = getInstancesFromDb()

        // if we have an internet, use Observable.concatArrayEager operator
        // to emit data from the server followed by the local data.
        // else get data locally.
        return if (isThereInternet) {
            // concatArrayEager subscribes to both sources at once, but emits every API result
            // first and buffers database items until the API stream completes. The !! holds
            // because this branch only runs after observableFromApi was assigned.
            Observable.concatArrayEager(observableFromApi!!, observableFromDb)
        } else {
            observableFromDb
        }
    }

    private fun getInstancesFromApi(): Observable<List<Instance>> {
        return apiService
                .getInstances("YOUR_CLIENT_SECRET")
                // perform logic
                .doOnNext {
                    // save instances to database
                    for (instance in it.data!!) {
                        // Every server instance is inserted before pruning, so the query below
                        // sees the merged table.
                        coreStructureDao.insertInstance(instance)
                    }
                    // Any stored instance whose id is absent from the server list is deleted, so
                    // an empty server list clears the table. A null data list fails the stream.
                    val listDb = coreStructureDao.queryInstanceListByIdInDBDirectly()
                    listDb!!.forEach { itemDb ->
                        // if API list doesn't contain record from DB list, delete record from DB
                        val exists = it.data!!.firstOrNull { itemApi -> itemApi.id == itemDb.id }
                        if (exists == null) coreStructureDao.deleteInstance(itemDb)
                    }
                }
                .map { it -> it!!.data!! }
    }

    private fun getInstancesFromDb(): Observable<List<Instance>> {
        return coreStructureDao.queryInstances()
                .toObservable()
                .doOnNext {

                }
    }

    /**
     * Get modules
     * @return an Observable multiple results Module class
     */
    override fun getModules(instanceId: Int): Observable<List<Module>> {

        // check internet connection
        val isThereInternet = utils.isConnectedToInternet()

        // first request
        var observableFromApi: Observable<List<Module>>? = null

        if (isThereInternet) {
            // if we have internet, get data from those coming from the server.
            observableFromApi = getModulesFromApi(instanceId)
        }

        // second request
        val observableFromDb = getModulesFromDb(instanceId)

        // if we have an internet, use Observable.concatArrayEager operator
        // to emit data from the server followed by the local data.
        // else get data locally.
        return if (isThereInternet) {
            // Same ordering as getInstances: server modules first, then stored modules for this
            // instance.
            Observable.concatArrayEager(observableFromApi!!, observableFromDb)
        } else {
            observableFromDb
        }
    }

    private fun getModulesFromApi(instanceId: Int): Observable<List<Module>> {
        return apiService
                .getModules("YOUR_CLIENT_SECRET", instanceId)
                // perform logic
                .doOnNext {
                    Log.e("REPOSITORY API * ", it.data!!.size.toString())
                    // save modules (except the core module) to database
                    for (module in it.data!!) {
                        // The "core" module is never stored. instance_id is set so that the
                        // per-instance query and the delete below find the row.
                        if (module.slug != AppConstants.SLUG_KEY_CORE){
                            module.instance_id = instanceId
                            coreStructureDao.insertModule(module)
                        }
                    }
                    val listDb = coreStructureDao.queryModuleListInDBDirectly(instanceId)
                    listDb!!.forEach { itemDb ->
                        // if API list doesn't contain record from DB list, delete record from DB
                        val exists = it.data!!.firstOrNull { itemApi -> itemApi.id == itemDb.id && itemApi.instance_id == instanceId }
                        // A stored module is kept only if the response has one with the same id
                        // and an instance_id equal to instanceId, which the loop above sets on
                        // every non-core module.
                        if (exists == null){
                            coreStructureDao.deleteModule(itemDb)
                        }
                    }
                }
                .map { it -> it!!.data!! }
    }

    private fun getModulesFromDb(instanceId: Int): Observable<List<Module>> {
        return coreStructureDao.queryModules(instanceId)
                .toObservable()
                .doOnNext {

                }
    }
}
