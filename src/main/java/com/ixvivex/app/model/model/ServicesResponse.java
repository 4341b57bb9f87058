/*
 * Models one service listing parsed by Gson: its text, its category, country, city and area
 * references, the owner's contact and location, counters and flags, photos, ad slider entries and
 * display durations. Several getters named with an EN suffix read the static
 * MainActivity.isEnglish flag at call time and return the matching AR field when it is false, so
 * switching language changes what they return without parsing again. Photos come in two shapes: a
 * single Photo string and a list of nested ServicePhotos entries, each with its own id. Every
 * scalar is a String, including coordinates, counts and yes/no flags.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

import java.util.List;

public class ServicesResponse {
    @SerializedName("Id")
    String Id;

    @SerializedName("Title")
    String Title;

    @SerializedName("Description")
    String Description;

    @SerializedName("CategoryId")
    String CategoryId;

    @SerializedName("CategoryEN")
    String CategoryEN;

    @SerializedName("CategoryAR")
    String CategoryAR;

    @SerializedName("CountryId")
    String CountryId;

    @SerializedName("CountryEN")
    String CountryEN;

    @SerializedName("CountryAR")
    String CountryAR;

    @SerializedName("CityId")
    String CityId;

    @SerializedName("CityEN")
    String CityEN;

    @SerializedName("CityAR")
    String CityAR;

    /**
     * AllAreas is kept next to the Areas list exactly as received, and neither value is derived
     * from the other here.
     */
    @SerializedName("AllAreas")
    String AllAreas;

    @SerializedName("UserId")
    String UserId;

    @SerializedName("Phone")
    String Phone;

    /**
     * Coordinates stay text, so convert them with Double.parseDouble before use, and guard first:
     * null throws NullPointerException and an empty string throws NumberFormatException.
     */
    @SerializedName("Longitude")
    String Longitude;

    @SerializedName("Latitude")
    String Latitude;

    /**
     * IsFavorite, IsReport and IsCompany are strings, and a JSON true is stored as "true", so
     * compare them with equals rather than ==.
     */
    @SerializedName("IsFavorite")
    String IsFavorite;

    @SerializedName("IsReport")
    String IsReport;

    @SerializedName("IsCompany")
    String IsCompany;

    /**
     * Rate is text, so a JSON 4.5 is held as "4.5" and must be parsed before any numeric use.
     */
    @SerializedName("Rate")
    String Rate;

    @SerializedName("ViewersCount")
    String ViewersCount;

    @SerializedName("Photo")
    String Photo;

    @SerializedName("AddedOnDate")
    String AddedOnDate;

    @SerializedName("ExYears")
    String ExYears;

    @SerializedName("AdminAdded")
    String AdminAdded;

    /**
     * OtherPhones is a single string, not a list, and any splitting into several numbers is left
     * to callers.
     */
    @SerializedName("OtherPhones")
    String OtherPhones;

    /**
     * The element type is the nested ServicesResponse.ServicePhotos class declared below. The
     * field can share its name with that type because Java keeps fields and types in separate
     * namespaces.
     */
    @SerializedName("ServicePhotos")
    List<ServicePhotos> ServicePhotos;

    /**
     * Areas reuse PropertyTypesResponse as the element type, so each area is parsed with that
     * class's fields.
     */
    @SerializedName("Areas")
    List<PropertyTypesResponse>Areas;

    /**
     * The Java name adsSlider differs from the JSON key CommAds. Gson goes by the annotation, so
     * renaming this field is harmless, but changing the key breaks parsing.
     */
    @SerializedName("CommAds")
    List<AdsSliderResponse>adsSlider;


    @SerializedName("DurationEN")
    String DurationEN;

    @SerializedName("DurationAR")
    String DurationAR;

    @SerializedName("UnreadMessageCount")
    String UnreadMessageCount;

    @SerializedName("ServiceUrl")
    String ServiceUrl;

    public String getServiceUrl() {
        return ServiceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        ServiceUrl = serviceUrl;
    }

    public String getAllAreas() {
        return AllAreas;
    }

    public void setAllAreas(String allAreas) {
        AllAreas = allAreas;
    }

    public List<AdsSliderResponse> getAdsSlider() {
        return adsSlider;
    }

    public void setAdsSlider(List<AdsSliderResponse> adsSlider) {
        this.adsSlider = adsSlider;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    /**
     * Unlike the other switched getters, this one has no else branch: when the flag is false it
     * falls through to CategoryAR, which gives the same result.
     */
    public String getCategoryEN() {
        if (MainActivity.isEnglish)
         return CategoryEN;
        return CategoryAR;
    }

    public void setCategoryEN(String categoryEN) {
        CategoryEN = categoryEN;
    }

    public String getCategoryAR() {
        return CategoryAR;
    }

    public void setCategoryAR(String categoryAR) {
        CategoryAR = categoryAR;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    /**
     * Returns CountryEN when MainActivity.isEnglish is true and CountryAR otherwise, while
     * getCountryAR bypasses the flag.
     */
    public String getCountryEN() {
        if (MainActivity.isEnglish)
        return CountryEN;
        else
            return CountryAR;
    }

    public void setCountryEN(String countryEN) {
        CountryEN = countryEN;
    }

    public String getCountryAR() {
        return CountryAR;
    }

    public void setCountryAR(String countryAR) {
        CountryAR = countryAR;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getExYears() {
        return ExYears;
    }

    public void setExYears(String exYears) {
        ExYears = exYears;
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

    public String getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        IsFavorite = isFavorite;
    }

    public String getIsReport() {
        return IsReport;
    }

    public void setIsReport(String isReport) {
        IsReport = isReport;
    }

    public String getIsCompany() {
        return IsCompany;
    }

    public void setIsCompany(String isCompany) {
        IsCompany = isCompany;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getViewersCount() {
        return ViewersCount;
    }

    public void setViewersCount(String viewersCount) {
        ViewersCount = viewersCount;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getAddedOnDate() {
        return AddedOnDate;
    }

    public void setAddedOnDate(String addedOnDate) {
        AddedOnDate = addedOnDate;
    }

    /**
     * Returns the field's list itself, so changes made through it show in this object, and it is
     * null when the key was absent.
     */
    public List<ServicesResponse.ServicePhotos> getServicePhotos() {
        return ServicePhotos;
    }

    public void setServicePhotos(List<ServicesResponse.ServicePhotos> servicePhotos) {
        ServicePhotos = servicePhotos;
    }

    public String getAdminAdded() {
        return AdminAdded;
    }

    public void setAdminAdded(String adminAdded) {
        AdminAdded = adminAdded;
    }

    public String getOtherPhones() {
        return OtherPhones;
    }

    public void setOtherPhones(String otherPhones) {
        OtherPhones = otherPhones;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityEN() {
        if (MainActivity.isEnglish)
        return CityEN;
        else return CityAR;
    }

    public void setCityEN(String cityEN) {
        CityEN = cityEN;
    }

    public String getCityAR() {
        return CityAR;
    }

    public void setCityAR(String cityAR) {
        CityAR = cityAR;
    }

    public List<PropertyTypesResponse> getAreas() {
        return Areas;
    }

    public void setAreas(List<PropertyTypesResponse> areas) {
        Areas = areas;
    }
    /**
     * Each entry pairs one photo string with its ServicePhotoId, so callers can refer to a single
     * photo in the list by id.
     */
    public class ServicePhotos {
        @SerializedName("ServicePhotoId")
        String ServicePhotoId;

        @SerializedName("Photo")
        String Photo;

        public String getServicePhotoId() {
            return ServicePhotoId;
        }

        public void setServicePhotoId(String servicePhotoId) {
            ServicePhotoId = servicePhotoId;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }
    }


    public String getUnreadMessageCount() {
        return UnreadMessageCount;
    }

    public void setUnreadMessageCount(String unreadMessageCount) {
        UnreadMessageCount = unreadMessageCount;
    }

    /**
     * Picks DurationEN or DurationAR by the flag at call time. For example, with the flag false
     * and only DurationAR set, it returns the Arabic value rather than null.
     */
    public String getDurationEN() {
        if (MainActivity.isEnglish)
        return DurationEN;
        else
            return DurationAR;
    }

    public void setDurationEN(String durationEN) {
        DurationEN = durationEN;
    }

    public String getDurationAR() {
        return DurationAR;
    }

    public void setDurationAR(String durationAR) {
        DurationAR = durationAR;
    }
}
