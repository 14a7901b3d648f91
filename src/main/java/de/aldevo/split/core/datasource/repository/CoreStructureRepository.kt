/*
 * Declares reactive lookups of instances and of the modules of one instance, each emitting whole
 * lists through an RxJava Observable.
 */
package de.aldevo.split.core.datasource.repository

import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.core.datasource.model.Module

import io.reactivex.Observable

/**
 * Repository interface to get Instances & Modules.
 * */
interface CoreStructureRepository {
    fun getInstances(): Observable<List<Instance>>
    fun getModules(instanceId: Int): Observable<List<Module>>
}
