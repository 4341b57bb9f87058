/*
 * Defines how MainController hands back the user types it fetched.
 */
package com.ixvivex.app.views

import com.ixvivex.app.model.model.PropertyTypesResponse

interface MainListener {

    fun onGetUserTypesSuccess(types: List<PropertyTypesResponse>?)
}
