/*
 * Declares the Retrofit 1 remote API of a property and services app. Each method maps to one HTTP
 * call: the path, query pairs or form fields come from its annotations, and the decoded result or
 * the failure goes to the trailing Callback instead of being returned. Most app-server calls send
 * a key value alongside their own arguments. Lookup lists (countries, cities, areas, blocks,
 * types, purposes) return ids that later calls send back. A separate group at the end queries
 * feature-service and map-server paths for address and region data, and these calls take a token
 * instead of key.
 */
package com.ixvivex.app.model.networking;

import com.ixvivex.app.model.model.AdsSliderResponse;
import com.ixvivex.app.model.model.AutoSearchResponse;
import com.ixvivex.app.model.model.BorkerResponse;
import com.ixvivex.app.model.model.CommentResponse;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.model.FAQResponse;
import com.ixvivex.app.model.model.KuwaitInfoResponse;
import com.ixvivex.app.model.model.KuwaitInfoResponse2;
import com.ixvivex.app.model.model.MarketRespose;
import com.ixvivex.app.model.model.MessageResponse;
import com.ixvivex.app.model.model.NotificationsResponse;
import com.ixvivex.app.model.model.OffersResponse;
import com.ixvivex.app.model.model.PACIAddressSearch;
import com.ixvivex.app.model.model.PaymentDatesResponse;
import com.ixvivex.app.model.model.PropertyResponse;
import com.ixvivex.app.model.model.PropertySettingResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.model.ReasonItem;
import com.ixvivex.app.model.model.SenderResponse;
import com.ixvivex.app.model.model.ServicesCatResponse;
import com.ixvivex.app.model.model.ServicesResponse;
import com.ixvivex.app.model.model.SettingResponse;
import com.ixvivex.app.model.model.TermsResponse;
import com.ixvivex.app.model.model.TokenResponse;
import com.ixvivex.app.model.model.UserPackageResponse;
import com.ixvivex.app.model.model.UserResponse;
import com.ixvivex.app.model.model.WishlistResponse;
import com.ixvivex.app.model.model.map.MapPropertyRequestModel;
import com.ixvivex.app.model.model.map.PropertiesResponseModel;
import com.ixvivex.app.model.model.paymentmethods.BuyCreditRequest;
import com.ixvivex.app.model.model.paymentmethods.BuyCreditResponse;
import com.ixvivex.app.model.model.paymentmethods.PaymentMethodItem;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit builds the implementation as a dynamic proxy from these annotations. Every method
 * returns void and takes a Callback last, which Retrofit 1 treats as asynchronous: the request
 * runs off the caller's thread, and the outcome is posted through the adapter's callback executor.
 * Non-2xx responses and converter errors reach Callback.failure as a RetrofitError, not success.
 * Which host a path resolves against depends on the endpoint of the RestAdapter that created the
 * proxy.
 */
public interface MapItAPIInterface {

    @GET("/GetCountries")
    void GetCountries(
            @Query("appLang") String lang,
            @Query("key") String key,
            Callback<List<CountryResponse>> cb);

    /**
     * Cities are decoded as PropertyTypesResponse. The same response type is reused for blocks,
     * areas, property types, purposes, components, features and user types, so a change to that
     * model affects all of these lookups.
     */
    @GET("/GetCities")
    void GetCities(
            @Query("countryId") String countryId,
            @Query("key") String key,
            Callback<List<PropertyTypesResponse>> cb);

    @FormUrlEncoded
    @POST("/generateToken")
    void generateToken(
            @Field("username") String userName,
            @Field("password") String password,
            @Field("referer") String referer,
            @Field("expiration") String expiration,
            @Field("f") String f,
            Callback<TokenResponse> cb);

    /**
     * The wire name always comes from the annotation, not from the Java parameter name. The
     * argument called cityId is sent as prefix, so the value "Sal" produces ?prefix=Sal&key=....
     */
    @GET("/AutoSearchAreas")
    void AutoSearchAreas(
            @Query("prefix") String cityId,
            @Query("key") String key,
            Callback<List<AutoSearchResponse>> cb);


    /**
     * Again the annotation decides: the cityId argument is sent as areaId, so the request carries
     * areaId=<value>.
     */
    @GET("/GetBlocks")
    void GetBlocks(
            @Query("areaId") String cityId,
            @Query("key") String key,
            Callback<List<PropertyTypesResponse>> cb);

