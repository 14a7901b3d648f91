package de.aldevo.split.common.datasource.repository

enum class Status {
    RUNNING,
    FAILED
}

/**
 * State of a network request, shown by NetworkStateItemViewHolder.
 */
data class NetworkState(val status: Status, val msg: String? = null)
