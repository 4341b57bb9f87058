/*
 * One payment option: Arabic and English names, code, direct-payment flag, service charge, total,
 * currency ISO code and image URL.
 */
package com.ixvivex.app.model.model.paymentmethods

data class PaymentMethodItem(
    var paymentMethodId: Int,
    var paymentMethodAr: String,
    var paymentMethodEn: String,
    var PaymentMethodCode: String,
    var IsDirectPayment: Boolean,
    var ServiceCharge: Double,
    var TotalAmount: Double,
    var CurrencyIso: String,
    var imageUrl: String
)
