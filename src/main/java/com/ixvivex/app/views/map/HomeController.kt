/*
 * Wraps four requests made through the interface from MapItAPICall, each sent with ConstParams.Key
 * and a fresh anonymous Retrofit callback. Purposes, property types and user types all arrive as
 * lists of PropertyTypesResponse and go to the matching HomeListener method. Marking a property as
 * viewed returns nothing to the listener. Each method fetches the interface anew, and nothing here
 * orders the calls relative to one another.
 */
package com.ixvivex.app.views.map

import com.ixvivex.app.classes.ConstParams
import com.ixvivex.app.model.model.PropertyTypesResponse
import com.ixvivex.app.model.networking.MapItAPICall

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class HomeController(var listener: HomeListener) {

    val TAG = HomeController::class.java.simpleName

    fun getPropertyPurposes() {

        val responseCallBack = object : retrofit.Callback<List<PropertyTypesResponse>> {
            override fun failure(error: RetrofitError?) {

            }

            override fun success(t: List<PropertyTypesResponse>?, response: Response?) {

                // Purposes and property types share the PropertyTypesResponse type, so the
                // listener method called is the only thing that tells them apart.
                listener.onGetPurposeSuccess(t)
            }
        }

        val callingApi = MapItAPICall.getCallingAPIInterface()
        callingApi.GetPurposes(ConstParams.Key, responseCallBack)
    }

    fun getPropertyTypes() {

        val responseCallBack = object : retrofit.Callback<List<PropertyTypesResponse>> {
            override fun failure(error: RetrofitError?) {

            }

            override fun success(t: List<PropertyTypesResponse>?, response: Response?) {

                // The list is passed through unchanged, so a null body reaches the listener as
                // null.
                listener.onGetPropertyTypesSuccess(t)
            }
        }

        val callingApi = MapItAPICall.getCallingAPIInterface()
        callingApi.GetPropertyTypes(ConstParams.Key, responseCallBack)
    }

    fun getUserTypes() {

        val responseCallBack = object : retrofit.Callback<List<PropertyTypesResponse>> {
            override fun failure(error: RetrofitError?) {

            }

            override fun success(t: List<PropertyTypesResponse>?, response: Response?) {

                // This follows the same flow as MainController.getUserTypes but delivers the
                // result to HomeListener instead.
                listener.onGetUserTypesSuccess(t)
            }
        }

        val callingApi = MapItAPICall.getCallingAPIInterface()
        callingApi.getUserTypes(ConstParams.Key, responseCallBack)
    }

    /**
     * Both callback methods are empty, so the caller learns neither success nor failure of the
     * request.
     */
    fun makePropertyViewed(propertyId: String, userId: String) {

        val responseCallBack = object : Callback<Response> {
            override fun failure(error: RetrofitError) {

            }

            override fun success(t: Response?, response: Response?) {

            }
        }

        val callingApi = MapItAPICall.getCallingAPIInterface()
        callingApi.makePropertyViewed(propertyId, userId, ConstParams.Key, responseCallBack)
    }

}