    @GET("/GetAreas")
    void GetAreas(
            @Query("cityId") String cityId,
            @Query("key") String key,
            Callback<List<PropertyTypesResponse>> cb);

    /**
     * These two lookups take only the key, so the client receives the same list no matter which
     * location or user is involved.
     */
    @GET("/GetPropertyTypes")
    void GetPropertyTypes(
            @Query("key") String key,
            Callback<List<PropertyTypesResponse>> cb);

    @GET("/GetPurposes")
    void GetPurposes(
            @Query("key") String key,
            Callback<List<PropertyTypesResponse>> cb);

    @GET("/GetComponents")
    void GetComponents(
            @Query("typeId") String typeId,
            @Query("key") String key,
            Callback<List<PropertyTypesResponse>> cb);

    @GET("/GetFeatures")
    void GetFeatures(
            @Query("typeId") String typeId,
            @Query("key") String key,
            Callback<List<PropertyTypesResponse>> cb);

    @GET("/GetServicesCategories")
    void GetServicesCategories(
            @Query("categoryId") String categoryId,
            @Query("appLang") String appLang,
            @Query("key") String key,
            Callback<List<ServicesCatResponse>> cb);

    /**
     * pageIndex is a String, like every id in this interface, so callers format the number
     * themselves. Nothing in this interface fixes whether the first page is 0 or 1.
     */
    @GET("/GetOffers")
    void GetOffers(
            @Query("offerId") String offerId,
            @Query("pageIndex") String index,
            @Query("key") String key,
            Callback<List<OffersResponse>> cb);

    @GET("/GetPropertySettings")
    void GetPropertySettings(
            @Query("typeId") String typeId,
            @Query("key") String key,
            Callback<List<PropertySettingResponse>> cb);

    @GET("/GetSliders")
    void GetSliders(
            @Query("sliderId") String sliderId,
            @Query("pageIndex") String index,
            @Query("key") String key,
            Callback<List<AdsSliderResponse>> cb);

    /**
     * The slPlaceId argument travels as placeId. The result shares AdsSliderResponse with
     * GetSliders, so both endpoints must return the same JSON shape.
     */
    @GET("/GetCommAd")
    void GetCommAd(
            @Query("placeId") String slPlaceId,
            @Query("countryId") String countryId,
            @Query("pageIndex") String index,
            @Query("key") String key,
            Callback<List<AdsSliderResponse>> cb);

    /**
     * The argument named slPlaceId is sent as brokerId, and the response model is BorkerResponse,
     * spelled as shown.
     */
    @GET("/GetBrokers")
    void GetBrokers(
            @Query("brokerId") String slPlaceId,
            @Query("countryId") String countryId,
            @Query("cityId") String cityId,
            @Query("pageIndex") String index,
            @Query("key") String key,
            Callback<List<BorkerResponse>> cb);

    /**
     * Here slPlaceId is sent as typeId, next to notifId and userId.
     */
    @GET("/GetNotifications")
    void GetNotifications(
            @Query("notifId") String notifId,
            @Query("userId") String userId,
            @Query("typeId") String slPlaceId,
            @Query("key") String key,
            Callback<List<NotificationsResponse>> cb);

    @GET("/GetFAQs")
    void GetFAQs(
            @Query("faqId") String faqId,
            @Query("key") String key,
            Callback<List<FAQResponse>> cb);

    /**
     * The faqId argument is sent as pageId; the result is a TermsResponse list.
     */
    @GET("/GetCPages")
    void GetCPages(
            @Query("pageId") String faqId,
            @Query("key") String key,
            Callback<List<TermsResponse>> cb);

    @GET("/GetSettings")
    void GetSettings(
            @Query("key") String key,
            Callback<List<SettingResponse>> cb);

    /**
     * In both GetTechMessages and GetUser, the argument named faqId is sent as userId.
     */
    @GET("/GetTechMessages")
    void GetTechMessages(
            @Query("userId") String faqId,
            @Query("key") String key,
            Callback<List<MessageResponse>> cb);

