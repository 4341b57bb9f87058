/*
 * Holds one message record as Gson reads it from JSON, with ids and display data for the sender
 * and receiver, the property or service it belongs to, the text, a read flag and an unread count.
 * Every field is a string. getAddedOnDateEN picks the English or Arabic date text from
 * MainActivity.isEnglish on each call, and the other getters return their fields unchanged.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

public class CommentResponse {

    @SerializedName("Id")
    String Id;
    /**
     * PropertyId and PropertyUserId link the message to a property; ServiceId and ServiceUserId
     * further down link it to a service.
     */
    @SerializedName("PropertyId")
    String PropertyId;
    @SerializedName("PropertyUserId")
    String PropertyUserId;
    @SerializedName("SenderId")
    String SenderId;
    @SerializedName("TextMessage")
    String TextMessage;
    /**
     * The read flag is kept as text, so callers compare it as a string or parse it.
     */
    @SerializedName("IsRead")
    String IsRead;
    /**
     * The date arrives already formatted in both languages; nothing here parses or reformats it.
     */
    @SerializedName("AddedOnDateEN")
    String AddedOnDateEN;
    @SerializedName("AddedOnDateAR")
    String AddedOnDateAR;

    @SerializedName("SenderName")
    String SenderName;
    @SerializedName("SenderPhoto")
    String SenderPhoto;

    @SerializedName("ReceiverId")
    String ReceiverId;
    @SerializedName("ReceiverName")
    String ReceiverName;
    @SerializedName("ReceiverPhoto")
    String ReceiverPhoto;
    @SerializedName("ServiceId")
    String ServiceId;
    @SerializedName("ServiceUserId")
    String ServiceUserId;
    /**
     * The unread count is a string, so it must be parsed before any arithmetic or comparison.
     */
    @SerializedName("UnreadMessageCount")
    String UnreadMessageCount;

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

    public String getPropertyUserId() {
        return PropertyUserId;
    }

    public void setPropertyUserId(String propertyUserId) {
        PropertyUserId = propertyUserId;
    }

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
    }

    public String getTextMessage() {
        return TextMessage;
    }

    public void setTextMessage(String textMessage) {
        TextMessage = textMessage;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    /**
     * Returns AddedOnDateAR when MainActivity.isEnglish is false.
     */
    public String getAddedOnDateEN() {
        if(MainActivity.isEnglish)
            return AddedOnDateEN;
        else
            return AddedOnDateAR;
    }

    public void setAddedOnDateEN(String addedOnDateEN) {
        AddedOnDateEN = addedOnDateEN;
    }

    /**
     * Always returns the Arabic date text.
     */
    public String getAddedOnDateAR() {
        return AddedOnDateAR;
    }

    public void setAddedOnDateAR(String addedOnDateAR) {
        AddedOnDateAR = addedOnDateAR;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getSenderPhoto() {
        return SenderPhoto;
    }

    public void setSenderPhoto(String senderPhoto) {
        SenderPhoto = senderPhoto;
    }

    public String getReceiverId() {
        return ReceiverId;
    }

    public void setReceiverId(String receiverId) {
        ReceiverId = receiverId;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    public String getReceiverPhoto() {
        return ReceiverPhoto;
    }

    public void setReceiverPhoto(String receiverPhoto) {
        ReceiverPhoto = receiverPhoto;
    }

    public String getServiceId() {
        return ServiceId;
    }

    public void setServiceId(String serviceId) {
        ServiceId = serviceId;
    }

    public String getServiceUserId() {
        return ServiceUserId;
    }

    public void setServiceUserId(String serviceUserId) {
        ServiceUserId = serviceUserId;
    }

    public String getUnreadMessageCount() {
        return UnreadMessageCount;
    }

    public void setUnreadMessageCount(String unreadMessageCount) {
        UnreadMessageCount = unreadMessageCount;
    }
}
