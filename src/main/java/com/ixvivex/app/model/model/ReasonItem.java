/*
 * Gson fills the three fields from the JSON keys Id, TitleEN and TitleAR, giving the reason's id
 * and its English and Arabic titles.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reason offered when reporting a property.
 */
public class ReasonItem {
    /**
     * Integer rather than int, so a reply without Id leaves it null.
     */
    @SerializedName("Id")
    Integer Id;

    @SerializedName("TitleEN")
    String TitleEN;

    @SerializedName("TitleAR")
    String TitleAR;

    public Integer getId() {
        return Id;
    }

    public String getTitleEN() {
        return TitleEN;
    }

    public String getTitleAR() {
        return TitleAR;
    }
}
