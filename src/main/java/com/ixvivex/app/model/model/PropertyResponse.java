/*
 * Holds one property listing decoded by Gson from a JSON object. Each field is bound to a JSON key
 * through @SerializedName, and the rest of the app reaches it through plain getters and setters.
 * Most values, including IDs, prices, area and coordinates, are kept as text Strings; some
 * counters and flags are typed as Integer or Boolean. Nested arrays decode into lists of the inner
 * classes PropertyComponents, PropertyFeatures, PropertyPhotos and PropertyVideo, and into
 * AdsSliderResponse under the key CommAds. getComponentEN and getFeatureEN read the static
 * MainActivity.isEnglish on every call to choose English or Arabic text.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

import java.util.List;

public class PropertyResponse {
    /**
     * Gson matches the annotation string, case-sensitively, rather than the Java name. Renaming a
     * Java field keeps decoding intact, but changing a key string stops that field from being
     * filled.
     */
    @SerializedName("Id")
    @Expose
    private String id;

    @SerializedName("PageURL")
    @Expose
    private String pageURL;

    @SerializedName("UserId")
    @Expose
    private String userId;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("Phone")
    @Expose
    private String phone;

    @SerializedName("UserPhoto")
    @Expose
    private String userPhoto;

    @SerializedName("PropertyUrl")
    @Expose
    private String propertyUrl;

    /**
     * PurposeId, TypeId, CountryId, CityId, AreaId and BlockId each come with EN and AR labels.
     * Unlike the inner classes, these outer getters return the named language directly and ignore
     * MainActivity.isEnglish, so callers choose the language themselves.
     */
    @SerializedName("PurposeId")
    @Expose
    private String purposeId;

    @SerializedName("PurposeEN")
    @Expose
    private String purposeEN;

    @SerializedName("PurposeAR")
    @Expose
    private String purposeAR;

    @SerializedName("TypeId")
    @Expose
    private String typeId;

    @SerializedName("TypeEN")
    @Expose
    private String typeEN;

    @SerializedName("TypeAR")
    @Expose
    private String typeAR;

    @SerializedName("CountryId")
    @Expose
    private String countryId;

    @SerializedName("CountryEN")
    @Expose
    private String countryEN;

    @SerializedName("CountryAR")
    @Expose
    private String countryAR;


    @SerializedName("CountryCode")
    @Expose
    private String countryCode;

    @SerializedName("CurrencyAR")
    @Expose
    private String currencyAR;

    @SerializedName("CurrencyEN")
    @Expose
    private String currencyEN;

    @SerializedName("CityId")
    @Expose
    private String cityId;

    @SerializedName("CityEN")
    @Expose
    private String cityEN;

    @SerializedName("CityAR")
    @Expose
    private String cityAR;

    @SerializedName("AreaId")
    @Expose
    private String areaId;

    @SerializedName("AreaEN")
    @Expose
    private String areaEN;

    @SerializedName("AreaAR")
    @Expose
    private String areaAR;

    @SerializedName("BlockId")
    @Expose
    private String blockId;

    @SerializedName("BlockEN")
    @Expose
    private String blockEN;

    @SerializedName("BlockAR")
    @Expose
    private String blockAR;

    /**
     * Area sits beside the AreaId, AreaEN and AreaAR keys. Gson refuses a class whose serialized
     * names repeat, so every key string here must stay distinct or adapter creation throws.
     */
    @SerializedName("Area")
    @Expose
    private String area;

    @SerializedName("BuildingAge")
    @Expose
    private String buildingAge;

    /**
     * monthlyIncome is a boxed Integer while the neighbouring prices are Strings. A missing key
     * leaves null, which throws NullPointerException if unboxed into int. A value that is not a
     * whole number, such as "12.5" or "abc", makes Gson throw JsonSyntaxException for the whole
     * response.
     */
    @SerializedName("MonthlyIncome")
    @Expose
    private Integer monthlyIncome;

    /**
     * Prices stay as raw text, so no number checks or rounding happen during decoding. Callers
     * must parse them before doing arithmetic and must handle null.
     */
    @SerializedName("SellingPrice")
    @Expose
    private String sellingPrice;

    @SerializedName("RentPrice")
    @Expose
    private String rentPrice;

    @SerializedName("Details")
    @Expose
    private String details;

    @SerializedName("OtherPhones")
    @Expose
    private String otherPhones;


    /**
     * Longitude and latitude are also Strings. A map consumer has to parse them, for example with
     * Double.parseDouble, and cope with null or non-numeric text.
     */
    @SerializedName("Longitude")
    @Expose
    private String longitude;


    @SerializedName("Latitude")
    @Expose
    private String latitude;


    @SerializedName("AddressEN")
    @Expose
    private String addressEN;


    @SerializedName("AddressAR")
    @Expose
    private String addressAR;


    /**
     * Unlike the other String fields, street starts non-null. The class has only the implicit
     * no-arg constructor, so Gson runs this initializer, and a response without a Street key keeps
     * the initial value. An explicit JSON null still overwrites it with null.
     */
    @SerializedName("Street")
    @Expose
    private String street = "";


    @SerializedName("PACI")
    @Expose
    private String pACI;

    /**
     * Counters are boxed Integers and remain null when their key is absent. Because these field
     * names are capitalized, their setters assign without this., relying on the lowercase
     * parameter name to avoid shadowing.
     */
    @SerializedName("ViewersCount")
    @Expose
    private Integer ViewersCount;

    @SerializedName("FavoritesCount")
    @Expose
    private Integer FavoritesCount;

    /**
     * isSpecial is an Integer, while the other Is* flags are Boolean. Code testing it must compare
     * a number, and handle null, rather than use it directly as a condition.
     */
    @SerializedName("IsSpecial")
    @Expose
    private Integer isSpecial;

    /**
     * Boolean flags are boxed, so if (getIsFavorite()) throws NullPointerException when the key
     * was missing. Boolean.TRUE.equals(getIsFavorite()) treats null as false instead.
     */
    @SerializedName("IsFavorite")
    @Expose
    private Boolean isFavorite;

    @SerializedName("IsReport")
    @Expose
    private Boolean isReport;

    @SerializedName("IsViewed")
    @Expose
    private Boolean isViewed;

    @SerializedName("IsSentComment")
    @Expose
    private Boolean isSentComment;

    @SerializedName("AdminAdded")
    @Expose
    private Boolean adminAdded;

    /**
     * unreadMessageCount is text even though the counters below are Integers. Callers must parse
     * it, for example "3" into 3, and handle null.
     */
    @SerializedName("UnreadMessageCount")
    @Expose
    private String unreadMessageCount;

    @SerializedName("Photo")
    @Expose
    private String photo;

    @SerializedName("AddedOnDate")
    @Expose
    private String addedOnDate;

    @SerializedName("DurationEN")
    @Expose
    private String durationEN;

    @SerializedName("DurationAR")
    @Expose
    private String durationAR;

    @SerializedName("WhatsAppCount")
    @Expose
    private Integer WhatsAppCount;

    @SerializedName("CallsCount")
    @Expose
    private Integer CallsCount;

    @SerializedName("MapsCount")
    @Expose
    private Integer MapsCount;

    @SerializedName("CapturesCount")
    @Expose
    private Integer CapturesCount;


    /**
     * List fields stay null when their key is absent. Gson only creates a list when the JSON holds
     * an array, and that array may be empty, so callers need to handle both null and an empty
     * list.
     */
    @SerializedName("PropertyComponents")
    @Expose
    private List<PropertyComponents> propertyComponents;


    @SerializedName("PropertyFeatures")
    @Expose
    private List<PropertyFeatures> propertyFeatures;


    @SerializedName("PropertyPhotos")
    @Expose
    private List<PropertyPhotos> propertyPhotos;

    @SerializedName("PropertyVideos")
    @Expose
    private List<PropertyVideo> propertyVideos;


    /**
     * The Java name adsSlider differs from the key CommAds; only this annotation string connects
     * the field to the JSON.
     */
    @SerializedName("CommAds")
    @Expose
    private List<AdsSliderResponse> adsSlider;

    //getters and setters

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPageURL() {
        return pageURL;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getPropertyUrl() {
        return propertyUrl;
    }

    public void setPropertyUrl(String propertyUrl) {
        this.propertyUrl = propertyUrl;
    }

    public String getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(String purposeId) {
        this.purposeId = purposeId;
    }

    public String getPurposeEN() {
        return purposeEN;
    }

    public void setPurposeEN(String purposeEN) {
        this.purposeEN = purposeEN;
    }

    public String getPurposeAR() {
        return purposeAR;
    }

    public void setPurposeAR(String purposeAR) {
        this.purposeAR = purposeAR;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeEN() {
        return typeEN;
    }

    public void setTypeEN(String typeEN) {
        this.typeEN = typeEN;
    }

    public String getTypeAR() {
        return typeAR;
    }

    public void setTypeAR(String typeAR) {
        this.typeAR = typeAR;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryEN() {
        return countryEN;
    }

    public void setCountryEN(String countryEN) {
        this.countryEN = countryEN;
    }

    public String getCountryAR() {
        return countryAR;
    }

    public void setCountryAR(String countryAR) {
        this.countryAR = countryAR;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCurrencyAR() {
        return currencyAR;
    }

    public void setCurrencyAR(String currencyAR) {
        this.currencyAR = currencyAR;
    }

    public String getCurrencyEN() {
        return currencyEN;
    }

    public void setCurrencyEN(String currencyEN) {
        this.currencyEN = currencyEN;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityEN() {
        return cityEN;
    }

    public void setCityEN(String cityEN) {
        this.cityEN = cityEN;
    }

    public String getCityAR() {
        return cityAR;
    }

    public void setCityAR(String cityAR) {
        this.cityAR = cityAR;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaEN() {
        return areaEN;
    }

    public void setAreaEN(String areaEN) {
        this.areaEN = areaEN;
    }

    public String getAreaAR() {
        return areaAR;
    }

    public void setAreaAR(String areaAR) {
        this.areaAR = areaAR;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getBlockEN() {
        return blockEN;
    }

    public void setBlockEN(String blockEN) {
        this.blockEN = blockEN;
    }

    public String getBlockAR() {
        return blockAR;
    }

    public void setBlockAR(String blockAR) {
        this.blockAR = blockAR;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBuildingAge() {
        return buildingAge;
    }

    public void setBuildingAge(String buildingAge) {
        this.buildingAge = buildingAge;
    }

    public Integer getMonthlyIncome() {
        return monthlyIncome;
    }

    public void setMonthlyIncome(Integer monthlyIncome) {
        this.monthlyIncome = monthlyIncome;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getRentPrice() {
        return rentPrice;
    }

    public void setRentPrice(String rentPrice) {
        this.rentPrice = rentPrice;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getOtherPhones() {
        return otherPhones;
    }

    public void setOtherPhones(String otherPhones) {
        this.otherPhones = otherPhones;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddressEN() {
        return addressEN;
    }

    public void setAddressEN(String addressEN) {
        this.addressEN = addressEN;
    }

    public String getAddressAR() {
        return addressAR;
    }

    public void setAddressAR(String addressAR) {
        this.addressAR = addressAR;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPACI() {
        return pACI;
    }

    public void setPACI(String pACI) {
        this.pACI = pACI;
    }

    public Integer getViewersCount() {
        return ViewersCount;
    }

    public void setViewersCount(Integer viewersCount) {
        ViewersCount = viewersCount;
    }

    public Integer getFavoritesCount() {
        return FavoritesCount;
    }

    public void setFavoritesCount(Integer favoritesCount) {
        FavoritesCount = favoritesCount;
    }

    public Integer getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(Integer isSpecial) {
        this.isSpecial = isSpecial;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Boolean getIsReport() {
        return isReport;
    }

    public void setIsReport(Boolean isReport) {
        this.isReport = isReport;
    }

    public Boolean getIsViewed() {
        return isViewed;
    }

    public void setIsViewed(Boolean isViewed) {
        this.isViewed = isViewed;
    }

    public Boolean getIsSentComment() {
        return isSentComment;
    }

    public void setIsSentComment(Boolean isSentComment) {
        this.isSentComment = isSentComment;
    }

    public Boolean getAdminAdded() {
        return adminAdded;
    }

    public void setAdminAdded(Boolean adminAdded) {
        this.adminAdded = adminAdded;
    }

    public String getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(String unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAddedOnDate() {
        return addedOnDate;
    }

    public void setAddedOnDate(String addedOnDate) {
        this.addedOnDate = addedOnDate;
    }

    public String getDurationEN() {
        return durationEN;
    }

    public void setDurationEN(String durationEN) {
        this.durationEN = durationEN;
    }

    public String getDurationAR() {
        return durationAR;
    }

    public void setDurationAR(String durationAR) {
        this.durationAR = durationAR;
    }

    public Integer getWhatsAppCount() {
        return WhatsAppCount;
    }

    public void setWhatsAppCount(Integer whatsAppCount) {
        WhatsAppCount = whatsAppCount;
    }

    public Integer getCallsCount() {
        return CallsCount;
    }

    public void setCallsCount(Integer callsCount) {
        CallsCount = callsCount;
    }

    public Integer getMapsCount() {
        return MapsCount;
    }

    public void setMapsCount(Integer mapsCount) {
        MapsCount = mapsCount;
    }

    public Integer getCapturesCount() {
        return CapturesCount;
    }

    public void setCapturesCount(Integer capturesCount) {
        CapturesCount = capturesCount;
    }

    /**
     * Getters return the stored reference itself. A caller that adds to or removes from a returned
     * list therefore changes this object's data.
     */
    public List<PropertyComponents> getPropertyComponents() {
        return propertyComponents;
    }

    public void setPropertyComponents(List<PropertyComponents> propertyComponents) {
        this.propertyComponents = propertyComponents;
    }

    public List<PropertyFeatures> getPropertyFeatures() {
        return propertyFeatures;
    }

    public void setPropertyFeatures(List<PropertyFeatures> propertyFeatures) {
        this.propertyFeatures = propertyFeatures;
    }

    public List<PropertyPhotos> getPropertyPhotos() {
        return propertyPhotos;
    }

    public void setPropertyPhotos(List<PropertyPhotos> propertyPhotos) {
        this.propertyPhotos = propertyPhotos;
    }

    public List<PropertyVideo> getPropertyVideos() {
        return propertyVideos;
    }

    public void setPropertyVideos(List<PropertyVideo> propertyVideos) {
        this.propertyVideos = propertyVideos;
    }

    public List<AdsSliderResponse> getAdsSlider() {
        return adsSlider;
    }

    public void setAdsSlider(List<AdsSliderResponse> adsSlider) {
        this.adsSlider = adsSlider;
    }

    //inner array classes
    public class PropertyComponents {
        @SerializedName("PropertyComponentId")
        String PropertyComponentId;

        @SerializedName("ComponentId")
        String ComponentId;

        @SerializedName("ComponentEN")
        String ComponentEN;

        @SerializedName("ComponentAR")
        String ComponentAR;

        /**
         * Count arrives as text and must be parsed before any arithmetic.
         */
        @SerializedName("Count")
        String Count;

        @SerializedName("Photo")
        String Photo;

        public String getPropertyComponentId() {
            return PropertyComponentId;
        }

        public void setPropertyComponentId(String propertyComponentId) {
            PropertyComponentId = propertyComponentId;
        }

        public String getComponentId() {
            return ComponentId;
        }

        public void setComponentId(String componentId) {
            ComponentId = componentId;
        }

        public String getComponentEN() {
            // Despite its name, getComponentEN returns ComponentAR whenever MainActivity.isEnglish
            // is false. The flag is read on each call, so a language change affects later calls
            // without reloading. For example, with ComponentEN "Room", ComponentAR null and
            // isEnglish false, the method returns null.
            if (MainActivity.isEnglish){
                return ComponentEN;
            }else{
                return ComponentAR;
            }
        }

        /**
         * The setter writes only the English field. If isEnglish is false, a following
         * getComponentEN call still returns the unchanged Arabic value.
         */
        public void setComponentEN(String componentEN) {
            ComponentEN = componentEN;
        }

        /**
         * Returns Arabic regardless of MainActivity.isEnglish.
         */
        public String getComponentAR() {
            return ComponentAR;
        }

        public void setComponentAR(String componentAR) {
            ComponentAR = componentAR;
        }

        public String getCount() {
            return Count;
        }

        public void setCount(String count) {
            Count = count;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }
    }
    /**
     * Uses the same language switch as PropertyComponents: getFeatureEN follows
     * MainActivity.isEnglish, while getFeatureAR always returns Arabic.
     */
    public class PropertyFeatures{
        @SerializedName("PropertyFeatureId")
        String PropertyFeatureId;

        @SerializedName("FeatureId")
        String FeatureId;

        @SerializedName("FeatureEN")
        String FeatureEN;

        @SerializedName("FeatureAR")
        String FeatureAR;

        public String getPropertyFeatureId() {
            return PropertyFeatureId;
        }

        public void setPropertyFeatureId(String propertyFeatureId) {
            PropertyFeatureId = propertyFeatureId;
        }

        public String getFeatureId() {
            return FeatureId;
        }

        public void setFeatureId(String featureId) {
            FeatureId = featureId;
        }

        public String getFeatureEN() {
            // When isEnglish is false the method returns FeatureAR, even if it is null and
            // FeatureEN is set.
            if (MainActivity.isEnglish){
                return FeatureEN;
            }else{
                return FeatureAR;
            }
        }

        public void setFeatureEN(String featureEN) {
            FeatureEN = featureEN;
        }

        public String getFeatureAR() {
            return FeatureAR;
        }

        public void setFeatureAR(String featureAR) {
            FeatureAR = featureAR;
        }
    }
    /**
     * Each element of the PropertyPhotos array becomes one instance, with Photo kept exactly as
     * the string that arrived.
     */
    public class PropertyPhotos{
        @SerializedName("PropertyPhotoId")
        String PropertyPhotoId;

        @SerializedName("Photo")
        String Photo;


        public String getPropertyPhotoId() {
            return PropertyPhotoId;
        }

        public void setPropertyPhotoId(String propertyPhotoId) {
            PropertyPhotoId = propertyPhotoId;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }
    }
    /**
     * Each element of the PropertyVideos array becomes one instance, with Video held as text and
     * not validated here.
     */
    public class PropertyVideo{
        @SerializedName("PropertyVideoId")
        String PropertyVideoId;

        @SerializedName("Video")
        String Video;


        public String getPropertyVideoId() {
            return PropertyVideoId;
        }

        public void setPropertyVideoId(String propertyVideoId) {
            PropertyVideoId = propertyVideoId;
        }

        public String getVideo() {
            return Video;
        }

        public void setVideo(String video) {
            Video = video;
        }
    }

}