    /**
     * The server answers with a list even though a single user id is given, so callers read the
     * user out of the list.
     */
    @GET("/GetUser")
    void GetUser(
            @Query("userId") String faqId,
            @Query("key") String key,
            Callback<List<UserResponse>> cb);

    @GET("/GetUserBalanceLogs")
    void GetUserBalanceLogs(
            @Query("userId") String userId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<PaymentDatesResponse>> cb);

    @GET("/GetUserWatchLists")
    void GetUserWatchLists(
            @Query("userId") String userId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<WishlistResponse>> cb);

    @GET("/GetUsersPackages")
    void GetUsersPackages(
            @Query("currencyId") String currencyId,
            @Query("key") String key,
            Callback<List<UserPackageResponse>> cb);

    @GET("/GetFavoriteProperties")
    void GetFavoriteProperties(
            @Query("userId") String userId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<PropertyResponse>> cb);


    /**
     * This takes the same parameters and result type as GetFavoriteProperties and differs only in
     * path. Switching between the two changes only which server route answers; the same applies to
     * the paired Viewed and MakePropertyReported methods.
     */
    @GET("/GetFavoriteProperties2")
    void GetFavoriteProperties2(
            @Query("userId") String userId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<PropertyResponse>> cb);

    @GET("/GetFavoriteServices")
    void GetFavoriteServices(
            @Query("userId") String userId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<ServicesResponse>> cb);

    @GET("/GetViewedProperties")
    void GetViewedProperties(
            @Query("userId") String userId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<PropertyResponse>> cb);

    @GET("/GetViewedProperties2")
    void GetViewedProperties2(
            @Query("userId") String userId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<PropertyResponse>> cb);

    @GET("/GetViewedServices")
    void GetViewedServices(
            @Query("userId") String userId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<ServicesResponse>> cb);

    /**
     * loginUserId is separate from propertyId, so the viewing user can be sent independently of
     * the property being matched.
     */
    @GET("/GetSimilarProperties")
    void GetSimilarProperties(
            @Query("propertyId") String propertyId,
            @Query("loginUserId") String loginUserId,
            @Query("key") String key,
            Callback<List<PropertyResponse>> cb);

    /**
     * The propertyId argument is sent as serviceId.
     */
    @GET("/GetSimilarServices")
    void GetSimilarServices(
            @Query("serviceId") String propertyId,
            @Query("loginUserId") String loginUserId,
            @Query("key") String key,
            Callback<List<ServicesResponse>> cb);

    /**
     * Login declares a raw retrofit.client.Response instead of a model, so the callback must read
     * and parse the body stream itself. Every Callback<Response> method below works the same way.
     * Because this is a GET, the credentials and device token are encoded into the URL query.
     */
    @GET("/Login")
    void Login(
            @Query("userName") String userName,
            @Query("password") String password,
            @Query("deviceToken") String deviceToken,
            @Query("deviceType") String deviceType,
            @Query("key") String key,
            Callback<Response> cb);

    @FormUrlEncoded
    @POST("/EditUserType")
    void editUserType(
            @Field("userId") String userId,
            @Field("userTypeID") String userTypeID,
            @Field("key") String key,
            Callback<Response> cb);

    @GET("/GetUserTypes")
    void getUserTypes(
            @Query("key") String key,
            Callback<List<PropertyTypesResponse>> cb);


    /**
     * This variant sends reasonId as a String and takes no notes.
     */
    @GET("/MakePropertyReported")
    void MakePropertyReported(
            @Query("propertyId") String propertyId,
            @Query("userId") String userId,
            @Query("reasonId") String reasonId,
            @Query("key") String key,
            Callback<Response> cb);

    /**
     * reasonId is an Integer here, rendered with toString, so 3 becomes reasonId=3. A null
     * reasonId or null notes drops that pair from the URL.
     */
    @GET("/MakePropertyReported2")
    void MakePropertyReported2(
            @Query("propertyId") String propertyId,
            @Query("userId") String userId,
            @Query("reasonId") Integer reasonId,
            @Query("notes") String notes,
            @Query("key") String key,
            Callback<Response> cb);

    /**
     * The argument named propertyId is sent as serviceId.
     */
    @GET("/MakeServiceReported")
    void MakeServiceReported(
            @Query("serviceId") String propertyId,
            @Query("userId") String userId,
            @Query("reasonId") String reasonId,
            @Query("key") String key,
            Callback<Response> cb);

