/*
 * Drives WaBanActivity under Robolectric by clicking binding views, while a local WaBanServer
 * answers over HTTP and CheckoutDialog.paid picks the payment outcome. Each test gets a fresh
 * server whose URL goes into api_url before any activity exists; tearDown stops it and clears
 * paid. Answers arrive off the main thread, so the helpers poll the main looper.
 */
package com.almelin.wastat

import android.R.attr
import android.app.AlertDialog
import android.content.DialogInterface.*
import android.content.Intent
import android.view.View.GONE
import android.widget.*
import androidx.fragment.app.DialogFragment
import apiserver.WaBanServer
import checkoutdialog.CheckoutDialog
import com.almelin.wastat.statistics.ui.statistics.daynightcontrol.SegmentedControl_
import com.almelin.wastat.waban.WaBanActivity
import databinding.WaBanBinding
import instruction.InstructionItem
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildAttributeSet
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import prefs.appPrefs
import wabanflow.WaBanState

@RunWith(RobolectricTestRunner::class)
class WaStatTest {
  /**
   * JUnit builds a new instance for each test, so each test gets its own server; commit writes the
   * URL synchronously, before start runs.
   */
  private val server = WaBanServer().also { appPrefs.edit().putString("api_url", it.url).commit() }

  @After
  fun tearDown() {
    server.stop()
    CheckoutDialog.paid = false
  }

  /**
   * Always puts the token "demo" first; a token pair overrides it, because putExtra replaces the
   * value for the same key.
   */
  private fun start(vararg extras: Pair<String, String>) = Robolectric.buildActivity(
    WaBanActivity::class.java,
    Intent().putExtra("token", "demo").apply { extras.forEach { putExtra(it.first, it.second) } },
  ).setup()

  private fun test(vararg extras: Pair<String, String>, body: WaBanBinding.(WaBanActivity) -> Unit) =
    start(*extras).get().run { binding.body(this) }

  /** Runs the main looper until done(), while the stub server answers on its own thread. */
  private fun idleUntil(done: () -> Boolean = { false }) = repeat(40) {
    idleMainLooper()
    // Sleeping stops once done() holds, but all 40 rounds still run; with the default, idleUntil()
    // waits about 40 × 50 ms = 2 s.
    if (!done()) Thread.sleep(50)
  }

  private fun WaBanBinding.toPhones() {
    initialContinue.performClick()
    instructionContinue.performClick()
    // Either outcome ends the wait: the phones screen appears or an error toast shows.
    idleUntil { phonesScreen.isShown || getTextOfLatestToast() != null }
  }

  private fun WaBanBinding.pay(activity: WaBanActivity, button: Int) {
    phonesContinue.performClick()
    prepareToCheckoutContinue.performClick()
    idleMainLooper()
    val dialog = (activity.supportFragmentManager.findFragmentByTag("Checkout") as DialogFragment).dialog as AlertDialog
    assertEquals("me@example.com", shadowOf(dialog).message)
    dialog.getButton(button).performClick()
    idleUntil { completeScreen.isShown }
  }

  @Test
  fun startShowsTheInitialPanelWhoseDismissEndsAndNoneWithoutToken() {
    // A token of one space gets neither the initial panel nor its click listener.
    test("token" to " ") { assertFalse(initialScreen.isShown || initialContinue.hasOnClickListeners()) }
    test {
      assertTrue(initialScreen.isShown)
      initialDismiss.performClick()
      assertTrue(it.isFinishing)
    }
  }

  @Test
  fun instructionsListFourItemsWithoutVideoAndClose() = test {
    initialContinue.performClick()
    assertEquals(4, instructionContent.count)
    assertEquals(InstructionItem(it.getString(R.string.lo), it.getString(R.string.ln)), instructionContent.getItemAtPosition(3))
    assertFalse(instructionWatchVideo.isShown)
    instructionClose.performClick()
    assertTrue(it.isFinishing)
  }

