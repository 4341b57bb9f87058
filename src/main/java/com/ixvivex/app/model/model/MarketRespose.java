/*
 * Holds one market entry that Gson parses from the keys Id, TitleEN, TitleAR and Average, all
 * stored as strings.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

public class MarketRespose {

    @SerializedName("Id")
    String Id;
    @SerializedName("TitleEN")
    String TitleEN;
    @SerializedName("TitleAR")
    String TitleAR;
    @SerializedName("Average")
    String Average;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Returns TitleEN when MainActivity.isEnglish is true and TitleAR otherwise, checking the flag
     * on each call. setTitleEN still sets only the English field.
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

    /**
     * Average is returned as text; callers must parse it before comparing or computing with it.
     */
    public String getAverage() {
        return Average;
    }

    public void setAverage(String average) {
        Average = average;
    }
}
