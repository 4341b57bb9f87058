/*
 * Describes a user package parsed by Gson: id, title, description, price and currency symbol, with
 * each text field in English and Arabic. Three getters named with EN, for title, description and
 * symbol, read MainActivity.isEnglish on each call and return the AR value when it is false.
 * Package labels therefore follow the current language without parsing again.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

public class UserPackageResponse {
    @SerializedName("Id")
    String Id;

    @SerializedName("TitleEN")
    String TitleEN;

    @SerializedName("TitleAR")
    String TitleAR;

    @SerializedName("DescriptionEN")
    String DescriptionEN;

    @SerializedName("DescriptionAR")
    String DescriptionAR;

    @SerializedName("Price")
    String Price;

    @SerializedName("SymbolEN")
    String SymbolEN;

    @SerializedName("SymbolAR")
    String SymbolAR;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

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

    public String getDescriptionEN() {
        if (MainActivity.isEnglish)
        return DescriptionEN;
        else
            return DescriptionAR;
    }

    public void setDescriptionEN(String descriptionEN) {
        DescriptionEN = descriptionEN;
    }

    public String getDescriptionAR() {
        return DescriptionAR;
    }

    public void setDescriptionAR(String descriptionAR) {
        DescriptionAR = descriptionAR;
    }

    /**
     * Price is a string exactly as sent: a JSON 10 becomes "10". The symbol is kept apart, so
     * formatting the two together is up to callers.
     */
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    /**
     * With the flag false this returns SymbolAR even when SymbolEN is set, and getSymbolAR ignores
     * the flag.
     */
    public String getSymbolEN() {
        if (MainActivity.isEnglish)
        return SymbolEN;
        else
            return SymbolAR;
    }

    public void setSymbolEN(String symbolEN) {
        SymbolEN = symbolEN;
    }

    public String getSymbolAR() {
        return SymbolAR;
    }

    public void setSymbolAR(String symbolAR) {
        SymbolAR = symbolAR;
    }
}
