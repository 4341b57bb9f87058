/*
 * Carries app-wide settings parsed by Gson: contact and social links, store links, an address with
 * coordinates, working hours, ad prices and durations, media limits, the slider count, a
 * PaciUserName and PaciPassword pair, and the fields behind forced close or forced update
 * messages. Nearly every value is a String kept exactly as sent, and only the two force flags are
 * typed, as boxed Booleans. The class holds no logic, so checks such as comparing
 * AndroidVersionNumber with the installed version, or choosing the English or Arabic message,
 * belong to callers.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;

public class SettingResponse {
    /**
     * The link fields from Website through Snapchat, plus Tumblr further down, hold whatever text
     * the server sends. None is checked as a URL here, so callers that open them should handle
     * null or malformed values.
     */
    @SerializedName("Website")
    String Website;

    @SerializedName("Facebook")
    String Facebook;


    @SerializedName("Twitter")
    String Twitter;


    @SerializedName("Instagram")
    String Instagram;


    @SerializedName("YouTube")
    String YouTube;


    @SerializedName("Linkedin")
    String Linkedin;


    @SerializedName("Snapchat")
    String Snapchat;


    @SerializedName("AppStore")
    String AppStore;

    /**
     * Both store links are kept as received, and nothing here picks one by platform.
     */
    @SerializedName("GooglePlay")
    String GooglePlay;

    /**
     * Coordinates are text: a value such as "12.5" must go through Double.parseDouble, which
     * throws NumberFormatException on an empty string and NullPointerException on null.
     */
    @SerializedName("Longitude")
    String Longitude;

    @SerializedName("Latitude")
    String Latitude;

    @SerializedName("Address")
    String Address;

    @SerializedName("Email")
    String Email;

    @SerializedName("Phone")
    String Phone;

    @SerializedName("WorkingHours")
    String WorkingHours;


    /**
     * Costs are text: a JSON number such as 5 is stored as "5", so convert it with a number parser
     * and handle null before any price arithmetic.
     */
    @SerializedName("NormalAdCost")
    String NormalAdCost;

    @SerializedName("SpecAdCost")
    String SpecAdCost;

    @SerializedName("AdVideoCost")
    String AdVideoCost;


    /**
     * AvPhotos and AvVideos are strings too. Any numeric use needs parsing first, since a missing
     * key leaves null.
     */
    @SerializedName("AvPhotos")
    String AvPhotos;

    @SerializedName("AvVideos")
    String AvVideos;

    @SerializedName("CommAdSliderCount")
    String CommAdSliderCount;

    @SerializedName("Tumblr")
    String Tumblr;

    /**
     * Durations are plain text, and this class states no unit for them, so callers decide how to
     * read them.
     */
    @SerializedName("NormalAdDuration")
    String NormalAdDuration;

    @SerializedName("SpecAdDuration")
    String SpecAdDuration;

    @SerializedName("AutoActiveUser")
    String AutoActiveUser;

    /**
     * The Java field names start in lower case here while the JSON keys are PaciUserName and
     * PaciPassword. Gson binds by the annotation, so the difference does not affect parsing.
     */
    @SerializedName("PaciUserName")
    String paciUserName;

    @SerializedName("PaciPassword")
    String paciPassword;

    /**
     * Close and update messages come in English and Arabic pairs with no language switch here,
     * unlike getters elsewhere that read MainActivity.isEnglish.
     */
    @SerializedName("MessageCloseEnglish")
    String MessageCloseEnglish;

    @SerializedName("MessageCloseArabic")
    String MessageCloseArabic;

    @SerializedName("MessageUpdateEnglish")
    String MessageUpdateEnglish;

    @SerializedName("MessageUpdateArabic")
    String MessageUpdateArabic;

    /**
     * Boxed Boolean, so an absent key stays null. Using it directly in an if statement unboxes it
     * and throws NullPointerException, so compare with Boolean.TRUE.equals or check for null
     * first.
     */
    @SerializedName("IsForceClose")
    Boolean IsForceClose;

    @SerializedName("IsForceUpdateAndroid")
    Boolean IsForceUpdateAndroid;

    /**
     * The version number is a string, so any comparison with the installed version has to parse
     * it, since plain text comparison orders "10" before "9".
     */
    @SerializedName("AndroidVersionNumber")
    String AndroidVersionNumber;


    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getFacebook() {
        return Facebook;
    }

    public void setFacebook(String facebook) {
        Facebook = facebook;
    }

    public String getTwitter() {
        return Twitter;
    }

    public void setTwitter(String twitter) {
        Twitter = twitter;
    }

    public String getInstagram() {
        return Instagram;
    }

    public void setInstagram(String instagram) {
        Instagram = instagram;
    }

    public String getYouTube() {
        return YouTube;
    }

    public void setYouTube(String youTube) {
        YouTube = youTube;
    }

    public String getLinkedin() {
        return Linkedin;
    }

    public void setLinkedin(String linkedin) {
        Linkedin = linkedin;
    }

    public String getSnapchat() {
        return Snapchat;
    }

    public void setSnapchat(String snapchat) {
        Snapchat = snapchat;
    }

    public String getAppStore() {
        return AppStore;
    }

    public void setAppStore(String appStore) {
        AppStore = appStore;
    }

    public String getGooglePlay() {
        return GooglePlay;
    }

    public void setGooglePlay(String googlePlay) {
        GooglePlay = googlePlay;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getWorkingHours() {
        return WorkingHours;
    }

    public void setWorkingHours(String workingHours) {
        WorkingHours = workingHours;
    }

    public String getNormalAdCost() {
        return NormalAdCost;
    }

    public void setNormalAdCost(String normalAdCost) {
        NormalAdCost = normalAdCost;
    }

    public String getSpecAdCost() {
        return SpecAdCost;
    }

    public void setSpecAdCost(String specAdCost) {
        SpecAdCost = specAdCost;
    }

    public String getAdVideoCost() {
        return AdVideoCost;
    }

    public void setAdVideoCost(String adVideoCost) {
        AdVideoCost = adVideoCost;
    }

    public String getAvPhotos() {
        return AvPhotos;
    }

    public void setAvPhotos(String avPhotos) {
        AvPhotos = avPhotos;
    }

    public String getAvVideos() {
        return AvVideos;
    }

    public void setAvVideos(String avVideos) {
        AvVideos = avVideos;
    }

    public String getCommAdSliderCount() {
        return CommAdSliderCount;
    }

    public void setCommAdSliderCount(String commAdSliderCount) {
        CommAdSliderCount = commAdSliderCount;
    }

    public String getTumblr() {
        return Tumblr;
    }

    public void setTumblr(String tumblr) {
        Tumblr = tumblr;
    }

    public String getNormalAdDuration() {
        return NormalAdDuration;
    }

    public void setNormalAdDuration(String normalAdDuration) {
        NormalAdDuration = normalAdDuration;
    }

    public String getSpecAdDuration() {
        return SpecAdDuration;
    }

    public void setSpecAdDuration(String specAdDuration) {
        SpecAdDuration = specAdDuration;
    }

    public String getAutoActiveUser() {
        return AutoActiveUser;
    }

    public void setAutoActiveUser(String autoActiveUser) {
        AutoActiveUser = autoActiveUser;
    }

    public String getPaciUserName() {
        return paciUserName;
    }

    public String getPaciPassword() {
        return paciPassword;
    }

    public void setPaciUserName(String paciUserName) {
        this.paciUserName = paciUserName;
    }

    public void setPaciPassword(String paciPassword) {
        this.paciPassword = paciPassword;
    }

    public String getMessageCloseEnglish() {
        return MessageCloseEnglish;
    }

    public void setMessageCloseEnglish(String messageCloseEnglish) {
        MessageCloseEnglish = messageCloseEnglish;
    }

    public String getMessageCloseArabic() {
        return MessageCloseArabic;
    }

    public void setMessageCloseArabic(String messageCloseArabic) {
        MessageCloseArabic = messageCloseArabic;
    }

    public String getMessageUpdateEnglish() {
        return MessageUpdateEnglish;
    }

    public void setMessageUpdateEnglish(String messageUpdateEnglish) {
        MessageUpdateEnglish = messageUpdateEnglish;
    }

    public String getMessageUpdateArabic() {
        return MessageUpdateArabic;
    }

    public void setMessageUpdateArabic(String messageUpdateArabic) {
        MessageUpdateArabic = messageUpdateArabic;
    }

    public Boolean getIsForceClose() {
        return IsForceClose;
    }

    public void setIsForceClose(Boolean forceClose) {
        IsForceClose = forceClose;
    }

    public Boolean getIsForceUpdateAndroid() {
        return IsForceUpdateAndroid;
    }

    public void setIsForceUpdateAndroid(Boolean forceUpdateAndroid) {
        IsForceUpdateAndroid = forceUpdateAndroid;
    }

    public String getAndroidVersionNumber() {
        return AndroidVersionNumber;
    }

    public void setAndroidVersionNumber(String androidVersionNumber) {
        AndroidVersionNumber = androidVersionNumber;
    }
}
