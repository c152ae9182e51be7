/*
 * Points the process-wide appPrefs at the private "app" preferences when the application starts;
 * reading it before then throws.
 */
package prefs

import android.app.Application
import android.content.SharedPreferences

lateinit var appPrefs: SharedPreferences

class WaStatApplication : Application() {
  override fun onCreate() {
    super.onCreate()
    appPrefs = getSharedPreferences("app", MODE_PRIVATE)
  }
}
