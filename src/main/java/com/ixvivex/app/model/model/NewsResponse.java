/*
 * Holds one news item parsed by Gson: titles and content in Arabic and English, a photo value, a
 * read flag and the date it was added. The class implements Serializable, so whole items can pass
 * through Java serialization. The title and content getters with En in their names return the
 * Arabic text whenever MainActivity.isEnglish is false.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

import java.io.Serializable;

public class NewsResponse implements Serializable {

    @SerializedName("Id")
    String Id;
    @SerializedName("TitleAr")
    String TitleAr;
    @SerializedName("TitleEn")
    String TitleEn;
    @SerializedName("ContentEn")
    String ContentEn;
    @SerializedName("ContentAr")
    String ContentAr;
    @SerializedName("Photo")
    String Photo;
    @SerializedName("IsRead")
    String IsRead;
    @SerializedName("DateAdded")
    String DateAdded;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitleAr() {
        return TitleAr;
    }

    public void setTitleAr(String titleAr) {
        TitleAr = titleAr;
    }

    /**
     * Returns TitleEn when the flag is true and TitleAr otherwise. The flag is read at call time,
     * so a passed-along item follows the current language, not the one active when it was loaded.
     */
    public String getTitleEn() {
        if (MainActivity.isEnglish)
            return TitleEn;
        else
            return TitleAr;
    }

    public void setTitleEn(String titleEn) {
        TitleEn = titleEn;
    }

    /**
     * Same switch for the body text. With the flag false and ContentAr null it returns null, even
     * if ContentEn has text.
     */
    public String getContentEn() {
        if (MainActivity.isEnglish)
            return ContentEn;
        else
            return ContentAr;

    }

    public void setContentEn(String contentEn) {
        ContentEn = contentEn;
    }

    public String getContentAr() {
        return ContentAr;
    }

    public void setContentAr(String contentAr) {
        ContentAr = contentAr;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    /**
     * Raw read-state string from the server; it is not converted to a boolean.
     */
    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public String getDateAdded() {
        return DateAdded;
    }

    public void setDateAdded(String dateAdded) {
        DateAdded = dateAdded;
    }
}
