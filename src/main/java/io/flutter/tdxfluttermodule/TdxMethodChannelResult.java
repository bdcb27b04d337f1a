/*
 * Abstract MethodChannel.Result that carries an IFlutterEventCallBack given at construction, which
 * subclasses implementing the reply methods can fetch through getFlutterEventCallBack.
 */
package io.flutter.tdxfluttermodule;

import com.syvitix.AndroidCore.IFlutterEventCallBack;

import io.flutter.plugin.common.MethodChannel;

public abstract class TdxMethodChannelResult  implements MethodChannel.Result{

    private IFlutterEventCallBack iFlutterEventCallBack;

    public TdxMethodChannelResult(IFlutterEventCallBack iFlutterEventCallBack) {
        this.iFlutterEventCallBack = iFlutterEventCallBack;
    }

    public IFlutterEventCallBack getFlutterEventCallBack() {
        return iFlutterEventCallBack;
    }
}
