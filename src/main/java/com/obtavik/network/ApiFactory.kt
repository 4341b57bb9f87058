/*
 * Builds a new Retrofit 2 client for RetrofitInterface on every call to create; it keeps no shared
 * instance.
 */
package com.obtavik.network

import com.ixvivex.app.classes.ConstParams
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {
    fun create(): RetrofitInterface {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BODY level logs headers and full request and response bodies.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // The three-minute limit applies separately to connecting, writing and reading.
        val okClient = OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor)
            .connectTimeout(3, TimeUnit.MINUTES)
            .writeTimeout(3, TimeUnit.MINUTES)
            .readTimeout(3, TimeUnit.MINUTES)
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(ConstParams.BASE_URL_TEST)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okClient)
            .build()
        return retrofit.create(RetrofitInterface::class.java)
    }
}
