/*
 * Holds one payment log row parsed by Gson, with plain getters and setters and every value kept as
 * a String. The row has an Id and LogNo, the user's id, name and phone, the amount, the
 * transaction type and the transaction date.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;

public class PaymentDatesResponse {

    @SerializedName("Id")
    String Id;
    @SerializedName("LogNo")
    String LogNo;
    @SerializedName("UserId")
    String UserId;
    @SerializedName("Name")
    String Name;
    @SerializedName("Phone")
    String Phone;
    /**
     * Amount is text, so summing rows means parsing each one. Parsing "12.345" with new BigDecimal
     * keeps every digit, while parsing to double can round.
     */
    @SerializedName("Amount")
    String Amount;
    /**
     * Raw transaction type text; this class defines no set of allowed values.
     */
    @SerializedName("TransType")
    String TransType;
    /**
     * Unparsed date text; any ordering or formatting is up to the caller.
     */
    @SerializedName("TransOnDate")
    String TransOnDate;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLogNo() {
        return LogNo;
    }

    public void setLogNo(String logNo) {
        LogNo = logNo;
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

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getTransType() {
        return TransType;
    }

    public void setTransType(String transType) {
        TransType = transType;
    }

    public String getTransOnDate() {
        return TransOnDate;
    }

    public void setTransOnDate(String transOnDate) {
        TransOnDate = transOnDate;
    }
}
