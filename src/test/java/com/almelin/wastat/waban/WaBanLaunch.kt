/*
 * Launches WaBanActivity against a fresh WaBanServer, taking the token, phone, email and video
 * from JVM system properties. It then prints the activity title and every shown text view of its
 * layout, depth first.
 */
package com.almelin.wastat.waban

import android.content.Intent
import android.view.*
import android.widget.TextView
import apiserver.WaBanServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import prefs.appPrefs

/** The README's start command. */
@RunWith(RobolectricTestRunner::class)
class WaBanLaunch {
  @Test
  fun launch() {
    appPrefs.edit().putString("api_url", WaBanServer().url).putString("wa_ban_video", System.getProperty("video")).commit()
    val intent = Intent()
    // An absent property gives null, which is stored as a null extra.
    listOf("token", "phone", "email").forEach { intent.putExtra(it, System.getProperty(it)) }
    val activity = Robolectric.buildActivity(WaBanActivity::class.java, intent).setup().get()
    println(activity.title)
    show(activity.binding.root)
  }

  private fun show(view: View) {
    if (view is TextView && view.isShown) println("  " + view.text)
    if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
  }
}
