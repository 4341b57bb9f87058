/*
 * Compile-time codes shared across the app: integers that select which property list is shown, a
 * device type string, an extra key, and counter names. const vals are inlined wherever they are
 * used.
 */
package com.ixvivex.app.classes

public object Const {

   //
   // Parameters AppConstants
   //

   const val PARAM_MAP_PROPERTIES: Int = 0
   /**
    * Codes 0 through 7 are distinct, so each value selects exactly one list kind.
    */
   const val PARAM_PROPERTIES_VIEWED_TAG: Int = 1
   const val PARAM_MY_FAVOURITE_PROPERTIES_TAG: Int = 2
   const val PARAM_MY_PROPERTIES_TAG: Int = 3
   const val PARAM_TODAY_PROPERTIES_TAG: Int = 4
   const val PARAM_FILTER_PROPERTIES: Int = 5
   const val PARAM_COMPANY_PROPERTIES_BY_CO_ID: Int = 6
   const val PARAM_SEARCH_MAP: Int = 7

   const val PARAM_DEVICE_TYPE: String = "2"

   const val CALLER_TAG: String = "CALLER_TAG"

   const val TAG_WHATS_APP: String = "WhatsAppCount"
   const val TAG_CALLS: String = "CallsCount"
   const val TAG_MAPS: String = "MapsCount"
   const val TAG_SCREEN_SHOOT: String = "CapturesCount"

}
