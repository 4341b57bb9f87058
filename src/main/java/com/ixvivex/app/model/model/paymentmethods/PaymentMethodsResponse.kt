/*
 * Wraps the list of payment method items returned as one response.
 */
package com.ixvivex.app.model.model.paymentmethods

data class PaymentMethodsResponse(val items: ArrayList<PaymentMethodItem>)
