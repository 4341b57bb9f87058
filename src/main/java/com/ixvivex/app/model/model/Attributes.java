/*
 * Holds the string attributes of one area feature: governorate names in English and Arabic,
 * centroid coordinates, location, object and governorate numbers, street names and a block id. It
 * has only getters, setters and toString, with no other logic. There are no @SerializedName
 * annotations, so name-based mapping has to match these exact field names, including the
 * underscores.
 */
package com.ixvivex.app.model.model;

public class Attributes {

    private String governorateenglish;

    /**
     * centroid_y and centroid_x are stored as text, not numbers, so any arithmetic on them needs
     * parsing first.
     */
    private String centroid_y;

    private String governoratearabic;

    private String location;

    private String centroid_x;

    private String objectid;

    private String gov_no;
    private String streetenglish;
    private String streetarabic;
    private String blockid;

    public String getGovernorateenglish() {
        return governorateenglish;
    }

    public void setGovernorateenglish(String governorateenglish) {
        this.governorateenglish = governorateenglish;
    }

    public String getCentroid_y() {
        return centroid_y;
    }

    public void setCentroid_y(String centroid_y) {
        this.centroid_y = centroid_y;
    }

    public String getGovernoratearabic() {
        return governoratearabic;
    }

    public void setGovernoratearabic(String governoratearabic) {
        this.governoratearabic = governoratearabic;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCentroid_x() {
        return centroid_x;
    }

    public void setCentroid_x(String centroid_x) {
        this.centroid_x = centroid_x;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public String getGov_no() {
        return gov_no;
    }

    public void setGov_no(String gov_no) {
        this.gov_no = gov_no;
    }

    @Override
    public String toString() {
        // Prints the first seven fields only; streetenglish, streetarabic and blockid do not
        // appear in the output.
        return "ClassPojo [governorateenglish = " + governorateenglish + ", centroid_y = " + centroid_y + ", governoratearabic = " + governoratearabic + ", location = " + location + ", centroid_x = " + centroid_x + ", objectid = " + objectid + ", gov_no = " + gov_no + "]";
    }

    public String getStreetenglish() {
        return streetenglish;
    }

    public void setStreetenglish(String streetenglish) {
        this.streetenglish = streetenglish;
    }

    public String getStreetarabic() {
        return streetarabic;
    }

    public void setStreetarabic(String streetarabic) {
        this.streetarabic = streetarabic;
    }

    public String getBlockid() {
        return blockid;
    }

    public void setBlockid(String blockid) {
        this.blockid = blockid;
    }
}
