/*
 * Opens the stored settings at startup, before anything reads them.
 */
package app

import android.app.Application
import settings.AppSettings

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppSettings.init(this)
    }
}
