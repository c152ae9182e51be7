/*
 * Shows a flow of screens inside one activity, driven by a WaBanState value. onCreate inflates the
 * layout, turns the optional "token" extra into either Unavailable or Initial, and passes it to
 * renderState. Each visible state shows exactly one of six screen containers, hides the other
 * five, and binds that screen's listeners. Most of those listeners are given this activity and the
 * current state. The presenter is created with the activity and disposed in onDestroy.
 */
package com.almelin.wastat.waban

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity

import adapters.InstructionAdapter
import callbacks.WaBanCloseListener
import checkoutdialog.CheckoutDialog
import com.almelin.wastat.R
import databinding.WaBanBinding
import instruction.InstructionItem
import links.WaBanVideoClickListener
import prefs.appPrefs
import presenter.WaBanPresenter
import selection.PhoneSelection
import wabanflow.PhoneContinueListener
import wabanflow.PhoneSelectionListener
import wabanflow.WaBanActionClickListener
import wabanflow.WaBanCheckoutListener
import wabanflow.WaBanDismissListener
import wabanflow.WaBanState
import wabanflow.WaBanStateClickListener

class WaBanActivity : AppCompatActivity() {

    companion object {
        /**
         * Step value passed to the state click listener bound to the initial screen's continue
         * button.
         */
        const val DEFAULT_STEP = 0
    }

    /**
     * Assigned in onCreate before the first renderState call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: WaBanBinding

    /**
     * Built when the activity instance is constructed and released only in onDestroy.
     */
    val presenter = WaBanPresenter(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WaBanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = "WaBan Title"

        // If the intent has no extras, the token is null.
        val token = intent.extras?.getString("token")
        // A missing, empty or whitespace-only token such as " " selects Unavailable; a value like
        // "abc" selects Initial("abc").
        renderState(
            if (token.isNullOrBlank()) WaBanState.Unavailable else WaBanState.Initial(token)
        )

        // This runs after renderState, so it replaces the listener the Initial branch just bound
        // to initialDismiss.
        binding.initialDismiss.setOnClickListener(WaBanActionClickListener(this, 0))
    }

