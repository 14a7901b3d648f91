/*
 * Constants for the network layer: a 10-second timeout in milliseconds, a default page size of 10,
 * HTTP status codes, request parameter values, and an enum choosing whether data is fetched from
 * memory by item, from memory by page, or from the database.
 */
package de.aldevo.split.common.constants

class NetworkConstants {

    companion object {

        const val NETWORK_CONNECTION_TIMEOUT    = 10000
        const val NETWORK_DEFAULT_PAGE_SIZE     = 10

        /* Request status */
        const val NETWORK_REQUEST_STATUS_SUCCESS         = 200
        /**
         * 200 and 201 both mean success. 401 means credentials are missing or invalid, while 403
         * means access was refused.
         */
        const val NETWORK_REQUEST_STATUS_CREATED         = 201
        const val NETWORK_REQUEST_STATUS_UNAUTHORIZED    = 401
        const val NETWORK_REQUEST_STATUS_FORBIDDEN       = 403
        const val NETWORK_REQUEST_STATUS_INTERNAL_ERROR  = 500
        const val NETWORK_REQUEST_STATUS_BAD_GATEWAY     = 502

        /* Request parms */
        const val NETWORK_REQUEST_PARMS_TODAY                    = "today"
        const val NETWORK_REQUEST_PARMS_MONTH                    = "month"
        const val NETWORK_REQUEST_PARMS_OVERALL                  = "overall"
        const val NETWORK_REQUEST_GRANT_TYPE_PASSWORD            = "password"

        /* Fetching source: in memory by item, in memory by page, or DB */
        enum class FetchingType {
            IN_MEMORY_BY_ITEM,
            IN_MEMORY_BY_PAGE,
            DB
        }
    }

}
