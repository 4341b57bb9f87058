/*
 * Receives MapController results: a property list with a count, or failure.
 */
package com.ixvivex.app.views.map

import com.ixvivex.app.model.model.PropertyResponse

interface MapListener {

    fun onGetMapPropertiesSuccess(propertyResponses: List<PropertyResponse>, count: Int)

    fun onGetMapPropertiesFailed()

}
