package com.talvoria.inappprovisioning.repository.data.datasource.network

import okhttp3.OkHttpClient

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object Retrofit {

    /**
     * A Retrofit on baseUrl whose calls go through the interceptor, with JSON bodies and answers
     * as RxJava2 Observables.
     */
    fun createInstance(networkConnectionInterceptor: NetworkConnectionInterceptor, baseUrl: String): retrofit2.Retrofit {
        val client = OkHttpClient.Builder()
            .addInterceptor(networkConnectionInterceptor)
            .build()
        return retrofit2.Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
