/*
 * Publishes the engine binding of the most recently initialised root view in a static field, so
 * code holding no view reference can call the Flutter side through the static invokeMethod.
 * InitView sets the field after the base view has set engineBindings, and ExitView clears it.
 */
package io.flutter.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import io.flutter.enginegroup.EngineBindings;
import io.flutter.plugin.common.MethodChannel;

public class TdxFlutterRootView extends tdxFlutterboostView
{
    /**
     * Relays success, error or notImplemented from the channel to the caller's callback unchanged;
     * with no published binding the callback gets error code "-1" at once. callback is
     * dereferenced on both paths, so it must not be null.
     */
    public static void invokeMethod(String method, Object arguments,final MethodChannel.Result callback)
    {
        if(mStaticEngineBinding==null)
        {
            callback.error("-1","FlutterRootView无效",null);
        }
        else{
            mStaticEngineBinding.getChannel().invokeMethod(method, arguments, new MethodChannel.Result()
            {
                @Override
                public void success(Object result)
                {
                    callback.success(result);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails)
                {
                    callback.error(errorCode,errorMessage,errorDetails);
                }

                @Override
                public void notImplemented()
                {
                    callback.notImplemented();
                }
            });
        }
    }

    /**
     * Shared by every instance: the last InitView wins, so with two root views the channel belongs
     * to whichever was initialised later.
     */
    private static  EngineBindings mStaticEngineBinding;
    public TdxFlutterRootView(Context context)
    {
        super(context);
    }

    @Override
    public View InitView(Handler pHandler, Context pContext)
    {
        View tdxResultView = super.InitView(pHandler, pContext);
        // Stored after super.InitView, so it holds whatever the base view left in engineBindings.
        mStaticEngineBinding = engineBindings;
        return tdxResultView;
    }

    @Override
    public void ExitView()
    {
        // Cleared first, so calls made during teardown take the "-1" path. Only the instance
        // whose binding is currently published clears it.
        if (mStaticEngineBinding == engineBindings)
        {
            mStaticEngineBinding = null;
        }
        super.ExitView();
    }
}
