/*
 * Holds one wishlist entry decoded by Gson from JSON, keeping each descriptive text in both an EN
 * and an AR field. For type, country, city, area and purpose, the getter named with EN reads the
 * static MainActivity.isEnglish flag on every call. It returns the EN field when the flag is true
 * and the AR field otherwise, while each AR getter always returns its AR field. Because the flag
 * is read at call time, a language change shows up on the next getter call without decoding the
 * entry again.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

public class WishlistResponse {
    @SerializedName("Id")
    String Id;
    @SerializedName("LogNo")
    String LogNo;
    @SerializedName("UserId")
    String UserId;
    @SerializedName("Name")
    String Name;
    @SerializedName("Phone")
    String Phone;
    @SerializedName("TypeEN")
    String TypeEN;
    @SerializedName("TypeAR")
    String TypeAR;
    @SerializedName("CountryEN")
    String CountryEN;
    @SerializedName("CountryAR")
    String CountryAR;
    @SerializedName("CityEN")
    String CityEN;
    @SerializedName("CityAR")
    String CityAR;
    @SerializedName("AreaEN")
    String AreaEN;
    @SerializedName("AreaAR")
    String AreaAR;
    @SerializedName("PurposeEN")
    String PurposeEN;
    @SerializedName("PurposeAR")
    String PurposeAR;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLogNo() {
        return LogNo;
    }

    public void setLogNo(String logNo) {
        LogNo = logNo;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    /**
     * This returns TypeAR whenever MainActivity.isEnglish is false, while setTypeEN writes only
     * TypeEN. A value just set through setTypeEN is therefore not what this getter returns in the
     * non-English case.
     */
    public String getTypeEN() {
        if (MainActivity.isEnglish) {
            return TypeEN;
        } else {
            return TypeAR;
        }

    }

    public void setTypeEN(String typeEN) {
        TypeEN = typeEN;
    }

    public String getTypeAR() {
        return TypeAR;
    }

    public void setTypeAR(String typeAR) {
        TypeAR = typeAR;
    }

    public String getCountryEN() {
        if (MainActivity.isEnglish) {
            return CountryEN;
        } else {
            return CountryAR;
        }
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

    public String getCityEN() {
        if (MainActivity.isEnglish) {
            return CityEN;
        } else {
            return CityAR;
        }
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

    public String getAreaEN() {
        if (MainActivity.isEnglish) {
            return AreaEN;
        } else {
            return AreaAR;
        }
    }

    public void setAreaEN(String areaEN) {
        AreaEN = areaEN;
    }

    public String getAreaAR() {
        return AreaAR;
    }

    public void setAreaAR(String areaAR) {
        AreaAR = areaAR;
    }

    public String getPurposeEN() {
        if (MainActivity.isEnglish) {
            return PurposeEN;
        } else {
            return PurposeAR;
        }
    }

    public void setPurposeEN(String purposeEN) {
        PurposeEN = purposeEN;
    }

    public String getPurposeAR() {
        return PurposeAR;
    }

    public void setPurposeAR(String purposeAR) {
        PurposeAR = purposeAR;
    }
}
