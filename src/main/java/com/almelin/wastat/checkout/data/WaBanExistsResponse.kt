/*
 * A reply with an exists flag, a message and a token that may be null.
 */
package com.almelin.wastat.checkout.data

data class WaBanExistsResponse(
  val exists: Boolean,
  val message: String,
  val token: String?,
)
