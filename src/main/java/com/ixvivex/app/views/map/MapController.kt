/*
 * Loads properties from three sources: favorites, viewed properties and a map query. All three
 * report to one MapListener pair of methods, either success with a list and a count, or failure.
 * The listener must also be a Fragment, because each success handler casts it to check visibility
 * and returns early once it is hidden. Failure is reported without that check.
 */
package com.ixvivex.app.views.map

import android.util.Log

import androidx.fragment.app.Fragment

import com.ixvivex.app.classes.ConstParams
import com.ixvivex.app.model.model.PropertyResponse
import com.ixvivex.app.model.model.map.MapPropertyRequestModel
import com.ixvivex.app.model.model.map.PropertiesResponseModel
import com.ixvivex.app.model.networking.MapItAPICall

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class MapController(var listener: MapListener) {

    val TAG = MapController::class.java.simpleName

    fun getFavoriteProperties(userId: String, pageIndex: String) {

        val responseCallBack = object : Callback<List<PropertyResponse>> {

            override fun success(t: List<PropertyResponse>?, response: Response) {

                // The listener is a fragment; drop results once it is no longer shown
                if (!(listener as Fragment).isVisible) {
                    return
                }

                // A null body produces no listener call at all, neither success nor failure.
                if (t != null) {
                    // Here the count is just this page's size, so 20 items gives a count of 20.
                    // getMapProperties instead takes the count from the response's d.count.
                    listener.onGetMapPropertiesSuccess(t,t.size)
                }
            }

            // This skips the visibility check, so onGetMapPropertiesFailed can run after the
            // fragment is hidden.
            override fun failure(error: RetrofitError) {
                listener.onGetMapPropertiesFailed()
                Log.d(TAG, "failure")
            }

        }

        val callingApi = MapItAPICall.getCallingAPIInterface()
        callingApi.GetFavoriteProperties(userId, pageIndex, ConstParams.Key, responseCallBack)
    }

    fun getPropertiesViewed(userId: String, pageIndex: String) {

        val responseCallBack = object : Callback<List<PropertyResponse>> {

            override fun success(t: List<PropertyResponse>?, response: Response) {

                if (!(listener as Fragment).isVisible) {
                    return
                }

                if (t != null) {
                    listener.onGetMapPropertiesSuccess(t,t.size)
                }
            }

            override fun failure(error: RetrofitError) {
                listener.onGetMapPropertiesFailed()
                Log.d(TAG, "failure")
            }

        }

        val callingApi = MapItAPICall.getCallingAPIInterface()
        // This calls GetViewedProperties2, and the result is handled exactly as for favorites.
        callingApi.GetViewedProperties2(userId, pageIndex, ConstParams.Key, responseCallBack)
    }

    fun getMapProperties(model: MapPropertyRequestModel) {

        val responseCallBack = object : Callback<PropertiesResponseModel> {

            override fun success(responseModel: PropertiesResponseModel?, response: Response) {

                if (!(listener as Fragment).isVisible) {
                    return
                }

                if (responseModel != null) {
                    // The payload sits under d. If d or its data list is missing, no callback is
                    // made.
                    val data = responseModel.d?.data
                    if (data != null) {
                        // The count is read from d.count, not data.size, and is forced non-null,
                        // so a response with data but no count throws here.
                        listener.onGetMapPropertiesSuccess(data, responseModel.d?.count!!)
                    }
                }
            }

            override fun failure(error: RetrofitError) {
                listener.onGetMapPropertiesFailed()
                Log.d(TAG, "failure")
            }

        }

        val callingApi = MapItAPICall.getCallingAPIInterface()
        // Unlike the other two requests, no ConstParams.Key argument is passed, and the request
        // model is the only input.
        callingApi.getMapProperties(model, responseCallBack)
    }

}
