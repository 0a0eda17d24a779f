/*
 * Generic wrapper that pairs a result with a SUCCESS, ERROR or LOADING state and an optional
 * message.
 */
package com.talvoria.inappprovisioning.repository.domain

/**
 * The fields are var, so holders can change a Resource after it is created.
 */
data class Resource<T>(var status: Status, var data: T, var message: String?) {

  enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    companion object {
        fun <T> success(data: T): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        /**
         * Only error sets message, and the other factories leave it null.
         */
        fun <T> error(msg: String, data: T): Resource<T> {
            return Resource(Status.ERROR, data, msg)
        }

        fun <T> loading(data: T): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }

}
