/*
 * Logs named analytics events to Firebase Analytics. Each public event method builds an empty
 * Bundle and hands one Param event name to the private setEvent. setEvent writes the name to
 * Logcat, then forwards name and bundle to the shared mFirebaseAnalytics instance. That instance
 * starts null and is assigned outside this object, so events fired before it is set only reach
 * Logcat.
 */
package com.ixvivex.app.utils

import android.os.Bundle
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Kotlin object, so every caller shares one mFirebaseAnalytics and one TAG.
 */
object FireAnalytics {

    //USER_PROPERTY
    const val USER_PROPERTY_COMPANY_NAME = "company_name"
    /**
     * User property keys, kept at the top level of the object rather than under Param.
     */
    const val USER_PROPERTY_DEVICE_TYPE = "device_type"
    const val USER_PROPERTY_DEVICE_OS_VERSION = "os_version"
    const val USER_PROPERTY_DEVICE_MODEL = "device_model"
    const val USER_PROPERTY_FULL_NAME = "name"
    const val USER_PROPERTY_EMAIL = "email"
    const val USER_PROPERTY_APP_LANGUAGE = "language"
    const val USER_PROPERTY_COUNTRY_ID = "country_id"
    const val USER_PROPERTY_MOBILE = "mobile"

    /**
     * Shared instance read by setEvent; while it is null, the safe call skips logEvent and nothing
     * reaches Firebase.
     */
    var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Logcat tag taken from the simple name of the FirebaseAnalytics class, giving
     * "FirebaseAnalytics".
     */
    val TAG = FirebaseAnalytics::class.java!!.getSimpleName()

    /**
     * Single path for every event method below: it logs the name first, then sends it with the
     * given bundle.
     */
    private fun setEvent(eventName: String, bundle: Bundle) {
        Log.i(TAG, "eventName: $eventName")
        mFirebaseAnalytics?.logEvent(eventName, bundle)
    }

    //Events
    fun setEventShareProperty() {
        val bundle = Bundle()
        // The bundle stays empty, so the event carries no parameters; each method below follows
        // the same pattern with a different Param name.
        setEvent(FireAnalytics.Param.EVENT_SHARE_PROPERTY, bundle)
    }

    fun setEventCaptureProperty() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_CAPTURE_PROPERTY, bundle)
    }

    fun setEventReportProperty() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_REPORT_PROPERTY, bundle)
    }

    fun setEventPurchaseProperty() {
        val bundle = Bundle()
        // Sends "purchaseCredit", the only event name here in camel case rather than lowercase
        // with underscores.
        setEvent(FireAnalytics.Param.EVENT_PURCHASE_CREDIT, bundle)
    }

    fun setEventAdsClick() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_ADS_CLICK, bundle)
    }

    fun setEventAddProperty() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_ADD_PROPERTY, bundle)
    }

    fun setEventDeleteProperty() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_DELETE_PROPERTY, bundle)
    }

    fun setEventFavouriteProperty() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_FAVOURITE_PROPERTY, bundle)
    }

    fun setEventShowUserProperties() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_SHOW_USER_PROPERTIES, bundle)
    }

    fun setEventShowGoogleMap() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_SHOW_GOOGLE_MAP, bundle)
    }

    fun setEventShowKuwaitFinder() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_SHOW_KUWAIT_FINDER, bundle)
    }

    fun setEventShowPropertyDetails() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_SHOW_PROPERTY_DETAILS, bundle)
    }

    fun setEventCallProperty() {
        val bundle = Bundle()
        // The call action is sent as EVENT_MAKE_CALL_PROPERTY_DETAILS, so the method name and the
        // event name differ.
        setEvent(FireAnalytics.Param.EVENT_MAKE_CALL_PROPERTY_DETAILS, bundle)
    }

    fun setEventSendMessage() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_SEND_MESSAGE_PROPERTY_DETAILS, bundle)
    }

    fun setEventEditProperty() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_EDIT_PROPERTY, bundle)
    }

    fun setEventRegisterUser() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_REGISTER_USER, bundle)
    }

    fun setEventActivateUser() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_ACTIVATE_USER, bundle)
    }

    fun setEventForgetPassword() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_FORGET_PASSWORD, bundle)
    }

    fun setEventLoginUser() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_LOGIN_USER, bundle)
    }

    fun setEventEditUser() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_EDIT_USER, bundle)
    }

    fun setEventEditUserType() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_EDIT_USER_TYPE, bundle)
    }

    fun setEventLogout() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_LOGOUT_USER, bundle)
    }

    fun setEventDeActivate() {
        val bundle = Bundle()
        setEvent(FireAnalytics.Param.EVENT_DEACTIVATE, bundle)
    }

    /**
     * Event name strings passed to setEvent; changing one changes the name under which Firebase
     * records the event, so earlier and later data would fall under different names.
     */
    object Param {

        const val EVENT_SHARE_PROPERTY = "share_property"
        const val EVENT_CAPTURE_PROPERTY = "capture_property"
        const val EVENT_REPORT_PROPERTY = "report_property"
        const val EVENT_PURCHASE_CREDIT = "purchaseCredit"
        const val EVENT_ADS_CLICK = "ads_clicked"
        const val EVENT_ADD_PROPERTY = "add_property"
        const val EVENT_DELETE_PROPERTY = "delete_property"
        const val EVENT_EDIT_PROPERTY = "edit_property"
        const val EVENT_FAVOURITE_PROPERTY = "favourite_propety"
        const val EVENT_SHOW_USER_PROPERTIES = "show_user_propeties"
        const val EVENT_SHOW_GOOGLE_MAP = "show_google_map"
        const val EVENT_SHOW_KUWAIT_FINDER = "show_kuwait_finder"
        const val EVENT_SHOW_PROPERTY_DETAILS = "show_property_details"
        const val EVENT_MAKE_CALL_PROPERTY_DETAILS = "make_call_propery_details"
        const val EVENT_SEND_MESSAGE_PROPERTY_DETAILS = "send_message_property_details"
        const val EVENT_REGISTER_USER = "register_user"
        const val EVENT_ACTIVATE_USER = "activate_user"
        const val EVENT_FORGET_PASSWORD = "forgot_password"
        const val EVENT_LOGIN_USER = "login_user"
        const val EVENT_EDIT_USER = "edit_user"
        const val EVENT_LOGOUT_USER = "logout_user"
        const val EVENT_DEACTIVATE = "deactive_user"
        const val EVENT_EDIT_USER_TYPE = "edit_user_type"

        //SERVICEs

        const val EVENT_ADD_SERVICE = "add_service"
        const val EVENT_DELETE_SERVICE = "delete_service"
        const val EVENT_EDIT_SERVICE = "edit_service"
        const val EVENT_FAVOURITE_SERVICE = "favourite_service"
        const val EVENT_SHOW_SERVICE_DETAILS = "show_service_details"


    }
}
