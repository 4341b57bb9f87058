/*
 * Maps a settings JSON object whose twelve keys all decode into Strings, with one getter and
 * setter per field and no logic between them.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;

public class PropertySettingResponse {
    @SerializedName("Country")
    String Country;

    @SerializedName("City")
    String City;

    /**
     * CArea and Area are separate keys. Gson rejects a class whose serialized names repeat, so
     * changing one key to match the other makes adapter creation throw.
     */
    @SerializedName("CArea")
    String CArea;

    @SerializedName("Block")
    String Block;

    @SerializedName("Area")
    String Area;

    @SerializedName("BuildingAge")
    String BuildingAge;

    /**
     * MonthlyIncome is a String here but an Integer in PropertyResponse, so copying a value
     * between the two needs parsing.
     */
    @SerializedName("MonthlyIncome")
    String MonthlyIncome;

    @SerializedName("SellingPrice")
    String SellingPrice;

    @SerializedName("RentPrice")
    String RentPrice;

    @SerializedName("Details")
    String Details;

    @SerializedName("Component")
    String Component;

    @SerializedName("Feature")
    String Feature;

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCArea() {
        return CArea;
    }

    public void setCArea(String CArea) {
        this.CArea = CArea;
    }

    public String getBlock() {
        return Block;
    }

    public void setBlock(String block) {
        Block = block;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getBuildingAge() {
        return BuildingAge;
    }

    public void setBuildingAge(String buildingAge) {
        BuildingAge = buildingAge;
    }

    public String getMonthlyIncome() {
        return MonthlyIncome;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        MonthlyIncome = monthlyIncome;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        SellingPrice = sellingPrice;
    }

    public String getRentPrice() {
        return RentPrice;
    }

    public void setRentPrice(String rentPrice) {
        RentPrice = rentPrice;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getComponent() {
        return Component;
    }

    public void setComponent(String component) {
        Component = component;
    }

    public String getFeature() {
        return Feature;
    }

    public void setFeature(String feature) {
        Feature = feature;
    }
}
