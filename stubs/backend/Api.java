// Stand-in for the app's backend (REST API, PACI map services, uploads), doing the real work on
// in-memory data. Api is the REST service at SERVER/App/App2.asmx/<Method>: one entry per method of
// the app's MapItAPIInterface (plus the calls whose screens are still missing), each computing its
// reply from the Store and answering in the shape its caller reads: JSON lists, {"d":...} for the
// JSON-body calls, bare numbers where the caller parses an int, and the .asmx XML
// <string xmlns="http://tempuri.org/">value</string> where the caller splits on '>'.
package backend;

import java.util.*;
import java.util.function.Function;

public class Api {
    final Store store;
    final Map<String, Function<Map<String, String>, BackendServer.Reply>> routes = new HashMap<>();

    static BackendServer.Reply json(Object o) { return BackendServer.Reply.json(o); }
    static BackendServer.Reply number(String n) { return BackendServer.Reply.text(n); }
    static BackendServer.Reply xml(String v) { return BackendServer.Reply.xml(v); }

    void on(String method, Function<Map<String, String>, BackendServer.Reply> f) { routes.put(method.toLowerCase(Locale.ROOT), f); }

    /** Null for an unknown method. */
    BackendServer.Reply handle(String method, Map<String, String> p) {
        Function<Map<String, String>, BackendServer.Reply> f = routes.get(method.toLowerCase(Locale.ROOT));
        return f == null ? null : f.apply(p);
    }

