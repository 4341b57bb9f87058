package com.ixvivex.app.model.model.paymentmethods

/**
 * Mutable holder for one payment option; every field is required at construction.
 */
data class PaymentMethodItem(
    var PaymentMethodId: Int,
    var PaymentMethodAr: String,
    var PaymentMethodEn: String,
    var PaymentMethodCode: String,
    var IsDirectPayment: Boolean,
    var ServiceCharge: Double,
    var TotalAmount: Double,
    var CurrencyIso: String,
    var ImageUrl: String
)
