/*
 * Holds one search suggestion that Gson reads from JSON using the @SerializedName keys. getTitleEN
 * and getCityEN choose between the English and Arabic values according to the static flag
 * MainActivity.isEnglish, read on each call.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

public class AutoSearchResponse {
    @SerializedName("Id")
    String Id;
    @SerializedName("TitleEN")
    String TitleEN;
    @SerializedName("TitleAR")
    String TitleAR;
    @SerializedName("FullTitleEN")
    String FullTitleEN;
    @SerializedName("FullTitleAR")
    String FullTitleAR;
    @SerializedName("Coordinates")
    String Coordinates;
    @SerializedName("CountryId")
    String CountryId;
    @SerializedName("CityEN")
    String CityEN;
    @SerializedName("CityAR")
    String CityAR;
    @SerializedName("CityId")
    String CityId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Returns TitleAR when MainActivity.isEnglish is false. Because the flag is read on every
     * call, a language switch changes the result without parsing the JSON again.
     */
    public String getTitleEN() {
        if(MainActivity.isEnglish)
            return TitleEN;
        else
            return TitleAR;
    }

    public void setTitleEN(String titleEN) {
        TitleEN = titleEN;
    }

    /**
     * Always returns the Arabic title, whatever the language flag says.
     */
    public String getTitleAR() {
        return TitleAR;
    }

    public void setTitleAR(String titleAR) {
        TitleAR = titleAR;
    }

    /**
     * The full titles are not switched by language, so the caller has to choose between
     * FullTitleEN and FullTitleAR.
     */
    public String getFullTitleEN() {
        return FullTitleEN;
    }

    public void setFullTitleEN(String fullTitleEN) {
        FullTitleEN = fullTitleEN;
    }

    public String getFullTitleAR() {
        return FullTitleAR;
    }

    public void setFullTitleAR(String fullTitleAR) {
        FullTitleAR = fullTitleAR;
    }

    public String getCoordinates() {
        return Coordinates;
    }

    public void setCoordinates(String coordinates) {
        Coordinates = coordinates;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    /**
     * Same rule as getTitleEN: CityAR is returned whenever MainActivity.isEnglish is false.
     */
    public String getCityEN() {
        if(MainActivity.isEnglish)
            return CityEN;
        else
            return CityAR;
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

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }
}
