package com.ixvivex.app.model.model.paymentmethods

/**
 * Wraps one string field, d, as the whole response.
 */
data class BuyCreditResponse(
  val d: String
)
