/*
 * Describes a property search request for a map view, sent as JSON whose keys come from the
 * SerializedName annotations. Every field carries Expose, so all of them are also written when
 * Gson is set to skip unexposed fields. Filter values, including numeric ranges such as
 * areaFrom/areaTo and the price and income bounds, are passed as strings. The viewport bounds and
 * centre are Doubles, so they become JSON numbers.
 */
package com.ixvivex.app.model.model.map

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter is non-null and has no default, so callers must supply all of them, and each one
 * is present in the serialized body.
 */
class MapPropertyRequestModel(
   @Expose
   @SerializedName(value = "propertyId")
   val propertyId: String,

   @Expose
   @SerializedName(value = "userId")
   val userId: String,
   @Expose
   @SerializedName(value = "purposeId")
   val purposeId: String,
   @Expose
   @SerializedName(value = "typeId")
   val typeId: String,
   @Expose
   @SerializedName(value = "countryId")
   val countryId: String,
   @Expose
   @SerializedName(value = "cityId")
   val cityId: String,
   @Expose
   @SerializedName(value = "areaId")
   val areaId: String,
   @Expose
   @SerializedName(value = "blockId")
   val blockId: String,
   @Expose
   @SerializedName(value = "areaFrom")
   val areaFrom: String,
   @Expose
   @SerializedName(value = "areaTo")
   val areaTo: String,
   @Expose
   @SerializedName(value = "yearFrom")
   val yearFrom: String,

   @Expose
   @SerializedName(value = "yearTo")
   val yearTo: String,

   @Expose
   @SerializedName(value = "mIncomeFrom")
   val mIncomeFrom: String,

   @Expose
   @SerializedName(value = "mIncomeTo")
   val mIncomeTo: String,

   @Expose
   @SerializedName(value = "sPriceFrom")
   val sPriceFrom: String,

   @Expose
   @SerializedName(value = "sPriceTo")
   val sPriceTo: String,

   @Expose
   @SerializedName(value = "rPriceFrom")
   val rPriceFrom: String,

   @Expose
   @SerializedName(value = "rPriceTo")
   val rPriceTo: String,

   @Expose
   @SerializedName(value = "sortOption")
   val sortOption: String,

   @Expose
   @SerializedName(value = "today")
   val today: String,

   @Expose
   @SerializedName(value = "pageIndex")
   val pageIndex: String,

   @Expose
   @SerializedName(value = "loginUserId")
   val loginUserId: String,

   @Expose
   @SerializedName(value = "portalAddress")
   val portalAddress: String,

   @Expose
   @SerializedName(value = "special")
   val special: String,

   @Expose
   @SerializedName(value = "maxLatitude")
   val maxLatitude: Double,

   @Expose
   @SerializedName(value = "maxLongitude")
   val maxLongitude: Double,


   @Expose
   @SerializedName(value = "minLatitude")
   val minLatitude: Double,

   @Expose
   @SerializedName(value = "minLongitude")
   val minLongitude: Double,


   @Expose
   @SerializedName(value = "centerLatitude")
   val centerLatitude: Double,

   @Expose
   @SerializedName(value = "centerLongitude")
   val centerLongitude: Double,


   @Expose
   @SerializedName(value = "userTypeID")
   val userTypeID: String,

   @Expose
   @SerializedName(value = "key")
   val key: String
)
