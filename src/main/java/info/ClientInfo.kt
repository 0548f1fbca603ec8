/*
 * Collects what the backend is told about the device, the app and the client. Stored values are
 * read again at every call, so a change in the settings shows on the next request.
 */
package info

import android.os.Build
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import settings.AppSettings
import settings.SessionSettings

/**
 * What the app tells the backend about the device, the app and the client.
 */
object ClientInfo {
    // The chain that the app is built for
    private const val DEFAULT_CHAIN = "1"

    private val settings = AppSettings.mUserSettings

    fun generateUuid() = UUID.randomUUID().toString()

    /**
     * With fromSettings, the stored value is used, or "" when none is stored. Without it, the
     * device locale's language is used here, and DEFAULT_CHAIN for the chain.
     */
    fun getLanguage(fromSettings: Boolean): String =
        if (fromSettings) settings.getLanguage().orEmpty() else Locale.getDefault().language

    fun getChain(fromSettings: Boolean): String =
        if (fromSettings) settings.getChain().orEmpty() else DEFAULT_CHAIN

    /**
     * For example, uuid "u-1", chain "5" and token "auth" give "u-15auth"; a missing token adds
     * nothing.
     */
    fun getSignatureData(fromSettings: Boolean, uuid: String) =
        uuid + getChain(fromSettings) + getTokenAuthorization()

    /**
     * Gives the lowercase hex of the SHA-256 of the UTF-8 bytes, two digits per byte, so always 64
     * characters.
     */
    fun createSignature(data: String) = MessageDigest.getInstance("SHA-256")
        .digest(data.toByteArray())
        .joinToString("") { "%02x".format(it) }

    fun getUserAgent() = "Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL}"

    fun getManufacturer(): String = Build.MANUFACTURER

    fun getPlatform() = "android"

    fun getTokenAuthorization() = settings.getTokenAuthorization().orEmpty()

    fun getTokenDevice() = settings.getTokenDevice()

    fun getBranchId() = settings.getBranchId()

    fun getCity() = settings.getCity()

    fun getProject() = settings.getProject().orEmpty()

    fun getTokenAccess() = SessionSettings.userSettings.getTokenAccess()

    fun getAccount() = SessionSettings.userSettings.getAccount()
}
