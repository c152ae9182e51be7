// Stand-in for the payment (billing) dialog, not rebuilt: Pay answers unpaid (onError) unless a test
// sets paid (onSuccess); Close calls onClose.
package checkoutdialog

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class CheckoutDialog(val email: String?, val onSuccess: () -> Unit, val onError: () -> Unit, val onClose: () -> Unit) :
  DialogFragment() {
  companion object {
    var paid = false
  }

  override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(context).setMessage(email)
    .setPositiveButton("Pay") { _, _ -> if (paid) onSuccess() else onError() }
    .setNegativeButton("Close") { _, _ -> onClose() }.create()
}