    /**
     * This fetches the thread between one sender and one receiver for a property. The service
     * variant below differs only in sending serviceId.
     */
    @GET("/GetPropertyCommentsBetween")
    void GetPropertyCommentsBetween(
            @Query("propertyId") String propertyId,
            @Query("senderId") String senderId,
            @Query("receiverId") String receiverId,
            @Query("key") String key,
            Callback<List<CommentResponse>> cb);

    @GET("/GetServiceCommentsBetween")
    void GetServiceCommentsBetween(
            @Query("serviceId") String serviceId,
            @Query("senderId") String senderId,
            @Query("receiverId") String receiverId,
            @Query("key") String key,
            Callback<List<CommentResponse>> cb);

    /**
     * This lists the senders who wrote to a receiver about one property, paged by pageIndex;
     * GetReceiverPropertyComments takes the same arguments but returns the comments.
     */
    @GET("/GetReceiverPropertySenders")
    void GetReceiverPropertySenders(
            @Query("propertyId") String propertyId,
            @Query("receiverId") String receiverId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<SenderResponse>> cb);

    @GET("/GetReceiverPropertyComments")
    void GetReceiverPropertyComments(
            @Query("propertyId") String propertyId,
            @Query("receiverId") String receiverId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<CommentResponse>> cb);

    @GET("/GetReceiverServiceSenders")
    void GetReceiverServiceSenders(
            @Query("serviceId") String serviceId,
            @Query("receiverId") String receiverId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<SenderResponse>> cb);

    @GET("/GetReceiverServiceComments")
    void GetReceiverServiceComments(
            @Query("serviceId") String serviceId,
            @Query("receiverId") String receiverId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<CommentResponse>> cb);

    @GET("/GetCommentsProperties")
    void GetCommentsProperties(
            @Query("userId") String userId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<PropertyResponse>> cb);

    @GET("/GetCommentsServices")
    void GetCommentsServices(
            @Query("userId") String userId,
            @Query("pageIndex") String pageIndex,
            @Query("key") String key,
            Callback<List<ServicesResponse>> cb);


    /**
     * The first argument is named id but is sent as userId. The remaining filters are sent as
     * given, and any null filter is omitted from the URL.
     */
    @GET("/AddUserWatchList")
    void AddUserWatchList(
            @Query("userId") String id,
            @Query("typeId") String typeId,
            @Query("countryId") String countryId,
            @Query("cityId") String cityId,
            @Query("areaId") String areaId,
            @Query("purposeId") String purposeId,
            @Query("key") String key,
            Callback<Response> cb);

    /**
     * Deletion takes a separate id query rather than the filters used when adding.
     */
    @GET("/DeleteUserWatchList")
    void DeleteUserWatchList(
            @Query("id") String id,
            @Query("key") String key,
            Callback<Response> cb);

    @GET("/Logout")
    void Logout(
            @Query("userId") String userId,
            @Query("deviceToken") String deviceToken,
            @Query("key") String key,
            Callback<Response> cb);

    /**
     * A null userId or countryId drops that pair, so the same call works whether or not those
     * values are known.
     */
    @GET("/AddTokenForAndroid")
    void AddTokenForAndroid(
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("deviceType") String deviceType,
            @Query("userId") String userId,
            @Query("countryId") String countryId,
            @Query("key") String key,
            Callback<Response> cb);

    @GET("/DeleteProperty")
    void DeleteProperty(
            @Query("propertyId") String propertyId,
            @Query("userId") String userId,
            @Query("key") String key,
            Callback<Response> cb);

    @GET("/MakePropertyFavorite")
    void MakePropertyFavorite(
            @Query("userId") String userId,
            @Query("propertyId") String propertyId,
            @Query("key") String key,
            Callback<Response> cb);

    /**
     * These declare ArrayList rather than List. The converter builds the concrete type from the
     * generic signature, so the callback receives an ArrayList directly.
     */
    @GET("/GetReasons")
    void getReasons(@Query("key") String key, Callback<ArrayList<ReasonItem>> reasons);

    /**
     * This is a form POST, so propertyId, type and key go in the request body, not the URL.
     */
    @FormUrlEncoded
    @POST("/IncreasePropertyShares")
    void increasePropertyShares(
            @Field("propertyId") String propertyId,
            @Field("type") String type,
            @Field("key") String key,
            Callback<Response> cb);

