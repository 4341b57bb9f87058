/*
 * Holds one notification parsed by Gson. It records who the notification is for (UserId, Name,
 * Phone), its type as both TypeId and Type, a read flag, titles in Arabic and English, and the
 * added date. It also has PropertyId and OfferId, which may be absent. getTitleEN returns the
 * English or Arabic title according to MainActivity.isEnglish at call time.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

import java.io.Serializable;

/**
 * Implements Serializable so that a notification object can be written and read back whole. Every
 * field is a String, so the object serializes as is.
 */
public class NotificationsResponse implements Serializable {

    @SerializedName("Id")
    String Id;
    @SerializedName("UserId")
    String UserId;
    @SerializedName("Name")
    String Name;
    @SerializedName("Phone")
    String Phone;
    /**
     * TypeId and Type are separate JSON keys. This class keeps both and does not check that they
     * agree.
     */
    @SerializedName("TypeId")
    String TypeId;
    @SerializedName("Type")
    String Type;
    /**
     * Read state is kept as the server's text, not as a boolean.
     */
    @SerializedName("IsRead")
    String IsRead;
    @SerializedName("TitleEN")
    String TitleEN;
    @SerializedName("TitleAR")
    String TitleAR;
    @SerializedName("AddedOnDate")
    String AddedOnDate;
    /**
     * PropertyId and OfferId stay null when the server omits them, so a caller must null-check
     * each one before using it.
     */
    @SerializedName("PropertyId")
    String PropertyId;
    @SerializedName("OfferId")
    String OfferId;

    public String getOfferId() {
        return OfferId;
    }

    public void setOfferId(String offerId) {
        OfferId = offerId;
    }

    public String getPropertyId() {
        return PropertyId;
    }

    public void setPropertyId(String propertyId) {
        PropertyId = propertyId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Returns TitleEN if MainActivity.isEnglish is true, otherwise TitleAR, with no fallback when
     * the chosen title is null.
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

    /**
     * Returns the Arabic title whatever the language flag says.
     */
    public String getTitleAR() {
        return TitleAR;
    }

    public void setTitleAR(String titleAR) {
        TitleAR = titleAR;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public String getAddedOnDate() {
        return AddedOnDate;
    }

    public void setAddedOnDate(String addedOnDate) {
        AddedOnDate = addedOnDate;
    }
}
