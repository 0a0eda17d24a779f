/*
 * An OkHttp interceptor that Retrofit.createInstance adds to the client, so the check runs before
 * every request.
 */
package com.talvoria.inappprovisioning.repository.data.datasource.network

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

import okhttp3.Interceptor
import okhttp3.Response

import java.io.IOException

/**
 * Fails a request at once, with an IOException, when the device has no network connection.
 */
class NetworkConnectionInterceptor(activity: Activity) : Interceptor {

    /**
     * Only the application context is kept, so the interceptor holds no reference to the Activity.
     */
    private val applicationContext: Context = activity.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isConnected()) {
            // OkHttp reports this IOException as a failed call, so it reaches the caller the same
            // way other transport errors do.
            throw IOException("No network connection")
        }
        return chain.proceed(chain.request())
    }

    private fun isConnected(): Boolean {
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When there is no active network, activeNetworkInfo is null, and that counts as not
        // connected.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
