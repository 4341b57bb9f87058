/*
 * Describes one service category parsed by Gson, with its titles, service count, photo, nested
 * subcategories of the same type and a list of ad slider entries. Implementing Serializable lets a
 * whole category tree go through Java serialization, which succeeds only if the list objects and
 * their AdsSliderResponse elements are serializable too.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

import java.io.Serializable;
import java.util.List;

public class ServicesCatResponse implements Serializable {

    @SerializedName("ServicesCount")
    String ServicesCount;

    @SerializedName("TitleAR")
    String TitleAR;

    @SerializedName("TitleEN")
    String TitleEN;

    @SerializedName("Id")
    String Id;

    @SerializedName("Photo")
    String Photo;

    /**
     * Recursive: each subcategory is another ServicesCatResponse, so the tree can be any depth,
     * and an absent key leaves null, not an empty list.
     */
    @SerializedName("SubCategories")
    List<ServicesCatResponse>SubCategories;

    @SerializedName("CommAds")
    List<AdsSliderResponse>adsSlider;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Reads MainActivity.isEnglish on every call, returning TitleEN when it is true and TitleAR
     * otherwise, while getTitleAR always gives the Arabic title.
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

    public String getServicesCount() {
        return ServicesCount;
    }

    public void setServicesCount(String servicesCount) {
        ServicesCount = servicesCount;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public List<ServicesCatResponse> getSubCategories() {
        return SubCategories;
    }

    public void setSubCategories(List<ServicesCatResponse> subCategories) {
        SubCategories = subCategories;
    }

    public List<AdsSliderResponse> getAdsSlider() {
        return adsSlider;
    }

    public void setAdsSlider(List<AdsSliderResponse> adsSlider) {
        this.adsSlider = adsSlider;
    }
}
