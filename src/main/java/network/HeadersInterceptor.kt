/*
 * Adds identification, session and auth headers to outgoing requests whose host matches one of two
 * listed hosts or a subdomain of them, and passes all other requests through unchanged. The device
 * UUID is read or created once, when the interceptor is built, and the language is read on first
 * use. Every other header value is read from ClientInfo and the settings objects on each request.
 * fromSettings is passed on to ClientInfo for the language, chain and signature data.
 */
package network

import info.ClientInfo
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import settings.AppSettings
import settings.DeliverySettings
import settings.SessionSettings

/**
 * Adds headers to requests whose host is one of the app's backend hosts
 */
class HeadersInterceptor(private val fromSettings: Boolean) : Interceptor {
    // The stored device UUID, generated and saved when missing
    private val uuid = AppSettings.mUserSettings.getUuid().let {
        // A null or empty stored UUID is replaced by a new one, which is saved at once, so
        // building the interceptor writes settings and later reads return the same value.
        if (it.isNullOrEmpty()) {
            val uuid = ClientInfo.generateUuid()
            AppSettings.mUserSettings.setUuid(uuid)
            uuid
        } else {
            it
        }
    }
    /**
     * Computed once per instance, so a language change made after the first request does not reach
     * this interceptor.
     */
    private val language by lazy {
        ClientInfo.getLanguage(fromSettings)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val builder = addHeaders(request)

        return chain.proceed(builder.build())
    }

    private fun addHeaders(request: Request): Request.Builder {
        val builder = request.newBuilder()

        if (!isBackendHost(request.url().host()))
            return builder

        val client = ClientInfo

        // Recomputed for each backend request and kept with that request alone.
        val signature = client.createSignature(client.getSignatureData(fromSettings, uuid))

        builder.addHeader("User-Agent", client.getUserAgent())
        builder.addHeader("charset", "UTF-8")
        builder.addHeader("Token-Authorization", client.getTokenAuthorization())
        builder.addHeader("Manufacturer", client.getManufacturer())
        builder.addHeader("UUID", uuid)
        builder.addHeader("signature", signature)

        val tokenDevice = client.getTokenDevice()
        if (tokenDevice != null)
            builder.addHeader("Token-Device", tokenDevice)

        builder.addHeader("platform", client.getPlatform())
        builder.addHeader("chain", client.getChain(fromSettings))
        builder.addHeader("Branch", client.getBranchId() ?: "0")
        client.getCity()?.let {
            builder.addHeader("City", it)
        }
        builder.addHeader("language", language)
        builder.addHeader("Project", client.getProject())
        SessionSettings.userSettings.getSession()
            ?.let { builder.addHeader("session", it) }

        // For example, with branch id 12 the header is "District: 12" in delivery mode and
        // "Pickup: 12" otherwise. A missing branch or id 0 adds neither header.
        val key = if (DeliverySettings.userSettings.isDelivery()) "District" else "Pickup"
        val branchId = DeliverySettings.userSettings.getBranch()?.id ?: 0
        if (branchId != 0)
            builder.addHeader(key, branchId.toString())
        processAuth(builder)
        return builder
    }

    private fun isBackendHost(host: String): Boolean {
        // Case and a trailing dot are removed first, so a capitalised subdomain ending in a dot
        // still matches. A host that merely ends in the same letters, without the separating dot,
        // does not match.
        val normalized = host.lowercase().trimEnd('.')
        return listOf("backend.example", "backend-dev.example").any {
            normalized == it || normalized.endsWith(".$it")
        }
    }

    private fun processAuth(builder: Request.Builder) {
        val client = ClientInfo

        client.getTokenAccess()?.let { builder.addHeader("Token-Access", it) }

        client.getAccount()?.let {
            // The account value is converted to Int and back, so the header carries its integer
            // form.
            builder.addHeader("Account", it.toInt().toString())
        }
    }

}
