/*
 * Wraps two server calls used by the property details screens and reports their outcomes to the
 * PropertyDetailsListener given at construction. Each method gets the API interface from
 * MapItAPICall, starts an asynchronous Retrofit callback request and returns at once. Results
 * arrive later through an anonymous Callback. getMapProperties sends a successful payload to one
 * of two listener methods, chosen by a flag. Both methods report any failure through
 * onGetMapPropertiesFailed.
 */
package com.ixvivex.app.views.propertydetails

import android.util.Log
import com.ixvivex.app.classes.ConstParams
import com.ixvivex.app.model.model.map.MapPropertyRequestModel
import com.ixvivex.app.model.model.map.PropertiesResponseModel
import com.ixvivex.app.model.networking.MapItAPICall
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class PropertyDetailsController(val listener: PropertyDetailsListener) {
    val TAG = PropertyDetailsController::class.java.simpleName

    fun getMapProperties(
        model: MapPropertyRequestModel,
        isPropertyDetails: Boolean
    ) {
        val apiInterface = MapItAPICall.getCallingAPIInterface()
        apiInterface.getMapProperties(
            model,
            object : Callback<PropertiesResponseModel> {
                override fun success(
                    responseModel: PropertiesResponseModel?,
                    response: Response
                ) {
                    // The flag picks the callback: true goes to onGetMapPropertiesSuccess and
                    // false to onGetOtherUserProperties. Both receive d.data and d.count.
                    if (isPropertyDetails) {
                        // If the body, its d or its data is null, no listener method runs, so a
                        // reply like that produces no callback at all.
                        responseModel?.d?.data?.let {
                            listener.onGetMapPropertiesSuccess(
                                it,
                                responseModel.d.count
                            )
                        }

                    } else {

                        responseModel?.d?.data?.let {
                            listener.onGetOtherUserProperties(
                                it,
                                responseModel.d.count
                            )
                        }
                    }
                }

                override fun failure(error: RetrofitError) {

                    listener.onGetMapPropertiesFailed()
                    Log.d(TAG, "failure")
                }


            })
    }

    fun increasePropertyShares(propertyId: String, type: String) {
        val apiInterface = MapItAPICall.getCallingAPIInterface()
        // Sends ConstParams.Key along with the id and type. The response body is never read; the
        // call only signals success.
        apiInterface.increasePropertyShares(
            propertyId,
            type,ConstParams.Key,
            object : Callback<Response> {
                override fun success(
                    responseModel: Response?,
                    response: Response
                ) {
                    listener.onIncreasePropertySharesSuccess()


                }

                override fun failure(error: RetrofitError) {
                    // Share failures go through the map-properties failure callback, the same one
                    // getMapProperties uses.
                    listener.onGetMapPropertiesFailed()
                    Log.d(TAG, "failure")
                }


            })
    }

}
