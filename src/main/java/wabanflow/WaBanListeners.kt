/*
 * Moves the WaBan flow between states by calling the activity's renderState from click handlers
 * and callbacks. Context helpers are added for long toasts and ACTION_VIEW intents. Network steps
 * go through the activity's presenter: fetching phones and checking out render their next state
 * only on success and otherwise toast the error. PhoneSelectionListener and PhoneContinueListener
 * share one PhoneSelection, so an item click must come before Continue for that pick to count.
 */
package wabanflow

import android.content.*
import android.net.Uri
import android.view.View
import android.widget.*
import com.almelin.wastat.R
import com.almelin.wastat.checkout.data.*
import com.almelin.wastat.waban.WaBanActivity
import selection.PhoneSelection
import wabanflow.WaBanState.*

fun Context.say(text: String) = Toast.makeText(this, text, Toast.LENGTH_LONG).show()

fun Context.open(uri: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))

class WaBanStateClickListener(val activity: WaBanActivity, val state: WaBanState, val step: Int) : View.OnClickListener {
  // step chooses the move and casts state to what that step expects, so a mismatched pair throws
  // ClassCastException. Step 0 goes from Initial to Instructions, and step 1 fetches phones with
  // the Instructions token. Any other step starts Checkout from PrepareToCheckout with the
  // intent's email extra.
  override fun onClick(v: View) = when (step) {
    0 -> activity.renderState(Instructions((state as Initial).token))
    1 -> activity.presenter.run {
      send(api.phones(WaBanPhonesRequest((state as Instructions).token)), { activity.renderState(Phones(it.phones)) }) {
        activity.say("Could not load your phones: $it")
      }
    }
    else -> activity.renderState(Checkout((state as PrepareToCheckout).token, activity.intent.getStringExtra("email")))
  }
}

class WaBanActionClickListener(val activity: WaBanActivity, val action: Int) : View.OnClickListener {
  /**
   * Action 4 opens a mail draft to the contact address; every other value dismisses.
   */
  override fun onClick(v: View) = if (action == 4) {
    activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.contact_email))))
  } else {
    activity.renderState(Dismissed)
  }
}

class PhoneSelectionListener(val selection: PhoneSelection) : AdapterView.OnItemClickListener {
  override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
    selection.pickedPhone = parent.getItemAtPosition(position) as String
  }
}

/** Goes on with the picked phone's token: its index in phones, as the list picked from may be filtered. */
class PhoneContinueListener(
  val selection: PhoneSelection,
  val phones: List<String>,
  val activity: WaBanActivity,
  val state: Phones,
) : View.OnClickListener {
  override fun onClick(v: View) {
    // A picked phone that is not in phones gives -1 from indexOf, and nothing happens. With no
    // pick, selectedIndex is used, and its -1 default does nothing either.
    val index = selection.pickedPhone?.let(phones::indexOf) ?: selection.selectedIndex
    if (index >= 0) activity.renderState(PrepareToCheckout(state.phones[index].token))
  }
}

class WaBanCheckoutListener(val activity: WaBanActivity, val state: Checkout, step: Int) : () -> Unit {
  override fun invoke() = activity.presenter.run {
    // On success, this toasts the server message, opens its URL if there is one, and then renders
    // Complete; on failure it only toasts.
    send(api.checkout(WaBanCheckoutRequest(state.token, state.email)), {
      activity.say(it.message)
      it.url?.let(activity::open)
      activity.renderState(Complete)
    }) { activity.say("Checkout failed: $it") }
  }
}

class WaBanDismissListener(val activity: WaBanActivity, code: Int) : () -> Unit {
  override fun invoke() = activity.renderState(Dismissed)
}
