package com.ixvivex.app.model.model;

/**
 * Has no fields, so both getters return a constant whatever data arrives.
 */
public class FAQResponse {

    public String getTitleEN() {
        return "";
    }

    public String getContentEN() {
        return "";
    }
}
