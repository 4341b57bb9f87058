/*
 * Holds one message record that Gson maps from keys such as Sender, UserId, Phone, TextMessage and
 * AddedOnDate. It has plain getters and setters and no language switching.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;

public class MessageResponse {

    @SerializedName("Id")
    String Id;
    @SerializedName("Sender")
    String Sender;
    @SerializedName("UserId")
    String UserId;
    @SerializedName("Phone")
    String Phone;
    /**
     * The read flag stays as the server's raw string, so callers must compare against the server's
     * exact text rather than a boolean.
     */
    @SerializedName("IsRead")
    String IsRead;
    @SerializedName("TextMessage")
    String TextMessage;
    /**
     * Unparsed date text; this class does no formatting or time-zone handling.
     */
    @SerializedName("AddedOnDate")
    String AddedOnDate;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public String getTextMessage() {
        return TextMessage;
    }

    public void setTextMessage(String textMessage) {
        TextMessage = textMessage;
    }

    public String getAddedOnDate() {
        return AddedOnDate;
    }

    public void setAddedOnDate(String addedOnDate) {
        AddedOnDate = addedOnDate;
    }
}
