/*
 * Fetches the list of user types from the server, sending ConstParams.Key, and hands the result to
 * the RegisterListener given at construction.
 */
package com.ixvivex.app.views.register

import com.ixvivex.app.classes.ConstParams
import com.ixvivex.app.model.model.PropertyTypesResponse
import com.ixvivex.app.model.networking.MapItAPICall
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class RegisterController(val listener: RegisterListener) {
    val TAG = RegisterController::class.java.simpleName

    fun getUserTypes() {
        val apiInterface = MapItAPICall.getCallingAPIInterface()
        apiInterface.getUserTypes(ConstParams.Key ,object : Callback<List<PropertyTypesResponse>?> {
            override fun success(t: List<PropertyTypesResponse>?, response: Response?) {
                // The list is passed on as received, so it may be null. On failure the listener is
                // never called.
                listener.onGetUserTypesSuccess(t)
            }

            override fun failure(error: RetrofitError?) {
                // Failures are ignored.
            }


        })
    }

}
