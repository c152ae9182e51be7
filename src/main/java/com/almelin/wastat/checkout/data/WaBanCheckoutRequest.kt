/*
 * Carries a token plus an optional email, which may be null.
 */
package com.almelin.wastat.checkout.data

data class WaBanCheckoutRequest(
  val token: String,
  val email: String?,
)
