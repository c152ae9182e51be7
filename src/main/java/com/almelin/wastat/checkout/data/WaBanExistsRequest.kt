/*
 * Describes the sending package by name, version string and numeric version code, with a login
 * token and a source label.
 */
package com.almelin.wastat.checkout.data

data class WaBanExistsRequest(
  val packageName: String,
  val packageVersion: String,
  val packageVersionCode: Long,
  val loginToken: String,
  val source: String,
)
