package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;

/**
 * One question of GetFAQs; the getters return the English question and answer.
 */
public class FAQResponse {

    @SerializedName("TitleEN")
    String TitleEN;
    @SerializedName("ContentEN")
    String ContentEN;

    public String getTitleEN() {
        return TitleEN;
    }

    public String getContentEN() {
        return ContentEN;
    }
}
