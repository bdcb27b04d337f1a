/*
 * Pairs a display name with an integer key in public fields.
 */
package com.syvitix.javaControlV3;

public class JyLx {

    public String szLxName;

    public int mKey;

    public JyLx(String szName,int key)
    {
        szLxName=szName;
        mKey=key;
    }
}
