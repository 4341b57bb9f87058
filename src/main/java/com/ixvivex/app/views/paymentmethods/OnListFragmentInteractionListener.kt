/*
 * Declares the callback a payment method list uses to report the item the user tapped.
 */
package com.ixvivex.app.views.paymentmethods

import com.ixvivex.app.model.model.paymentmethods.PaymentMethodItem

interface OnListFragmentInteractionListener {
    fun onListFragmentInteraction(item: PaymentMethodItem)
}
