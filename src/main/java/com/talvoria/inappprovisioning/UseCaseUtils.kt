package com.talvoria.inappprovisioning

import com.talvoria.inappprovisioning.repository.domain.Resource

import retrofit2.Response

object UseCaseUtils {

    /**
     * A 2xx answer is SUCCESS with its body; any other status is ERROR with the status line.
     * Transport failures never get here: they reach the subscriber's onError. An answer without
     * a body, as every error answer is here, carries null data, which callers read with ?.
     */
    fun <T> createResponse(response: Response<T>): Resource<T> {
        @Suppress("UNCHECKED_CAST")
        val body = response.body() as T
        return if (response.isSuccessful) {
            Resource.success(body)
        } else {
            Resource.error("${response.code()} ${response.message()}", body)
        }
    }
}
