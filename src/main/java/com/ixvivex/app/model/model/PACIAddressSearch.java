package com.ixvivex.app.model.model;

import java.util.ArrayList;

/**
 * A PACI FeatureServer query reply: the features found and the spatial reference of their
 * geometry.
 */
public class PACIAddressSearch {
    private ArrayList<Features> features;

    private SpatialReference spatialReference;

    public ArrayList<Features> getFeatures() {
        return features;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public static class SpatialReference {
        private String latestWkid;

        public String getLatestWkid() {
            return latestWkid;
        }
    }
}
