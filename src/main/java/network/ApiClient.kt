/*
 * Builds the backend's Retrofit service with Gson conversion and the fallback and header
 * interceptors.
 */
package network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import settings.AppSettings

/**
 * Holds no client: each getApiService call builds a new one and reads base_url at that moment,
 * using DEFAULT_BASE_URL when none is stored.
 */
object ApiClient {
    private const val DEFAULT_BASE_URL = "https://backend.example/"

    /**
     * The fallback is added first, so that it wraps the header stamping and catches what it rejects.
     */
    fun getApiService(fromSettings: Boolean): ApiService = Retrofit.Builder()
        .baseUrl(AppSettings.mUserSettings.getBaseUrl() ?: DEFAULT_BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(
            OkHttpClient.Builder()
                .addInterceptor(FallbackUrlInterceptor())
                .addInterceptor(HeadersInterceptor(fromSettings))
                .build()
        )
        .build()
        .create(ApiService::class.java)
}
