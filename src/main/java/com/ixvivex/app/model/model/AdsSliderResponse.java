/*
 * Holds one slider ad as Gson reads it from JSON; each @SerializedName names the JSON key, and the
 * getters and setters only read and write the fields.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;

public class AdsSliderResponse {

    @SerializedName("Id")
    String Id;
    /**
     * Filled from the JSON key "Title". No Arabic title is mapped, so getTitleEN returns this
     * value whatever MainActivity.isEnglish says.
     */
    @SerializedName("Title")
    String TitleEN;
    @SerializedName("CountryId")
    String CountryId;
    @SerializedName("CountryEN")
    String CountryEN;
    @SerializedName("CountryAR")
    String CountryAR;
    @SerializedName("Link")
    String Link;
    /**
     * Photo and Link are kept as the raw strings from the response.
     */
    @SerializedName("Photo")
    String Photo;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitleEN() {
        return TitleEN;
    }

    public void setTitleEN(String titleEN) {
        TitleEN = titleEN;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    public String getCountryEN() {
        return CountryEN;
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

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }
}
