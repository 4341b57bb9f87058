package com.ixvivex.app.model.model;

/**
 * One feature of a PACI query: its attributes and its outline.
 */
public class Features {
    private Attributes attributes;

    private Geometry geometry;

    public Attributes getAttributes() {
        return attributes;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
