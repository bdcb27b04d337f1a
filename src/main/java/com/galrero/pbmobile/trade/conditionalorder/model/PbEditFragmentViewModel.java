/*
 * Holds the trigger and entrust settings for an edit screen as LiveData so observers see each
 * replacement. Both holders are filled with new default objects in the constructor, so the getters
 * return non-null values until a setter stores null. setValue must be called on the main thread.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PbEditFragmentViewModel extends ViewModel {
    private MutableLiveData<PbTriggerSetting> mTriggersLive = new MutableLiveData<>();
    private MutableLiveData<PbEntrustSetting> mEntrustLive = new MutableLiveData<>();

    public PbEditFragmentViewModel(){
        createTriggers();
        createEntrustLive();
    }

    private void createTriggers(){
        PbTriggerSetting triggers = new PbTriggerSetting();
        mTriggersLive.setValue(triggers);
    }

    private void createEntrustLive()
    {
        PbEntrustSetting entrustSetting = new PbEntrustSetting();
        mEntrustLive.setValue(entrustSetting);
    }

    public MutableLiveData<PbTriggerSetting> getTriggersLive() {
        return mTriggersLive;
    }

    public PbTriggerSetting getTriggerSetting() {
        return mTriggersLive.getValue();
    }

    public PbEntrustSetting getEntrustSetting() {
        return mEntrustLive.getValue();
    }

    public MutableLiveData<PbEntrustSetting> getEntrustLive() {
        return mEntrustLive;
    }

    /**
     * Replaces the whole trigger object and notifies active observers; changes made in place to
     * the old object notify no one.
     */
    public void setNewTriggers(PbTriggerSetting triggers){
        mTriggersLive.setValue(triggers);
    }

    public void setNewEntrust(PbEntrustSetting entrust){
        mEntrustLive.setValue(entrust);
    }
}