    /**
     * This call takes 25 positional String arguments before the callback. Swapping two of them
     * still compiles but silently sends wrong values, so keep call sites aligned with this order.
     * An unused range bound passed as null is omitted: areaFrom "100" with areaTo null yields
     * ...&areaFrom=100&... with no areaTo pair.
     */
    @GET("/GetPropertiesCount")
    void GetPropertiesCount(
            @Query("propertyId") String propertyId,
            @Query("userId") String userId,
            @Query("purposeId") String purposeId,
            @Query("typeId") String typeId,
            @Query("countryId") String countryId,
            @Query("cityId") String cityId,
            @Query("areaId") String areaId,
            @Query("blockId") String blockId,
            @Query("areaFrom") String areaFrom,
            @Query("areaTo") String areaTo,
            @Query("yearFrom") String yearFrom,
            @Query("yearTo") String yearTo,
            @Query("mIncomeFrom") String mIncomeFrom,
            @Query("mIncomeTo") String mIncomeTo,
            @Query("sPriceFrom") String sPriceFrom,
            @Query("sPriceTo") String sPriceTo,
            @Query("rPriceFrom") String rPriceFrom,
            @Query("rPriceTo") String rPriceTo,
            @Query("sortOption") String sortOption,
            @Query("today") String today,
            @Query("pageIndex") String pageIndex,
            @Query("loginUserId") String loginUserId,
            @Query("portalAddress") String portalAddress,
            @Query("special") String special,
            @Query("key") String key,
            Callback<Response> cb);

    /**
     * The password goes as a query parameter with userId; the outcome arrives only as a raw
     * Response.
     */
    @GET("/Deactivate")
    void Deactivate(
            @Query("userId") String userId,
            @Query("password") String password,
            @Query("key") String key,
            Callback<Response> cb);

    /**
     * The old and new passwords are separate query pairs. The caller must parse the raw body to
     * tell success from rejection.
     */
    @GET("/ChangePassword")
    void ChangePassword(
            @Query("userId") String userId,
            @Query("oldPassword") String oldPassword,
            @Query("password") String password,
            @Query("key") String key,
            Callback<Response> cb);


    /**
     * This sends 25 form fields. The list-like values (components, comCounts, features, photos,
     * videos, otherPhones) are single Strings, so any joining or encoding of several items happens
     * at the caller. Null fields are left out of the body.
     */
    @FormUrlEncoded
    @POST("/AddProperty")
    void AddProperty(
            @Field("userId") String userId,
            @Field("purposeId") String purposeId,
            @Field("typeId") String typeId,
            @Field("countryId") String countryId,
            @Field("blockId") String blockId,
            @Field("area") String area,
            @Field("buildingAge") String buildingAge,
            @Field("monthlyIncome") String monthlyIncome,
            @Field("sellingPrice") String sellingPrice,
            @Field("rentPrice") String rentPrice,
            @Field("details") String details,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("components") String components,
            @Field("comCounts") String comCounts,
            @Field("features") String features,
            @Field("photos") String photos,
            @Field("videos") String videos,
            @Field("otherPhones") String otherPhones,
            @Field("street") String street,
            @Field("portalAddressEN") String portalAddressEN,
            @Field("portalAddressAR") String portalAddressAR,
            @Field("paci") String paci,
            @Field("special") String special,
            @Field("key") String key,
            Callback<Response> cb);

    /**
     * This sends the same fields in the same order as AddProperty, with proId prepended (26 in
     * all). An add call becomes an edit call by adding that first argument.
     */
    @FormUrlEncoded
    @POST("/EditProperty")
    void EditProperty(
            @Field("proId") String proId,
            @Field("userId") String userId,
            @Field("purposeId") String purposeId,
            @Field("typeId") String typeId,
            @Field("countryId") String countryId,
            @Field("blockId") String blockId,
            @Field("area") String area,
            @Field("buildingAge") String buildingAge,
            @Field("monthlyIncome") String monthlyIncome,
            @Field("sellingPrice") String sellingPrice,
            @Field("rentPrice") String rentPrice,
            @Field("details") String details,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("components") String components,
            @Field("comCounts") String comCounts,
            @Field("features") String features,
            @Field("photos") String photos,
            @Field("videos") String videos,
            @Field("otherPhones") String otherPhones,
            @Field("street") String street,
            @Field("portalAddressEN") String portalAddressEN,
            @Field("portalAddressAR") String portalAddressAR,
            @Field("paci") String paci,
            @Field("special") String special,
            @Field("key") String key,
            Callback<Response> cb);

