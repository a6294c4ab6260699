/*
 * Builds the client for calls to Constants.serverUrl. getRetrofit wires a logging OkHttpClient and
 * a Gson converter from getGson into Retrofit, and apiService asks that Retrofit for a
 * RetrofitService implementation.
 */
package com.calvano.smartkcsi_kotlin_ver.retrofit

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.calvano.policeedu.BuildConfig
import com.calvano.policeedu.data.retrofit.RetrofitService
import com.calvano.policeedu.util.Constants
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitCommunication {
    private val TAG = RetrofitCommunication::class.java.simpleName

    private var retrofit: Retrofit? = null
    private var service: RetrofitService? = null
    private var gson: Gson? = null

    fun getRetrofit(): Retrofit {
        val interceptorLog = HttpLoggingInterceptor()
        // Debug builds log headers and full request and response bodies; release builds log nothing.
        interceptorLog.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        val custom = OkHttpClient.Builder().addInterceptor(interceptorLog).build()
        return Retrofit.Builder()
                .baseUrl(Constants.serverUrl)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(custom)
                .build()
    }

    /**
     * Each read calls getRetrofit again, building a new OkHttpClient and Retrofit, so callers
     * should keep the returned service rather than re-reading this property.
     */
    val apiService:RetrofitService
    get() {
        return getRetrofit().create(RetrofitService::class.java)
    }

    fun getGson(): Gson {
        // The Gson instance is made on first call and cached, and lenient mode lets it accept JSON
        // that strict parsing rejects.
        if (gson == null) {
            gson = GsonBuilder().setLenient().create()
        }
        return gson!!
    }
}
