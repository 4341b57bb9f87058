/*
 * Describes one property type with English and Arabic titles, short titles and a color, decoded by
 * Gson. It is Serializable, so instances can pass through Java serialization, for example as
 * Intent extras.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes whenever the fields change. A copy
 * serialized before such a change then fails to deserialize with InvalidClassException.
 */
public class PropertyTypesResponse implements Serializable {
    @SerializedName("Id")
    String Id;

    @SerializedName("TitleEN")
    String TitleEN;

    @SerializedName("TitleAR")
    String TitleAR;

    @SerializedName("Color")
    String color;

    @SerializedName("ShortTitleAR")
    String ShortTitleAR;

    @SerializedName("ShortTitleEN")
    String ShortTitleEN;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getTitleEN() {
        // Only the full title follows MainActivity.isEnglish, read on each call. getShortTitleEN
        // and getShortTitleAR always return their own language.
        if (MainActivity.isEnglish){
            return TitleEN;
        }else{
            return TitleAR;
        }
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getShortTitleAR() {
        return ShortTitleAR;
    }

    public void setShortTitleAR(String shortTitleAR) {
        ShortTitleAR = shortTitleAR;
    }

    public String getShortTitleEN() {
        return ShortTitleEN;
    }

    public void setShortTitleEN(String shortTitleEN) {
        ShortTitleEN = shortTitleEN;
    }
}
