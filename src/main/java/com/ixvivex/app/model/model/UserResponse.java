/*
 * Holds one user record decoded from a JSON payload by Gson. Each field is bound to a capitalised
 * JSON key through @SerializedName, so the wire names stay fixed even if the Java names change.
 * The class has no logic of its own: Gson fills the private fields by reflection without calling
 * the setters, and the rest of the app reads them back through the getters. Every field is a boxed
 * type or a String, so any key missing from the payload leaves its field null rather than zero or
 * false.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserResponse {

    /**
     * Because this is an Integer, it is null when the key is absent, and unboxing it into an int
     * then throws NullPointerException.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * This is stored as sent and is never built from firstName and lastName, so it can disagree
     * with them.
     */
    @SerializedName("FullName")
    @Expose
    private String fullName;
    /**
     * The number is kept as the payload sends it; nothing in this class gives its values any
     * meaning.
     */
    @SerializedName("Sex")
    @Expose
    private Integer sex;
    /**
     * The date stays as the raw string from the payload and nothing here parses or checks it, so
     * each caller has to handle its format.
     */
    @SerializedName("BirthDateDate")
    @Expose
    private String birthDateDate;
    @SerializedName("CountryId")
    @Expose
    private Integer countryId;
    /**
     * Both language variants of the country name are stored. Unlike WishlistResponse, no getter
     * here chooses one by the current language.
     */
    @SerializedName("CountryEN")
    @Expose
    private String countryEN;
    @SerializedName("CountryAR")
    @Expose
    private String countryAR;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("ActivationCode")
    @Expose
    private String activationCode;
    /**
     * All other numbers arrive in one String, which this class never splits or validates.
     */
    @SerializedName("OtherPhones")
    @Expose
    private String otherPhones;
    /**
     * Credit amounts are typed as String. Gson's String adapter also accepts a JSON number under
     * this key and stores its text, so callers must parse the value before doing any arithmetic.
     */
    @SerializedName("FreeCreditAmount")
    @Expose
    private String freeCreditAmount;
    @SerializedName("ActualCreditAmount")
    @Expose
    private String actualCreditAmount;
    @SerializedName("Photo")
    @Expose
    private String photo;
    @SerializedName("Lang")
    @Expose
    private String lang;
    @SerializedName("UserTypeID")
    @Expose
    private Integer userTypeID;
    /**
     * Boolean is boxed, so an absent key gives null, and a check such as if (getIsActive()) then
     * throws NullPointerException on unboxing.
     */
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    @SerializedName("IsVerified")
    @Expose
    private Boolean isVerified;
    /**
     * The notification and unread counters are nullable Integers, so callers need a null check
     * before treating them as zero or adding them.
     */
    @SerializedName("WatchListNotifs")
    @Expose
    private Integer watchListNotifs;
    @SerializedName("GeneralNotifs")
    @Expose
    private Integer generalNotifs;
    @SerializedName("UnreadCommentsCount")
    @Expose
    private Integer unreadCommentsCount;
    @SerializedName("UnreadTechMessagesCount")
    @Expose
    private Integer unreadTechMessagesCount;
    /**
     * The four LastProComment fields and the four LastSrvComment fields form two parallel groups:
     * text, read flag, and a time in two language variants. The class does not tie them together,
     * so a payload can fill one field of a group and leave the others null.
     */
    @SerializedName("LastProCommentText")
    @Expose
    private String lastProCommentText;
    @SerializedName("LastProCommentRead")
    @Expose
    private Boolean lastProCommentRead;
    @SerializedName("LastProCommentOnEN")
    @Expose
    private String lastProCommentOnEN;
    @SerializedName("LastProCommentOnAR")
    @Expose
    private String lastProCommentOnAR;
    @SerializedName("LastSrvCommentText")
    @Expose
    private String lastSrvCommentText;
    @SerializedName("LastSrvCommentRead")
    @Expose
    private Boolean lastSrvCommentRead;
    @SerializedName("LastSrvCommentOnEN")
    @Expose
    private String lastSrvCommentOnEN;
    @SerializedName("LastSrvCommentOnAR")
    @Expose
    private String lastSrvCommentOnAR;
    /**
     * Like birthDateDate, this is kept as an unparsed string.
     */
    @SerializedName("AddedOnDate")
    @Expose
    private String addedOnDate;

    public Integer getId() {
        return id;
    }

    /**
     * Setters change only this in-memory object. Nothing here sends the change back or keeps it
     * beyond the object's lifetime.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthDateDate() {
        return birthDateDate;
    }

    public void setBirthDateDate(String birthDateDate) {
        this.birthDateDate = birthDateDate;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public String getCountryEN() {
        return countryEN;
    }

    public void setCountryEN(String countryEN) {
        this.countryEN = countryEN;
    }

    public String getCountryAR() {
        return countryAR;
    }

    public void setCountryAR(String countryAR) {
        this.countryAR = countryAR;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getOtherPhones() {
        return otherPhones;
    }

    public void setOtherPhones(String otherPhones) {
        this.otherPhones = otherPhones;
    }

    public String getFreeCreditAmount() {
        return freeCreditAmount;
    }

    public void setFreeCreditAmount(String freeCreditAmount) {
        this.freeCreditAmount = freeCreditAmount;
    }

    public String getActualCreditAmount() {
        return actualCreditAmount;
    }

    public void setActualCreditAmount(String actualCreditAmount) {
        this.actualCreditAmount = actualCreditAmount;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Integer getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(Integer userTypeID) {
        this.userTypeID = userTypeID;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
    }

    public Integer getWatchListNotifs() {
        return watchListNotifs;
    }

    public void setWatchListNotifs(Integer watchListNotifs) {
        this.watchListNotifs = watchListNotifs;
    }

    public Integer getGeneralNotifs() {
        return generalNotifs;
    }

    public void setGeneralNotifs(Integer generalNotifs) {
        this.generalNotifs = generalNotifs;
    }

    public Integer getUnreadCommentsCount() {
        return unreadCommentsCount;
    }

    public void setUnreadCommentsCount(Integer unreadCommentsCount) {
        this.unreadCommentsCount = unreadCommentsCount;
    }

    public Integer getUnreadTechMessagesCount() {
        return unreadTechMessagesCount;
    }

    public void setUnreadTechMessagesCount(Integer unreadTechMessagesCount) {
        this.unreadTechMessagesCount = unreadTechMessagesCount;
    }

    public String getLastProCommentText() {
        return lastProCommentText;
    }

    public void setLastProCommentText(String lastProCommentText) {
        this.lastProCommentText = lastProCommentText;
    }

    public Boolean getLastProCommentRead() {
        return lastProCommentRead;
    }

    public void setLastProCommentRead(Boolean lastProCommentRead) {
        this.lastProCommentRead = lastProCommentRead;
    }

    public String getLastProCommentOnEN() {
        return lastProCommentOnEN;
    }

    public void setLastProCommentOnEN(String lastProCommentOnEN) {
        this.lastProCommentOnEN = lastProCommentOnEN;
    }

    public String getLastProCommentOnAR() {
        return lastProCommentOnAR;
    }

    public void setLastProCommentOnAR(String lastProCommentOnAR) {
        this.lastProCommentOnAR = lastProCommentOnAR;
    }

    public String getLastSrvCommentText() {
        return lastSrvCommentText;
    }

    public void setLastSrvCommentText(String lastSrvCommentText) {
        this.lastSrvCommentText = lastSrvCommentText;
    }

    public Boolean getLastSrvCommentRead() {
        return lastSrvCommentRead;
    }

    public void setLastSrvCommentRead(Boolean lastSrvCommentRead) {
        this.lastSrvCommentRead = lastSrvCommentRead;
    }

    public String getLastSrvCommentOnEN() {
        return lastSrvCommentOnEN;
    }

    public void setLastSrvCommentOnEN(String lastSrvCommentOnEN) {
        this.lastSrvCommentOnEN = lastSrvCommentOnEN;
    }

    public String getLastSrvCommentOnAR() {
        return lastSrvCommentOnAR;
    }

    public void setLastSrvCommentOnAR(String lastSrvCommentOnAR) {
        this.lastSrvCommentOnAR = lastSrvCommentOnAR;
    }

    public String getAddedOnDate() {
        return addedOnDate;
    }

    public void setAddedOnDate(String addedOnDate) {
        this.addedOnDate = addedOnDate;
    }

}
