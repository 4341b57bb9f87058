/*
 * Wraps a three-level string array of rings; toString prints the array's identity, not its
 * contents.
 */
package com.ixvivex.app.model.model;

public class Geometry
{
    private String[][][] rings;

    public String[][][] getRings ()
    {
        return rings;
    }

    public void setRings (String[][][] rings)
    {
        this.rings = rings;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [rings = "+rings+"]";
    }
}