    /**
     * RequestPhotographer and AddMerchant send the same form fields, except that AddMerchant adds
     * companyName between email and details.
     */
    @FormUrlEncoded
    @POST("/RequestPhotographer")
    void RequestPhotographer(
            @Field("fullName") String fullName,
            @Field("country") String country,
            @Field("city") String city,
            @Field("phone") String phone,
            @Field("email") String email,
            @Field("details") String details,
            @Field("key") String key,
            Callback<Response> cb);

    @FormUrlEncoded
    @POST("/SendContactUsEmail")
    void SendContactUsEmail(
            @Field("name") String name,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("subject") String subject,
            @Field("message") String message,
            @Field("key") String key,
            Callback<Response> cb);

    /**
     * The argument named phone is sent as userId, and message is sent as textMessage. The reply is
     * decoded as a MessageResponse list, not a raw Response.
     */
    @FormUrlEncoded
    @POST("/SendTechMessage")
    void SendTechMessage(
            @Field("userId") String phone,
            @Field("textMessage") String message,
            @Field("key") String key,
            Callback<List<MessageResponse>> cb);

    /**
     * The response is a CommentResponse list rather than a status, so the callback gets comment
     * data back directly.
     */
    @FormUrlEncoded
    @POST("/SendPropertyComment")
    void SendPropertyComment(
            @Field("propertyId") String propertyId,
            @Field("senderId") String senderId,
            @Field("receiverId") String receiverId,
            @Field("comment") String comment,
            @Field("key") String key,
            Callback<List<CommentResponse>> cb);

    @FormUrlEncoded
    @POST("/SendServiceComment")
    void SendServiceComment(
            @Field("serviceId") String serviceId,
            @Field("senderId") String senderId,
            @Field("receiverId") String receiverId,
            @Field("comment") String comment,
            @Field("key") String key,
            Callback<List<CommentResponse>> cb);

    /**
     * This is a form POST with no list result; the callback receives only the raw Response.
     */
    @FormUrlEncoded
    @POST("/MakePropertyViewed")
    void makePropertyViewed(
            @Field("propertyId") String propertyId,
            @Field("userId") String userId,
            @Field("key") String key,
            Callback<Response> cb);

    /**
     * The two filters are sent as portalAddress and purposeId; the result is decoded into
     * MarketRespose, spelled as shown.
     */
    @GET("/GetMarketGraph")
    void GetMarketGraph(
            @Query("portalAddress") String portalAddress,
            @Query("purposeId") String purposeId,
            @Query("key") String key,
            Callback<List<MarketRespose>> cb);

    /**
     * This takes the code together with userId; ResendSMS below needs only userId.
     */
    @GET("/ActivateUser")
    void ActivateUser(
            @Query("userId") String userId,
            @Query("code") String code,
            @Query("key") String key,
            Callback<Response> cb);

    @GET("/ResendSMS")
    void ResendSMS(
            @Query("userId") String userId,
            @Query("key") String key,
            Callback<Response> cb);

    @GET("/ForgetPassword")
    void ForgetPassword(
            @Query("phone") String phone,
            @Query("email") String email,
            @Query("key") String key,
            Callback<Response> cb);

    /**
     * This is a GET, so every profile value, including password and photo, is percent-encoded into
     * the URL query. A null value omits that pair instead of clearing the field.
     */
    @GET("/EditUser")
    void EditUser(
            @Query("userId") String userId,
            @Query("firstName") String firstName,
            @Query("lastName") String lastName,
            @Query("sex") String sex,
            @Query("birthDate") String birthDate,
            @Query("countryId") String countryId,
            @Query("phone") String phone,
            @Query("email") String email,
            @Query("userName") String userName,
            @Query("password") String password,
            @Query("photo") String photo,
            @Query("otherPhones") String otherPhones,
            @Query("key") String key,
            Callback<Response> cb);

