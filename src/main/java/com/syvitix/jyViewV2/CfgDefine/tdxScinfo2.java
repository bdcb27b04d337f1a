package com.syvitix.jyViewV2.CfgDefine;

import org.json.JSONObject;

/**
 * Market facts of a security for the order pages: market (mSc 0 Shenzhen, 1 Shanghai), account
 * category, decimals and price step, bond flag, currency and unit (股/张).
 */
public class tdxScinfo2 {
    public int mSc = -1;
    public int mZhlb = -1;
    public int mXs = 2;
    public int mXsdw = 1;
    public int mGzbz = -1;
    public int mBz = 0;
    public String mstrJldw = "股";
    private boolean mbValidate = false;

    /** {"sc","zhlb","xs","xsdw","gzbz","bz","jldw"}; valid once read. */
    public void LoadScInfo2(String strInfo) {
        try {
            JSONObject jo = new JSONObject(strInfo);
            mSc = jo.optInt("sc", mSc);
            mZhlb = jo.optInt("zhlb", mZhlb);
            mXs = jo.optInt("xs", mXs);
            mXsdw = jo.optInt("xsdw", mXsdw);
            mGzbz = jo.optInt("gzbz", mGzbz);
            mBz = jo.optInt("bz", mBz);
            mstrJldw = jo.optString("jldw", mstrJldw);
            mbValidate = true;
        } catch (Exception e) {
            mbValidate = false;
        }
    }

    public boolean isValidate() {
        return mbValidate;
    }

    public void SetIsValidate(boolean bValidate) {
        mbValidate = bValidate;
    }
}
