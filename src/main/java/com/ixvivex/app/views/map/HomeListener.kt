/*
 * Receives HomeController's three lookup lists, passed through unchanged and so possibly null.
 */
package com.ixvivex.app.views.map

import com.ixvivex.app.model.model.PropertyTypesResponse

interface HomeListener {

    fun onGetPropertyTypesSuccess(types: List<PropertyTypesResponse>?)

    fun onGetPurposeSuccess(purposes: List<PropertyTypesResponse>?)

    fun onGetUserTypesSuccess(types: List<PropertyTypesResponse>?)
}
