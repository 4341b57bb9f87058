/*
 * Holds one offer parsed by Gson, with every value stored as a String: Arabic and English titles,
 * a country id, phone, viewer count, link and photo. The class implements Serializable, so an
 * offer can pass through Java serialization. getTitleEN picks the title language from
 * MainActivity.isEnglish when it is called.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

import java.io.Serializable;

public class OffersResponse implements Serializable {

    @SerializedName("Id")
    String Id;
    @SerializedName("TitleEN")
    String TitleEN;
    @SerializedName("TitleAR")
    String TitleAR;
    @SerializedName("CountryId")
    String CountryId;
    @SerializedName("Phone")
    String Phone;
    /**
     * A count held as text. Using it as a number, for example turning "9" into 10, means parsing
     * it first, and Integer.parseInt throws NumberFormatException for null or non-numeric text.
     */
    @SerializedName("ViewersCount")
    String ViewersCount;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    @SerializedName("Link")
    String Link;
    @SerializedName("Photo")
    String Photo;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * English title when MainActivity.isEnglish is true, otherwise TitleAR; the flag is re-read on
     * every call.
     */
    public String getTitleEN() {
        if (MainActivity.isEnglish)
            return TitleEN;
        else
            return TitleAR;
    }

    public void setTitleEN(String titleEN) {
        TitleEN = titleEN;
    }

    public String getTitleAR() {
        return TitleAR;
    }

    public void setTitleAR(String titleAR) {
        TitleAR = titleAR;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getViewersCount() {
        return ViewersCount;
    }

    public void setViewersCount(String viewersCount) {
        ViewersCount = viewersCount;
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
