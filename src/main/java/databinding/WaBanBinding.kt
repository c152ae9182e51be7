/*
 * Looks up every view of the wa_ban layout once, when the binding is built, and holds them as
 * typed properties grouped by step: initial, instruction, phones, prepare-to-checkout, checkout
 * and complete. Instances come only from inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import com.almelin.wastat.R

class WaBanBinding private constructor(val root: View) {
  /**
   * The !! makes construction throw at once if the layout lacks any of these ids, so no property
   * is ever left null.
   */
  private fun <T : View> view(id: Int): T = root.findViewById<T>(id)!!

  val initialScreen: View = view(R.id.initial_screen)
  val initialContinue: View = view(R.id.initial_continue)
  val initialDismiss: View = view(R.id.initial_dismiss)
  val instructionScreen: View = view(R.id.instruction_screen)
  val instructionContent: android.widget.ListView = view(R.id.instruction_content)
  val instructionWatchVideo: View = view(R.id.instruction_watch_video)
  val instructionContinue: View = view(R.id.instruction_continue)
  val instructionClose: View = view(R.id.instruction_close)
  val phonesScreen: View = view(R.id.phones_screen)
  val phonesSelector: android.widget.AutoCompleteTextView = view(R.id.phones_selector)
  val phonesContinue: View = view(R.id.phones_continue)
  val prepareToCheckoutScreen: View = view(R.id.prepare_to_checkout_screen)
  val prepareToCheckoutContinue: View = view(R.id.prepare_to_checkout_continue)
  val checkoutScreen: View = view(R.id.checkout_screen)
  val completeScreen: View = view(R.id.complete_screen)
  val completeContactUs: View = view(R.id.complete_contact_us)
  val completeClose: View = view(R.id.complete_close)

  companion object {
    // Inflates with a null parent, so the XML root's layout parameters are not resolved against
    // any container.
    fun inflate(inflater: LayoutInflater) = WaBanBinding(inflater.inflate(R.layout.wa_ban, null))
  }
}