    /**
     * setOnClickListener keeps only one listener per view, so calling this again rebinds the shown
     * screen's buttons and drops their earlier listeners.
     */
    fun renderState(state: WaBanState) {
        when (state) {
            // Finishes the activity without changing any view visibility.
            WaBanState.Dismissed -> finish()
            // Without a token there is nothing to show
            WaBanState.Unavailable -> return
            is WaBanState.Initial -> {
                binding.instructionScreen.visibility = View.GONE
                binding.phonesScreen.visibility = View.GONE
                binding.checkoutScreen.visibility = View.GONE
                binding.completeScreen.visibility = View.GONE
                binding.prepareToCheckoutScreen.visibility = View.GONE
                binding.initialScreen.visibility = View.VISIBLE

                binding.initialContinue.setOnClickListener(WaBanStateClickListener(this, state, DEFAULT_STEP))
                binding.initialDismiss.setOnClickListener(WaBanActionClickListener(this, 1))
            }
            is WaBanState.Instructions -> {
                binding.initialScreen.visibility = View.GONE
                binding.phonesScreen.visibility = View.GONE
                binding.checkoutScreen.visibility = View.GONE
                binding.completeScreen.visibility = View.GONE
                binding.prepareToCheckoutScreen.visibility = View.GONE
                binding.instructionScreen.visibility = View.VISIBLE


                // Four title and body pairs, shown by the adapter in this order.
                val instructionItems = listOf(
                    InstructionItem(getString(R.string.li), getString(R.string.lh)),
                    InstructionItem(getString(R.string.lk), getString(R.string.lj)),
                    InstructionItem(getString(R.string.lm), getString(R.string.ll)),
                    InstructionItem(getString(R.string.lo), getString(R.string.ln)),
                )
                binding.instructionContent.adapter = InstructionAdapter(this, instructionItems)

                // A missing key falls back to "", which hides the video button.
                val videoUrl = appPrefs.getString("wa_ban_video", "")
                if (videoUrl.isNullOrBlank()) {
                    binding.instructionWatchVideo.visibility = View.GONE
                } else {
                    binding.instructionWatchVideo.visibility = View.VISIBLE
                    binding.instructionWatchVideo.setOnClickListener(WaBanVideoClickListener(videoUrl, 5, this))
                }

                binding.instructionClose.setOnClickListener(WaBanActionClickListener(this, 2))

                binding.instructionContinue.setOnClickListener(WaBanStateClickListener(this, state, 1))
            }
            is WaBanState.Phones -> {
                binding.instructionScreen.visibility = View.GONE
                binding.checkoutScreen.visibility = View.GONE
                binding.initialScreen.visibility = View.GONE
                binding.completeScreen.visibility = View.GONE
                binding.prepareToCheckoutScreen.visibility = View.GONE
                binding.phonesScreen.visibility = View.VISIBLE

                // The phone number the intent asks to preselect; it may be absent.
                val requestedPhone = intent.getStringExtra("phone")
                val phones = state.phones.map { it.phone }
                // Gives -1 when the requested phone is null or not in the list.
                val initialIndex = phones.indexOfFirst { it == requestedPhone }

                val adapter = ArrayAdapter(this, R.layout.ee, phones)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                binding.phonesSelector.setAdapter(adapter)
                binding.phonesSelector.setDropDownBackgroundResource(R.color.bt)

                // The field is only prefilled when the requested phone was found. For example,
                // with phones ["111","222"] and a requested "222", the index is 1 and the text is
                // set to "222"; a requested "333" gives -1 and no text.
                if (initialIndex >= 0 && !requestedPhone.isNullOrBlank()) {
                    binding.phonesSelector.setText(requestedPhone)
                }
                // The same selection object is shared by the item-click listener and the continue
                // listener, so a tap on a dropdown item is seen when Continue is pressed.
                val selection = PhoneSelection().apply { selectedIndex = initialIndex }
                binding.phonesSelector.setOnItemClickListener(PhoneSelectionListener(selection))

                binding.phonesContinue.setOnClickListener(PhoneContinueListener(selection, phones, this, state))
            }
            is WaBanState.Complete -> {
                binding.instructionScreen.visibility = View.GONE
                binding.initialScreen.visibility = View.GONE
                binding.phonesScreen.visibility = View.GONE
                binding.checkoutScreen.visibility = View.GONE
                binding.prepareToCheckoutScreen.visibility = View.GONE
                binding.completeScreen.visibility = View.VISIBLE

                // Both completion buttons go through the same listener type with different action
                // values.
                binding.completeClose.setOnClickListener(WaBanActionClickListener(this, 3))
                binding.completeContactUs.setOnClickListener(WaBanActionClickListener(this, 4))
            }
            is WaBanState.PrepareToCheckout -> {
                binding.instructionScreen.visibility = View.GONE
                binding.initialScreen.visibility = View.GONE
                binding.phonesScreen.visibility = View.GONE
                binding.completeScreen.visibility = View.GONE
                binding.checkoutScreen.visibility = View.GONE
                binding.prepareToCheckoutScreen.visibility = View.VISIBLE

                binding.prepareToCheckoutContinue.setOnClickListener(WaBanStateClickListener(this, state, 2))
            }
            is WaBanState.Checkout -> {
                binding.instructionScreen.visibility = View.GONE
                binding.initialScreen.visibility = View.GONE
                binding.phonesScreen.visibility = View.GONE
                binding.completeScreen.visibility = View.GONE
                binding.prepareToCheckoutScreen.visibility = View.GONE
                binding.checkoutScreen.visibility = View.VISIBLE

                // A new dialog, with its three callbacks, is created and shown each time this
                // branch renders.
                val onSuccess = WaBanCheckoutListener(this, state, 2)
                val onError = WaBanCloseListener(this, 12)
                val onClose = WaBanDismissListener(this, 0)

                val dialog = CheckoutDialog(state.email, onSuccess, onError, onClose)

                // "Checkout" is the fragment tag used to register the dialog with the support
                // fragment manager.
                dialog.show(supportFragmentManager, "Checkout")
            }
            else -> Unit
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed after the superclass teardown, once the activity is being destroyed.
        presenter.dispose()
    }
}
