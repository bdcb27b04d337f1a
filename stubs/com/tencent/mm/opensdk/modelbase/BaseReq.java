// Stand-in for the WeChat open SDK's BaseReq (a share/sign-in SDK that is not rebuilt).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