  @Test
  fun watchVideoOpensTheUrl() {
    appPrefs.edit().putString("wa_ban_video", "https://example.com/v").commit()
    test {
      initialContinue.performClick()
      instructionWatchVideo.performClick()
      assertEquals("https://example.com/v", shadowOf(it).nextStartedActivity.dataString)
    }
  }

  @Test
  fun phonesOfTheTokenAreListedWhereNonePickedStaysAndAFailureSaysSo() {
    test {
      toPhones()
      assertEquals("+15550101", phonesSelector.adapter.getItem(1))
      phonesContinue.performClick()
      assertTrue(phonesScreen.isShown)
    }
    // WaBanServer answers 404 for a token it does not know, so the toast carries "HTTP 404" and
    // the instructions screen stays.
    test("token" to "unknown") {
      toPhones()
      assertEquals("Could not load your phones: HTTP 404", getTextOfLatestToast())
      assertTrue(instructionScreen.isShown)
    }
  }

  @Test
  fun paidCheckoutOfThePhonePickedInTheFilteredListCompletes() = test("phone" to "+15550101", "email" to "me@example.com") {
    toPhones()
    // With the phone extra set, the test expects filtering to leave one entry; ArrayAdapter
    // filters off the main thread, hence the polling.
    phonesSelector.showDropDown()
    idleUntil { phonesSelector.adapter.count == 1 }
    // The pick comes from the filtered one-row list; the success toast below shows that
    // PhoneContinueListener mapped it back to the right phone.
    phonesSelector.performCompletion()
    CheckoutDialog.paid = true
    pay(it, BUTTON_POSITIVE)
    assertEquals("Appeal for +15550101 paid, receipt to me@example.com", getTextOfLatestToast())
    // Checkout URLs count from 1 for each server instance, and this test checks out once.
    assertEquals("${server.url}checkout/1", shadowOf(it).nextStartedActivity.dataString)
    completeClose.performClick()
    assertTrue(it.isFinishing)
  }

  @Test
  fun unpaidOrClosedCheckoutEndsTheScreen() = listOf(BUTTON_POSITIVE, BUTTON_NEGATIVE).forEach { button ->
    test("phone" to "+15550100", "email" to "me@example.com") {
      toPhones()
      pay(it, button)
      assertTrue(it.isFinishing && getTextOfLatestToast() == null)
    }
  }

  @Test
  fun contactUsStartsAMail() = test {
    it.renderState(WaBanState.Complete)
    completeContactUs.performClick()
    assertEquals("mailto:" + it.getString(R.string.contact_email), shadowOf(it).nextStartedActivity.dataString)
  }

  @Test
  fun destroyedScreenIgnoresLateAnswers() = start().run {
    get().binding.run { listOf(initialContinue, instructionContinue).forEach { it.performClick() } }
    destroy()
    // The full two-second wait lets the answer arrive; the phones screen staying GONE shows it was
    // not rendered after destroy.
    idleUntil()
    assertEquals(GONE, get().binding.phonesScreen.visibility)
  }

  /** Widths and weights of three RadioButtons in a SegmentedControl_, added as LayoutInflater adds them. */
  private fun segments(orientation: Int) = SegmentedControl_(getApplication(), null).run {
    setOrientation(orientation)
    val attrs = buildAttributeSet().addAttribute(attr.layout_width, "wrap_content").addAttribute(attr.layout_height, "wrap_content")
    repeat(3) { addView(RadioButton(context), generateLayoutParams(attrs.build())) }
    // Called by hand because the control is constructed here, not inflated.
    onFinishInflate()
    (0..2).map { (getChildAt(it).layoutParams as LinearLayout.LayoutParams).run { width to weight } }
  }

  @Test
  fun horizontalSegmentsShareTheRowAndVerticalOnesKeepTheirSize() {
    // Horizontal children get width 0 and weight 1, so they share the row equally; vertical ones
    // keep WRAP_CONTENT (-2) and weight 0.
    assertEquals(List(3) { 0 to 1f }, segments(LinearLayout.HORIZONTAL))
    assertEquals(List(3) { -2 to 0f }, segments(LinearLayout.VERTICAL))
  }
}
