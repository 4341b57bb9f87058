package com.ixvivex.app.model.model.map

import com.ixvivex.app.model.model.PropertyResponse

/**
 * GetPropertiesMap's reply: the page of properties and the total count, wrapped in d.
 */
class PropertiesResponseModel(val d: Data?) {
   class Data(val data: List<PropertyResponse>?, val count: Int)
}
