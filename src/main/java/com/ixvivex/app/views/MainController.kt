/*
 * Starts two requests through the interface returned by MapItAPICall. Fetching user types hands
 * its result to the MainListener given at construction. Editing a user's type reports nothing
 * back.
 */
package com.ixvivex.app.views

import com.ixvivex.app.classes.ConstParams
import com.ixvivex.app.model.model.PropertyTypesResponse
import com.ixvivex.app.model.networking.MapItAPICall
import com.ixvivex.app.utils.FireAnalytics

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class MainController(var listener: MainListener) {

    fun getUserTypes() {

        val responseCallBack = object : Callback<List<PropertyTypesResponse>> {
            override fun failure(error: RetrofitError?) {

            }

            override fun success(t: List<PropertyTypesResponse>?, response: Response?) {

                // The list is passed on exactly as received and may be null, so
                // onGetUserTypesSuccess has to accept null.
                listener.onGetUserTypesSuccess(t)
            }
        }

        val callingApi = MapItAPICall.getCallingAPIInterface()
        callingApi.getUserTypes(ConstParams.Key, responseCallBack)
    }

    fun editUserType(userId: String, userTypeId: String) {

        // This is called before the request is built, so it runs whatever the outcome of the edit.
        FireAnalytics.setEventEditUserType()

        val responseCallBack = object : Callback<Response> {
            override fun failure(error: RetrofitError) {

            }

            // Neither callback method reaches the listener, so the caller gets no notice when the
            // edit completes.
            override fun success(t: Response?, response: Response?) {

            }
        }

        val callingApi = MapItAPICall.getCallingAPIInterface()
        callingApi.editUserType(userId, userTypeId, ConstParams.Key, responseCallBack)
    }
}
