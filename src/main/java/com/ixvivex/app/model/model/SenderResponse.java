/*
 * Holds one message record parsed from JSON by Gson. It carries the message text and its read
 * flag, the sender's and the receiver's id, name, phone and photo, the property it belongs to, and
 * the added time in two forms. Each field is bound to its JSON key by @SerializedName, so Java
 * names can change freely, but the annotation strings must match the server keys exactly. Every
 * value is a String, and the class has only plain getters and setters with no language switching.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;

public class SenderResponse {

    /**
     * IsRead is kept as text. Gson's String adapter also accepts a JSON boolean or number and
     * stores its text, so true becomes "true", and callers must compare strings with equals rather
     * than test a boolean.
     */
    @SerializedName("IsRead")
    String IsRead;

    @SerializedName("TextMessage")
    String TextMessage;

    @SerializedName("ReceiverPhoto")
    String ReceiverPhoto;

    @SerializedName("ReceiverPhone")
    String ReceiverPhone;

    @SerializedName("ReceiverName")
    String ReceiverName;

    @SerializedName("ReceiverId")
    String ReceiverId;

    @SerializedName("SenderPhoto")
    String SenderPhoto;

    @SerializedName("SenderPhone")
    String SenderPhone;

    @SerializedName("SenderName")
    String SenderName;

    @SerializedName("SenderId")
    String SenderId;

    @SerializedName("PropertyUserId")
    String PropertyUserId;

    /**
     * Both date forms are stored side by side, and unlike several other response types, no getter
     * here picks one by language, so callers choose AR or EN themselves.
     */
    @SerializedName("AddedOnDateAR")
    String AddedOnDateAR;

    @SerializedName("AddedOnDateEN")
    String AddedOnDateEN;

    @SerializedName("Id")
    String Id;

    @SerializedName("PropertyId")
    String PropertyId;

    /**
     * Counts arrive as text too: a JSON 4 is stored as "4", and a missing key leaves null, so
     * parse it with a null check before any arithmetic or badge display.
     */
    @SerializedName("UnreadMessageCount")
    String UnreadMessageCount;

    public String getAddedOnDateEN() {
        return AddedOnDateEN;
    }

    public void setAddedOnDateEN(String addedOnDateEN) {
        AddedOnDateEN = addedOnDateEN;
    }

    public String getUnreadMessageCount() {
        return UnreadMessageCount;
    }

    public void setUnreadMessageCount(String unreadMessageCount) {
        UnreadMessageCount = unreadMessageCount;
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

    public String getReceiverPhoto() {
        return ReceiverPhoto;
    }

    public void setReceiverPhoto(String receiverPhoto) {
        ReceiverPhoto = receiverPhoto;
    }

    public String getReceiverPhone() {
        return ReceiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        ReceiverPhone = receiverPhone;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    public String getReceiverId() {
        return ReceiverId;
    }

    public void setReceiverId(String receiverId) {
        ReceiverId = receiverId;
    }

    public String getSenderPhoto() {
        return SenderPhoto;
    }

    public void setSenderPhoto(String senderPhoto) {
        SenderPhoto = senderPhoto;
    }

    public String getSenderPhone() {
        return SenderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        SenderPhone = senderPhone;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
    }

    public String getPropertyUserId() {
        return PropertyUserId;
    }

    public void setPropertyUserId(String propertyUserId) {
        PropertyUserId = propertyUserId;
    }

    public String getAddedOnDateAR() {
        return AddedOnDateAR;
    }

    public void setAddedOnDateAR(String addedOnDateAR) {
        AddedOnDateAR = addedOnDateAR;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPropertyId() {
        return PropertyId;
    }

    public void setPropertyId(String propertyId) {
        PropertyId = propertyId;
    }
}
