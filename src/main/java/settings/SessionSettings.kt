/*
 * Reads the session, access token and account from the shared preferences at each call.
 */
package settings

/**
 * The signed-in client's session and tokens, stored with the other settings.
 */
object SessionSettings {
    val userSettings = UserSettings()

    class UserSettings {
        fun getSession() = AppSettings.getString("session")

        fun getTokenAccess() = AppSettings.getString("token_access")

        // Non-numeric text throws NumberFormatException.
        fun getAccount() = AppSettings.getString("account")?.toLong()
    }
}
