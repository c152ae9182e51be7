/*
 * A reply holding a list of Phone entries, each pairing a phone string with its own token.
 */
package com.almelin.wastat.checkout.data

data class WaBanPhonesResponse(
  val phones: List<Phone>,
) {
  data class Phone(
    val phone: String,
    val token: String,
  )
}
