/*
 * Holds one broker as Gson reads it from JSON. It implements Serializable so an instance can be
 * stored in Intent or Bundle extras. getDetailsEN picks English or Arabic details from
 * MainActivity.isEnglish on each call, while every other getter returns its field unchanged.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

import java.io.Serializable;
import java.util.List;

public class BorkerResponse implements Serializable {
    @SerializedName("Id")
    String Id;
    @SerializedName("FullName")
    String FullName;
    @SerializedName("CountryId")
    String CountryId;
    @SerializedName("Phone")
    String Phone;
    @SerializedName("Email")
    String Email;
    @SerializedName("Link")
    String Link;
    @SerializedName("Photo")
    String Photo;
    /**
     * Areas arrives as a list of objects, and AllAreas arrives separately as a single string; the
     * two are read independently.
     */
    @SerializedName("Areas")
    List<PropertyTypesResponse> Areas;
    @SerializedName("AllAreas")
    String AllAreas;
    @SerializedName("DetailsEN")
    String DetailsEN;
    @SerializedName("DetailsAR")
    String DetailsAR;


    /**
     * A separate JSON key from FullName; neither name is switched by language.
     */
    @SerializedName("FullNameEN")
    String FullNameEN;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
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

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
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

    /**
     * Returns DetailsAR when MainActivity.isEnglish is false, so the result follows the current
     * language at the time of the call.
     */
    public String getDetailsEN() {
        if(MainActivity.isEnglish)
            return DetailsEN;
        else
            return DetailsAR;
    }

    public void setDetailsEN(String detailsEN) {
        DetailsEN = detailsEN;
    }

    /**
     * Always returns the Arabic details.
     */
    public String getDetailsAR() {
        return DetailsAR;
    }

    public void setDetailsAR(String detailsAR) {
        DetailsAR = detailsAR;
    }

    public List<PropertyTypesResponse> getAreas() {
        return Areas;
    }

    public void setAreas(List<PropertyTypesResponse> areas) {
        Areas = areas;
    }

    public String getAllAreas() {
        return AllAreas;
    }

    public void setAllAreas(String allAreas) {
        AllAreas = allAreas;
    }

    public String getFullNameEN() {
        return FullNameEN;
    }

    public void setFullNameEN(String fullNameEN) {
        FullNameEN = fullNameEN;
    }
}
