/*
 * Holds one country as Gson reads it from JSON. getTitleEN returns the English or Arabic title
 * depending on MainActivity.isEnglish, and the other getters return their fields unchanged.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

public class CountryResponse {

    @SerializedName("Id")
    String Id;
    @SerializedName("TitleEN")
    String TitleEN;
    @SerializedName("TitleAR")
    String TitleAR;
    @SerializedName("CCode")
    String CCode;
    @SerializedName("ISOCode")
    String ISOCode;
    @SerializedName("Photo")
    String Photo;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Returns TitleAR when MainActivity.isEnglish is false, so one getter serves both languages.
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

    public String getTitleAR() {
        return TitleAR;
    }

    public void setTitleAR(String titleAR) {
        TitleAR = titleAR;
    }

    public String getCCode() {
        return CCode;
    }

    public void setCCode(String cCode) {
        CCode = cCode;
    }

    public String getISOCode() {
        return ISOCode;
    }

    public void setISOCode(String isoCode) {
        ISOCode = isoCode;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }


}
