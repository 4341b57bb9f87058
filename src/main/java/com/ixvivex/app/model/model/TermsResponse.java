/*
 * Holds one terms entry parsed by Gson, with an id and a title and content in both English and
 * Arabic. Its getters apply no language switch, so getTitleEN and getContentEN always return the
 * English text and callers must choose by language.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;

public class TermsResponse {
    @SerializedName("Id")
    String Id;

    @SerializedName("TitleEN")
    String TitleEN;

    @SerializedName("TitleAR")
    String TitleAR;

    @SerializedName("ContentEN")
    String ContentEN;

    @SerializedName("ContentAR")
    String ContentAR;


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

    public String getTitleAR() {
        return TitleAR;
    }

    public void setTitleAR(String titleAR) {
        TitleAR = titleAR;
    }

    public String getContentEN() {
        return ContentEN;
    }

    public void setContentEN(String contentEN) {
        ContentEN = contentEN;
    }

    public String getContentAR() {
        return ContentAR;
    }

    public void setContentAR(String contentAR) {
        ContentAR = contentAR;
    }
}