    Api(Store s) {
        store = s;
        // ---- places, lookups and content
        on("GetCountries", p -> json(s.countries()));
        on("GetCities", p -> json(s.cities(p.get("countryId"))));
        on("GetAreas", p -> json(s.areas(p.get("cityId"))));
        on("GetBlocks", p -> json(s.blocks(p.get("areaId"))));
        on("AutoSearchAreas", p -> json(s.autoSearch(p.get("prefix"))));
        on("GetPropertyTypes", p -> json(s.lookups("types", null)));
        on("GetPurposes", p -> json(s.lookups("purposes", null)));
        on("GetUserTypes", p -> json(s.lookups("userTypes", null)));
        on("GetComponents", p -> json(s.lookups("components", p.get("typeId"))));
        on("GetFeatures", p -> json(s.lookups("features", p.get("typeId"))));
        on("GetReasons", p -> json(s.lookups("reasons", null)));
        on("GetPropertySettings", p -> json(s.propertySettings(p.get("typeId"))));
        on("GetSettings", p -> json(s.settingsRows()));
        on("GetFAQs", p -> json(s.texts(true, p.get("faqId"))));
        on("GetCPages", p -> json(s.texts(false, p.get("pageId"))));
        on("GetOffers", p -> json(s.offers(p.get("offerId"), p.get("pageIndex"))));
        on("GetSliders", p -> json(s.sliders(p.get("sliderId"), p.get("pageIndex"))));
        on("GetCommAd", p -> json(s.commAds(p.get("placeId"), p.get("countryId"), p.get("pageIndex"))));
        on("GetBrokers", p -> json(s.brokers(p.get("brokerId"), p.get("countryId"), p.get("cityId"), p.get("pageIndex"))));
        on("GetNotifications", p -> json(s.notifications(p.get("notifId"), p.get("userId"), p.get("typeId"))));
        on("GetServicesCategories", p -> json(s.categories(p.get("categoryId"))));
        on("GetUsersPackages", p -> json(s.packages(p.get("currencyId"))));
        on("GetPaymentTypes", p -> json(s.paymentTypes()));

        // ---- users
        on("Login", p -> xml(s.login(p.get("userName"), p.get("password"), p.get("deviceToken"), p.get("deviceType"))));
        on("Register2", p -> xml(s.register(p)));
        on("ActivateUser", p -> xml(s.activate(p.get("userId"), p.get("code"))));
        on("ResendSMS", p -> number(s.resendCode(p.get("userId"))));
        on("ForgetPassword", p -> number(s.forgetPassword(p.get("phone"), p.get("email"))));
        on("ChangePassword", p -> number(s.changePassword(p.get("userId"), p.get("oldPassword"), p.get("password"))));
        on("EditUser", p -> number(s.editUser(p)));
        on("EditUserType", p -> number(s.editUserType(p.get("userId"), p.get("userTypeID"))));
        on("Logout", p -> xml(s.logout(p.get("userId"), p.get("deviceToken"))));
        on("Deactivate", p -> number(s.deactivate(p.get("userId"), p.get("password"))));
        on("GetUser", p -> json(s.getUser(p.get("userId"))));
        on("AddTokenForAndroid", p -> number(s.addToken(p.get("token"), p.get("deviceId"), p.get("deviceType"), p.get("userId"), p.get("countryId"))));
        on("GetTechMessages", p -> json(s.techMessages(p.get("userId"))));
        on("SendTechMessage", p -> json(s.sendTechMessage(p.get("userId"), p.get("textMessage"))));
        on("GetUserBalanceLogs", p -> json(s.balanceLogs(p.get("userId"), p.get("pageIndex"))));
        on("GetUserWatchLists", p -> json(s.watchLists(p.get("userId"), p.get("pageIndex"))));
        on("AddUserWatchList", p -> number(s.addWatchList(p)));
        on("DeleteUserWatchList", p -> number(s.deleteWatchList(p.get("id"))));

        // ---- properties
        on("GetPropertiesMap", p -> json(s.propertiesMap(p)));
        on("GetPropertiesCount", p -> xml(Integer.toString(s.propertiesCount(p))));
        on("GetFavoriteProperties", p -> json(s.favoriteProperties(p.get("userId"), p.get("pageIndex"))));
        on("GetFavoriteProperties2", p -> json(s.favoriteProperties(p.get("userId"), p.get("pageIndex"))));
        on("GetViewedProperties", p -> json(s.viewedProperties(p.get("userId"), p.get("pageIndex"))));
        on("GetViewedProperties2", p -> json(s.viewedProperties(p.get("userId"), p.get("pageIndex"))));
        on("GetSimilarProperties", p -> json(s.similarProperties(p.get("propertyId"), p.get("loginUserId"))));
        on("MakePropertyFavorite", p -> number(s.toggleFavorite(true, p.get("userId"), p.get("propertyId"))));
        on("MakePropertyViewed", p -> number(s.markViewed(p.get("propertyId"), p.get("userId"))));
        on("IncreasePropertyShares", p -> number(s.increaseCounter(p.get("propertyId"), p.get("type"))));
        on("MakePropertyReported", p -> number(s.report("P", p.get("propertyId"), p.get("userId"), p.get("reasonId"), "")));
        on("MakePropertyReported2", p -> number(s.report("P", p.get("propertyId"), p.get("userId"), p.get("reasonId"), p.get("notes"))));
        on("AddProperty", p -> number(s.saveProperty(p, true)));
        on("EditProperty", p -> number(s.saveProperty(p, false)));
        on("DeleteProperty", p -> number(s.deleteProperty(p.get("propertyId"), p.get("userId"))));
        on("GetMarketGraph", p -> json(s.marketGraph(p.get("portalAddress"), p.get("purposeId"))));

        // ---- comments between users
        on("SendPropertyComment", p -> json(s.sendComment("P", p.get("propertyId"), p.get("senderId"), p.get("receiverId"), p.get("comment"))));
        on("SendServiceComment", p -> json(s.sendComment("S", p.get("serviceId"), p.get("senderId"), p.get("receiverId"), p.get("comment"))));
        on("GetPropertyCommentsBetween", p -> json(s.between("P", p.get("propertyId"), p.get("senderId"), p.get("receiverId"), true)));
        on("GetServiceCommentsBetween", p -> json(s.between("S", p.get("serviceId"), p.get("senderId"), p.get("receiverId"), true)));
        on("GetReceiverPropertyComments", p -> json(s.received("P", p.get("propertyId"), p.get("receiverId"), p.get("pageIndex"))));
        on("GetReceiverServiceComments", p -> json(s.received("S", p.get("serviceId"), p.get("receiverId"), p.get("pageIndex"))));
        on("GetReceiverPropertySenders", p -> json(s.senders("P", p.get("propertyId"), p.get("receiverId"), p.get("pageIndex"))));
        on("GetReceiverServiceSenders", p -> json(s.senders("S", p.get("serviceId"), p.get("receiverId"), p.get("pageIndex"))));
        on("GetCommentsProperties", p -> json(s.commentedItems("P", p.get("userId"), p.get("pageIndex"))));
        on("GetCommentsServices", p -> json(s.commentedItems("S", p.get("userId"), p.get("pageIndex"))));

        // ---- services
        on("GetServices", p -> json(s.services(p)));
        on("GetSimilarServices", p -> json(s.similarServices(p.get("serviceId"), p.get("loginUserId"))));
        on("GetFavoriteServices", p -> json(s.favoriteServices(p.get("userId"), p.get("pageIndex"))));
        on("GetViewedServices", p -> json(s.viewedServices(p.get("userId"), p.get("pageIndex"))));
        on("MakeServiceFavorite", p -> number(s.toggleFavorite(false, p.get("userId"), p.get("serviceId"))));
        on("MakeServiceReported", p -> number(s.report("S", p.get("serviceId"), p.get("userId"), p.get("reasonId"), "")));
        on("SetServiceRate", p -> number(s.rateService(p.get("productId"), p.get("userId"), p.get("rate"))));
        on("AddService", p -> number(s.saveService(p, true)));
        on("EditService", p -> number(s.saveService(p, false)));
        on("DeleteService", p -> number(s.deleteService(p.get("serviceId"), p.get("userId"))));

        // ---- requests and payments
        on("SendContactUsEmail", p -> number(s.request("contact", p, "email", "message")));
        on("RequestPhotographer", p -> number(s.request("photographer", p, "fullName", "phone")));
        on("AddMerchant", p -> number(s.request("merchant", p, "fullName", "phone")));
        on("BuyCredit", p -> json(Map.of("d", s.buyCredit(p.get("userId"), p.get("packageId"), p.get("currencyId"), p.get("paymentTypeId")))));
    }
}
