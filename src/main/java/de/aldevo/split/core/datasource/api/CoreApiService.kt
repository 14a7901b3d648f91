/*
 * Retrofit definitions for two GET endpoints that return RxJava Observables. Both send the client
 * token as a header, and getModules also sends the instance id as a header.
 */
package de.aldevo.split.core.datasource.api

import de.aldevo.split.core.datasource.model.InstanceResponse
import de.aldevo.split.core.datasource.model.ModuleResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header

interface CoreApiService {
    @GET("core/instances")
    fun getInstances(
        @Header("splitcms-client-token") token: String
    ): Observable<InstanceResponse>

    @GET("core/modules")
    fun getModules(
        @Header("splitcms-client-token") token: String,
        @Header("splitcms-instance-id") instanceID: Int
    ): Observable<ModuleResponse>
}
