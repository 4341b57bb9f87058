package com.ixvivex.app.model.model.paymentmethods

/**
 * Data class holding a credit purchase's string identifiers, with value equality and copy.
 */
data class BuyCreditRequest(
  val userId: String,
  val packageId: String,
  val currencyId: String,
  val paymentId: String,
  val paymentTypeId: String,
  val key :String)