    /**
     * The form POST goes to Register2. userTypeID is an Integer, so a null one is left out of the
     * body, and 2 is sent as 2.
     */
    @FormUrlEncoded
    @POST("/Register2")
    void registration(
            @Field("lang") String lang,
            @Field("userTypeID") Integer userTypeID,
            @Field("firstName") String firstName,
            @Field("lastName") String lastName,
            @Field("sex") String sex,
            @Field("birthDate") String birthDate,
            @Field("countryId") String countryId,
            @Field("phone") String phone,
            @Field("userName") String userName,
            @Field("email") String email,
            @Field("password") String password,
            @Field("deviceToken") String deviceToken,
            @Field("photo") String photo,
            @Field("otherPhones") String otherPhones,
            @Field("key") String key,
            Callback<Response> cb);

    @POST("/BuyCredit")
    void BuyCredit(@Body BuyCreditRequest item, Callback<BuyCreditResponse> cb);

    @GET("/GetPaymentTypes")
    void getPaymentMethods(@Query("key") String key, Callback<ArrayList<PaymentMethodItem>> cb);


    /**
     * This takes 14 positional String query arguments before the callback, with the same
     * null-omission and ordering hazards as GetPropertiesCount.
     */
    @GET("/GetServices")
    void GetServices(
            @Query("serviceId") String serviceId,
            @Query("categoryId") String categoryId,
            @Query("userId") String userId,
            @Query("countryId") String countryId,
            @Query("exYearFrom") String exYearFrom,
            @Query("exYearTo") String exYearTo,
            @Query("rateFrom") String rateFrom,
            @Query("rateTo") String rateTo,
            @Query("pageIndex") String pageIndex,
            @Query("loginUserId") String loginUserId,
            @Query("keyword") String keyword,
            @Query("cityId") String cityId,
            @Query("type") String type,
            @Query("key") String key,
            Callback<List<ServicesResponse>> cb);

    /**
     * The argument named countryId is sent as cityId. areas and allAreas are separate fields, both
     * passed as Strings.
     */
    @FormUrlEncoded
    @POST("/AddService")
    void AddService(
            @Field("userId") String userId,
            @Field("cityId") String countryId,
            @Field("type") String type,
            @Field("categoryId") String categoryId,
            @Field("exYears") String exYears,
            @Field("title") String title,
            @Field("description") String description,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("photos") String photos,
            @Field("otherPhones") String otherPhones,
            @Field("areas") String areas,
            @Field("allAreas") String allAreas,
            @Field("key") String key,
            Callback<Response> cb);

    /**
     * The fields start with serviceId, and unlike AddService there is no cityId field.
     */
    @FormUrlEncoded
    @POST("/EditService")
    void EditService(
            @Field("serviceId") String serviceId,
            @Field("userId") String userId,
            @Field("type") String type,
            @Field("categoryId") String categoryId,
            @Field("exYears") String exYears,
            @Field("title") String title,
            @Field("description") String description,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("photos") String photos,
            @Field("otherPhones") String otherPhones,
            @Field("areas") String areas,
            @Field("allAreas") String allAreas,
            @Field("key") String key,
            Callback<Response> cb);

    @FormUrlEncoded
    @POST("/AddMerchant")
    void AddMerchant(
            @Field("fullName") String fullName,
            @Field("country") String country,
            @Field("city") String city,
            @Field("phone") String phone,
            @Field("email") String email,
            @Field("companyName") String companyName,
            @Field("details") String details,
            @Field("key") String key,
            Callback<Response> cb);

    @GET("/DeleteService")
    void DeleteService(
            @Query("serviceId") String serviceId,
            @Query("userId") String userId,
            @Query("key") String key,
            Callback<Response> cb);

    /**
     * Unlike its service siblings, the id is sent as productId, and rate is a String.
     */
    @GET("/SetServiceRate")
    void SetServiceRate(
            @Query("productId") String productId,
            @Query("userId") String userId,
            @Query("rate") String rate,
            @Query("key") String key,
            Callback<Response> cb);

    @GET("/MakeServiceFavorite")
    void MakeServiceFavorite(
            @Query("userId") String userId,
            @Query("serviceId") String serviceId,
            @Query("key") String key,
            Callback<Response> cb);


