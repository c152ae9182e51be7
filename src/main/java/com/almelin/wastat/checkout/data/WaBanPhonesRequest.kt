/*
 * A request that wraps a single token string.
 */
package com.almelin.wastat.checkout.data

data class WaBanPhonesRequest(
  val token: String,
)
