/*
 * Callbacks that PropertyDetailsController calls when its requests finish.
 */
package com.ixvivex.app.views.propertydetails

import com.ixvivex.app.model.model.PropertyResponse

interface PropertyDetailsListener{
    fun onGetMapPropertiesSuccess(propertyResponses: List<PropertyResponse>, count:Int)
    fun onGetMapPropertiesFailed()
    fun onIncreasePropertySharesSuccess()
    /**
     * Unlike onGetMapPropertiesSuccess, this list is typed as nullable.
     */
    fun onGetOtherUserProperties(propertyResponses: List<PropertyResponse>?, count:Int)
}