    /**
     * The query name itself contains an equals sign. Retrofit 1 does not encode query names by
     * default, so block "5" is written as where=nhood_no=5. A server that splits each pair at its
     * first equals sign reads where as nhood_no=5. returnGeometry is a Boolean sent as true or
     * false.
     */
    @GET("/PACIAddressSearch/FeatureServer/0/query")
    void getStreets(@Query("where=nhood_no") String block,
                    @Query("blockenglish") String blockenglish,
                    @Query("token") String token,
                    @Query("outFields") String outFields,
                    @Query("returnGeometry") Boolean returnGeometry,
                    @Query("f") String f,
                    Callback<PACIAddressSearch> paciAddressSearchCallback);

    /**
     * The long fixed query string is sent as written, and Retrofit appends the where and token
     * pairs after f=pjson. Pairs such as text= are sent empty. outFields=* asks for every
     * attribute field. GetGeo2 is identical except for path segment 2 instead of 1.
     */
    @GET("/MapServer/1/query?text=&objectIds=&time=&geometry=&geometryType=esriGeometryEnvelope&inSR=&spatialRel=esriSpatialRelIntersects&relationParam=&outFields=*&returnGeometry=true&returnTrueCurves=false&maxAllowableOffset=&geometryPrecision=&outSR=&returnIdsOnly=false&returnCountOnly=false&orderByFields=&groupByFieldsForStatistics=&outStatistics=&returnZ=false&returnM=false&gdbVersion=&returnDistinctValues=false&resultOffset=&resultRecordCount=&queryByDistance=&returnExtentsOnly=false&datumTransformation=&parameterValues=&rangeValues=&f=pjson")
    void GetGeo1(@Query("where") String where,
                 @Query("token") String token,
                 Callback<PACIAddressSearch> cb);

    @GET("/MapServer/2/query?text=&objectIds=&time=&geometry=&geometryType=esriGeometryEnvelope&inSR=&spatialRel=esriSpatialRelIntersects&relationParam=&outFields=*&returnGeometry=true&returnTrueCurves=false&maxAllowableOffset=&geometryPrecision=&outSR=&returnIdsOnly=false&returnCountOnly=false&orderByFields=&groupByFieldsForStatistics=&outStatistics=&returnZ=false&returnM=false&gdbVersion=&returnDistinctValues=false&resultOffset=&resultRecordCount=&queryByDistance=&returnExtentsOnly=false&datumTransformation=&parameterValues=&rangeValues=&f=pjson")
    void GetGeo2(@Query("where") String where,
                 @Query("token") String token,
                 Callback<PACIAddressSearch> cb);

    /**
     * These use the same name-with-equals form as getStreets: GetBlock builds
     * where=nhood_no=<value> and GetArea builds where=gov_no=<value>. The fixed part turns
     * geometry off.
     */
    @GET("/1/query?outFields=*&returnGeometry=false&f=pjson")
    void GetBlock(@Query("where=nhood_no") String where,
                  @Query("token") String token,
                  Callback<KuwaitInfoResponse> cb);

    @GET("/2/query?outFields=*&returnGeometry=false&f=pjson")
    void GetArea(@Query("where=gov_no") String where,
                 @Query("token") String token,
                 Callback<KuwaitInfoResponse> cb);

    @GET("/identify?imageDisplay=600%2C900.96&returnGeometry=false&returnFieldName=false&f=pjson")
    void GetInfoByPACI2(
            @Query("geometry") String geometry,
            @Query(value = "geometryType") String geometryType,
            @Query("token") String token,
            @Query("layers") String layers,
            @Query("tolerance") String tolerance,
            @Query("mapExtent") String mapExtent,
            Callback<KuwaitInfoResponse2> cb);

    @GET("/sss")
    void GetInfoByPACI(
            Callback<KuwaitInfoResponse> cb);

    /**
     * where=1=1 in the fixed path is a condition true for every row, so the whole layer is
     * requested. Only token is appended.
     */
    @GET("/3/query?where=1=1&outFields=*&returnGeometry=false&f=pjson")
    void GetGov(
            @Query("token") String token,
            Callback<KuwaitInfoResponse> cb);

    @POST("/GetPropertiesMap")
    void getMapProperties(@Body MapPropertyRequestModel item, Callback<PropertiesResponseModel> cb);

}
