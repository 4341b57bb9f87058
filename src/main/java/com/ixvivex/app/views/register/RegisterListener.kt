/*
 * Receives the user types that RegisterController fetched; the list may be null.
 */
package com.ixvivex.app.views.register

import com.ixvivex.app.model.model.PropertyTypesResponse

interface RegisterListener{
    fun onGetUserTypesSuccess(types: List<PropertyTypesResponse>?)


}
