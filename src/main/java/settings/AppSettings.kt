/*
 * Every getter reads the preferences at call time and nothing is cached, so any write shows at
 * once.
 */
package settings

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored values, kept in SharedPreferences that the Application opens in its onCreate.
 */
object AppSettings {
    /**
     * Touching it before init throws UninitializedPropertyAccessException; only init can set it.
     */
    lateinit var preferences: SharedPreferences
        private set

    val mUserSettings = UserSettings()

    fun init(context: Context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    }

    /**
     * A key that was never stored gives null.
     */
    internal fun getString(key: String): String? = preferences.getString(key, null)

    class UserSettings {
        fun getBaseUrl() = getString("base_url")

        fun getUuid() = getString("uuid")

        // apply updates memory at once and writes to disk in the background.
        fun setUuid(uuid: String) = preferences.edit().putString("uuid", uuid).apply()

        fun getLanguage() = getString("language")

        fun getChain() = getString("chain")

        fun getTokenAuthorization() = getString("token_authorization")

        fun getTokenDevice() = getString("token_device")

        fun getBranchId() = getString("branch_id")

        fun getCity() = getString("city")

        fun getProject() = getString("project")
    }
}
