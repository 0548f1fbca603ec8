package network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import settings.AppSettings

class FallbackUrlInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response =
        try {
            chain.run {
                proceed(request())
            }
        } catch (ex: IllegalArgumentException) {
            // A rejected request is replaced by a plain request to the stored base URL
            chain.run {
                proceed(Request.Builder().apply {
                    // With no stored base URL a fixed address is used. The replacement is a bare
                    // GET without the original headers or body.
                    url(AppSettings.mUserSettings.getBaseUrl() ?: "https://google.com")
                }.build())
            }
        }
}
