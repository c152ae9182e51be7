package wabanflow

import com.almelin.wastat.checkout.data.WaBanPhonesResponse

/**
 * A closed set of WaBan flow states. The token-carrying states pass their token on to the next
 * state or request, Phones holds the fetched list, and the objects carry nothing.
 */
sealed class WaBanState {
  object Dismissed : WaBanState()
  object Unavailable : WaBanState()
  data class Initial(val token: String) : WaBanState()
  data class Instructions(val token: String) : WaBanState()
  data class Phones(val phones: List<WaBanPhonesResponse.Phone>) : WaBanState()
  data class PrepareToCheckout(val token: String) : WaBanState()
  data class Checkout(val token: String, val email: String?) : WaBanState()
  object Complete : WaBanState()
}
