/*
 * Holds the parsed JSON of a place lookup. The reply carries a "features" array, and each feature
 * wraps one "attributes" object. That object has block, house, neighborhood, governorate and
 * street names in Arabic and English, plus ids, numbering and coordinate strings. Gson fills the
 * fields by their SerializedName keys, so any key missing from the reply leaves its field null.
 * Callers go from getFeatures to each Feature's getAttributes and then to the attribute getters.
 * Getters ending in english read MainActivity.isEnglish on every call and return the English or
 * the Arabic value, while the variants ending in 2 return the English field whatever the flag
 * says.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

import java.util.List;

public class KuwaitInfoResponse {

    /**
     * Bound to the JSON key "features". If the key is absent this stays null rather than becoming
     * an empty list, so callers that loop over getFeatures need a null check first.
     */
    @SerializedName("features")
    List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    /**
     * One element of the features array; its only content is the nested attributes object.
     */
    public class Feature {

        @SerializedName("attributes")
        Attribute attributes;

        public Attribute getAttributes() {
            return attributes;
        }

        public void setAttributes(Attribute attributes) {
            this.attributes = attributes;
        }

        /**
         * Every value, coordinates included, is held as a String. Callers must parse lat, lon and
         * the centroid values before doing arithmetic with them.
         */
        public class Attribute {
            @SerializedName("blockarabic")
            String blockarabic;
            @SerializedName("blockenglish")
            String blockenglish;

            @SerializedName("housearabic")
            String housearabic;
            @SerializedName("houseenglish")
            String houseenglish;

            @SerializedName("neighborhoodarabic")
            String neighborhoodarabic;
            @SerializedName("neighborhoodenglish")
            String neighborhoodenglish;
            @SerializedName("neighborhoodid")
            String neighborhoodid;
            @SerializedName("governorateid")
            String governorateid;

            @SerializedName("governoratearabic")
            String governoratearabic;
            @SerializedName("governorateenglish")
            String governorateenglish;

            @SerializedName("streetarabic")
            String streetarabic;
            @SerializedName("streetenglish")
            String streetenglish;

            @SerializedName("lat")
            String lat;
            @SerializedName("lon")
            String lon;

            @SerializedName("gov_no")
            String gov_no;
            @SerializedName("nhood_no")
            String nhood_no;

            /**
             * centroid_x and centroid_y are kept apart from lat and lon, and nothing in this class
             * converts between the two pairs.
             */
            @SerializedName("centroid_x")
            String centroid_x;
            @SerializedName("centroid_y")
            String centroid_y;

            public String getBlockarabic() {
                return blockarabic;
            }

            public void setBlockarabic(String blockarabic) {
                this.blockarabic = blockarabic;
            }

            /**
             * Chooses the language when called, not when parsed. If MainActivity.isEnglish is true
             * it returns blockenglish, otherwise blockarabic. There is no fallback: with the flag
             * false and blockarabic null it returns null even when blockenglish has text.
             */
            public String getBlockenglish() {
                if (MainActivity.isEnglish)
                    return blockenglish;
                else
                    return blockarabic;

            }

            /**
             * Ignores the language flag and returns blockenglish as stored.
             */
            public String getBlockenglish2() {
                return blockenglish;
            }

            public void setBlockenglish(String blockenglish) {
                this.blockenglish = blockenglish;
            }

            public String getHousearabic() {
                return housearabic;
            }

            public void setHousearabic(String housearabic) {
                this.housearabic = housearabic;
            }

            /**
             * Same switch as getBlockenglish: houseenglish when MainActivity.isEnglish is true,
             * otherwise housearabic.
             */
            public String getHouseenglish() {
                if (MainActivity.isEnglish)
                    return houseenglish;
                else
                    return housearabic;
            }

            /**
             * Returns houseenglish whatever the language flag is.
             */
            public String getHouseenglish2() {
                return houseenglish;
            }

            public void setHouseenglish(String houseenglish) {
                this.houseenglish = houseenglish;
            }

            public String getGovernoratearabic() {
                return governoratearabic;
            }

            public void setGovernoratearabic(String governoratearabic) {
                this.governoratearabic = governoratearabic;
            }

            /**
             * Returns governorateenglish or governoratearabic by the flag's value at the moment of
             * the call. Flipping MainActivity.isEnglish therefore changes what an already-parsed
             * object returns.
             */
            public String getGovernorateenglish() {
                if (MainActivity.isEnglish)
                    return governorateenglish;
                else
                    return governoratearabic;
            }

            /**
             * Flag-independent English governorate name.
             */
            public String getGovernorateenglish2() {
                return governorateenglish;
            }

            public void setGovernorateenglish(String governorateenglish) {
                this.governorateenglish = governorateenglish;
            }

            public String getNeighborhoodarabic() {
                return neighborhoodarabic;
            }

            public void setNeighborhoodarabic(String neighborhoodarabic) {
                this.neighborhoodarabic = neighborhoodarabic;
            }

            /**
             * Returns neighborhoodenglish when the flag is true and neighborhoodarabic when it is
             * false, with no fallback between the two.
             */
            public String getNeighborhoodenglish() {
                if (MainActivity.isEnglish)
                    return neighborhoodenglish;
                else
                    return neighborhoodarabic;
            }

            /**
             * Flag-independent English neighborhood name.
             */
            public String getNeighborhoodenglish2() {
                return neighborhoodenglish;
            }

            public void setNeighborhoodenglish(String neighborhoodenglish) {
                this.neighborhoodenglish = neighborhoodenglish;
            }

            public String getStreetarabic() {
                return streetarabic;
            }

            public void setStreetarabic(String streetarabic) {
                this.streetarabic = streetarabic;
            }

            /**
             * Same language switch, applied to the street name.
             */
            public String getStreetenglish() {
                if (MainActivity.isEnglish)
                    return streetenglish;
                else
                    return streetarabic;
            }

            /**
             * Flag-independent English street name.
             */
            public String getStreetenglish2() {
                return streetenglish;
            }

            public void setStreetenglish(String streetenglish) {
                this.streetenglish = streetenglish;
            }

            /**
             * Returns the raw string with no parsing or range check, so a malformed value only
             * fails where a caller converts it.
             */
            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLon() {
                return lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

            public String getGov_no() {
                return gov_no;
            }

            public void setGov_no(String gov_no) {
                this.gov_no = gov_no;
            }

            public String getNhood_no() {
                return nhood_no;
            }

            public void setNhood_no(String nhood_no) {
                this.nhood_no = nhood_no;
            }

            public String getCentroid_x() {
                return centroid_x;
            }

            public void setCentroid_x(String centroid_x) {
                this.centroid_x = centroid_x;
            }

            public String getCentroid_y() {
                return centroid_y;
            }

            public void setCentroid_y(String centroid_y) {
                this.centroid_y = centroid_y;
            }

            /**
             * neighborhoodid and governorateid have getters but no setters, so their values come
             * from deserialization rather than through this class's methods.
             */
            public String getNeighborhoodid() {
                return neighborhoodid;
            }

            public String getGovernorateid() {
                return governorateid;
            }
        }
    }
}
