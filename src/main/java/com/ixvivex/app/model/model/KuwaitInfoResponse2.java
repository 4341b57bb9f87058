/*
 * Holds the parsed JSON of a lookup whose matches sit under the key "results". Each match carries
 * a layerId and an "attributes" object with Arabic and English block, house, neighborhood,
 * governorate and street names, plus several ids, a location string and lat/lon. The Java field is
 * still named features, so getFeatures returns those results. As in KuwaitInfoResponse, getters
 * ending in english pick the English or Arabic value from MainActivity.isEnglish on each call.
 * This class has no variants that return only the English field.
 */
package com.ixvivex.app.model.model;

import com.google.gson.annotations.SerializedName;
import com.ixvivex.app.MainActivity;

import java.util.List;

public class KuwaitInfoResponse2 {

    /**
     * Bound to "results", not "features". The annotation, not the field name, decides the key, so
     * changing it would stop Gson filling this list and getFeatures would return null.
     */
    @SerializedName("results")
    List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public class Feature {

        @SerializedName("attributes")
        Attribute attributes;
        /**
         * A boxed Integer, so it is null rather than 0 when the key is absent. Unboxing it into an
         * int without a check throws NullPointerException.
         */
        @SerializedName("layerId")
        Integer layerId;

        public Attribute getAttributes() {
            return attributes;
        }

        public void setAttributes(Attribute attributes) {
            this.attributes = attributes;
        }

        public Integer getLayerId() {
            return layerId;
        }

        public void setLayerId(Integer layerId) {
            this.layerId = layerId;
        }

        public class Attribute {
            @SerializedName("blockarabic")
            String blockarabic;
            @SerializedName("blockenglish")
            String blockenglish;
            /**
             * Gson matches keys case-sensitively, so this field is filled only by the exact key
             * "Nhood_No".
             */
            @SerializedName("Nhood_No")
            String Nhood_No;
            @SerializedName("location")
            String location;
            /**
             * This lowercase gov_no is the field getGov_no returns. The capitalised "Gov_no" key
             * is bound to a separate field below.
             */
            @SerializedName("gov_no")
            String gov_no;

            @SerializedName("objectid")
            String objectid;

            @SerializedName("blockid")
            String blockid;

            @SerializedName("housearabic")
            String housearabic;
            @SerializedName("houseenglish")
            String houseenglish;

            @SerializedName("Gov_no")
            String Gov_no;

            @SerializedName("neighborhoodarabic")
            String neighborhoodarabic;
            @SerializedName("neighborhoodenglish")
            String neighborhoodenglish;

            @SerializedName("governoratearabic")
            String governoratearabic;
            @SerializedName("governorateenglish")
            String governorateenglish;

            /**
             * The JSON keys here are capitalised (StreetArabic, StreetEnglish) while the Java
             * fields are lowercase. Gson reads the annotated key.
             */
            @SerializedName("StreetArabic")
            String streetarabic;
            @SerializedName("StreetEnglish")
            String streetenglish;

            @SerializedName("lat")
            String lat;
            @SerializedName("lon")
            String lon;

            public String getBlockarabic() {
                return blockarabic;
            }

            public void setBlockarabic(String blockarabic) {
                this.blockarabic = blockarabic;
            }

            /**
             * Reads MainActivity.isEnglish on each call and returns blockenglish when it is true,
             * otherwise blockarabic. One parsed object can therefore show either language.
             */
            public String getBlockenglish() {
                if (MainActivity.isEnglish)
                    return blockenglish;
                else
                    return blockarabic;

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
             * Same switch for the house value: houseenglish when English is on, otherwise
             * housearabic, which may be null.
             */
            public String getHouseenglish() {
                if (MainActivity.isEnglish)
                    return houseenglish;
                else
                    return housearabic;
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
             * Returns governorateenglish or governoratearabic depending on the flag at call time.
             */
            public String getGovernorateenglish() {
                if (MainActivity.isEnglish)
                    return governorateenglish;
                else
                    return governoratearabic;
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
             * Returns neighborhoodenglish when the flag is true and neighborhoodarabic otherwise,
             * with no fallback if the chosen one is null.
             */
            public String getNeighborhoodenglish() {
                if (MainActivity.isEnglish)
                    return neighborhoodenglish;
                else
                    return neighborhoodarabic;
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
             * Same language switch for the street name, which is filled from the capitalised
             * StreetEnglish and StreetArabic keys.
             */
            public String getStreetenglish() {
                if (MainActivity.isEnglish)
                    return streetenglish;
                else
                    return streetarabic;
            }

            public void setStreetenglish(String streetenglish) {
                this.streetenglish = streetenglish;
            }

            /**
             * Raw coordinate text; callers parse it, and this class does not check it against
             * location.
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

            public String getObjectid() {
                return objectid;
            }

            public void setObjectid(String objectid) {
                this.objectid = objectid;
            }

            public String getBlockid() {
                return blockid;
            }

            public void setBlockid(String blockid) {
                this.blockid = blockid;
            }

            public String getNhood_No() {
                return Nhood_No;
            }

            /**
             * No this. is needed because the parameter nhood_No differs in case from the field
             * Nhood_No, so it does not shadow it.
             */
            public void setNhood_No(String nhood_No) {
                Nhood_No = nhood_No;
            }

            /**
             * Kept as one opaque string; this class does not split it into coordinates.
             */
            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }
        }
    }
}
