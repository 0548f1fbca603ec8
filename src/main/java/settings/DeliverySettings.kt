/*
 * Reads the delivery flag and the branch JSON at each call.
 */
package settings

import com.google.gson.Gson

/**
 * The chosen way of getting an order: delivery to a district, or pickup from a branch.
 */
object DeliverySettings {
    val userSettings = UserSettings()

    private val gson = Gson()

    class UserSettings {
        fun isDelivery() = AppSettings.preferences.getBoolean("delivery", false)

        // With no stored branch this gives null, as Gson does for null input.
        fun getBranch(): Branch? = gson.fromJson(AppSettings.getString("branch"), Branch::class.java)
    }
}
