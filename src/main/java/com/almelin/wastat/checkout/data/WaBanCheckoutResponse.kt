/*
 * A reply whose url is nullable, while its message is always set.
 */
package com.almelin.wastat.checkout.data

data class WaBanCheckoutResponse(
  val url: String?,
  val message: String,
)
