/*
 * Holds one lazily created TdxFlutterEngineGroup behind a process-wide instance returned by
 * getInstance. getFlutterEngineGroup builds the group on first use from the main activity's
 * Application, so callers need not create it first.
 */
package io.flutter.enginegroup;

import android.content.Context;

import com.syvitix.AndroidCore.tdxAppFuncs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DataModel {
    private static DataModel mDataModel;

    private ArrayList<WeakReference<DataModelObserver>> observers = new ArrayList(0);
    private TdxFlutterEngineGroup mEnginesGroup;

    private int counter;

    public DataModel() {
        mEnginesGroup = null;
        counter = 0;
    }

    public static DataModel getInstance() {
        if (mDataModel == null) {
            mDataModel = new DataModel();
        }
        return mDataModel;
    }

    /**
     * Only the first call creates the group; later calls keep it, whatever context they pass.
     */
    public void initFlutterEngineGroup(Context context) {
        if (mEnginesGroup == null) {
            mEnginesGroup = new TdxFlutterEngineGroup(context);
        }
    }

    public TdxFlutterEngineGroup getFlutterEngineGroup() {
        initFlutterEngineGroup(tdxAppFuncs.getInstance().getMainActivity().getApplication());
        return mEnginesGroup;
    }

    public int getCounter() {
        return counter;
    }
}
