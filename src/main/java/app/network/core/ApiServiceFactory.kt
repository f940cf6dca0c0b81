/*
 * Wires an OkHttp client into Retrofit with a Gson converter; every call to createService builds a
 * new client and a new service.
 */
package app.network.core

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the one ApiService. timeoutSeconds bounds connect, read and write of each request.
 * The base URL is the system property "api.base.url" (default http://127.0.0.1:8080/, the
 * backend stand-in's default port).
 */
class ApiServiceFactory(private val timeoutSeconds: Int) {
    fun createService(): ApiService {
        // Example: timeoutSeconds 15 allows 15 s for each of connect, read and write on its own,
        // not 15 s in total.
        val seconds = timeoutSeconds.toLong()
        val client = OkHttpClient.Builder()
            .connectTimeout(seconds, TimeUnit.SECONDS)
            .readTimeout(seconds, TimeUnit.SECONDS)
            .writeTimeout(seconds, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url", "http://127.0.0.1:8080/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
