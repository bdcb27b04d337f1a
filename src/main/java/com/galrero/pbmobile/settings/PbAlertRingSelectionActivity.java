/*
 * Runs the screen where the user switches an alert ring on or off and picks either a system
 * ringtone or a ring bundled in the app's assets. The on/off flag and the chosen ring are stored
 * in the "MySettingConfig" preferences, under keys that come from the launching intent and the
 * setting type. Both ring lists are loaded on a worker thread. Their adapters are then built in a
 * callback posted to mHandler, and the toggle does nothing until that callback has run. Each
 * choice plays a preview through one shared MediaPlayer, is saved, and for some setting types is
 * pushed to the server.
 */
package com.galrero.pbmobile.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCustomToggleButton;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.settings.adapter.PbLocalRingAdapter;
import com.galrero.pbmobile.settings.adapter.PbSysRingAdapter;
import com.galrero.pbmobile.utils.PackagePbSound;
import com.galrero.pbmobile.utils.PbRingUtils;
import com.galrero.pbmobile.ytz.PbYTZDataPushManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.io.IOException;
import java.util.List;

import net.minidev.json.JSONObject;

public class PbAlertRingSelectionActivity extends PbBaseActivity implements ReferenceHandlerInterface {

    RecyclerView alert_system_ring_recycleview;
    RecyclerView alert_local_ring_recycleview;
    RelativeLayout alert_ring_local_rl;
    View alert_local_ring_line;
    PbSysRingAdapter sysAdapter;
    PbLocalRingAdapter localAdapter;
    private TextView tv_public_head_middle_name;
    private ImageView img_public_head_left_back;
    private TextView alert_ring_system_field;
    private TextView alert_ring_local_field;
    ReferencePbHandler mHandler;
    PbCustomToggleButton pb_alert_ring_toggle;

    /**
     * Preference key for the chosen ring's stored name, derived from pref_setting_type in
     * initView; pref_ring_string is the key of the on/off boolean.
     */
    String pref_ring_type_pref;
    String pref_ring_string;
    int pref_setting_type;

    /**
     * One player is shared by both preview paths. It is created lazily, reused through reset(),
     * and set back to null by releaseMedia so the next preview builds a new one.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Name reported by sendRingToServer. saveRingSelected and setAdapterSelected keep it up to
     * date.
     */
    String ringFileName;
    @Override
    public void onPreCreated() {
        super.onPreCreated();

        setContentView(R.layout.pb_alert_ring_selection_activity);
        mPagerId = 804001;

        // The loader thread in initSysRing posts its UI work through this handler.
        mHandler = new ReferencePbHandler(this);
        mBaseHandler = mHandler;
        initView();
        initViewColors();

        // initView must run first because the posted callback in initSysRing uses the views it
        // looks up.
        initCheck();
    }

    @Override
    public void onBackPressed() {
        // Stops and frees the preview player so a ring does not keep playing after the screen
        // closes.
        releaseMedia();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        releaseMedia();
        super.onDestroy();
    }

    private void sendRingToServer() {
        // Only setting types 1208 and 1210 are reported, as server types 5 and 4. Any other type
        // sends nothing.
        if (pref_setting_type == 1208) {
            sendRingToYTZModule(ringFileName, 5);
        } else if (pref_setting_type == 1210) {
            sendRingToYTZModule(ringFileName, 4);
        }
    }

    private void sendRingToYTZModule(String ringName, int type) {
        // When the ring is off an empty name is sent. Otherwise everything from the first dot on
        // is cut, so "bell.mp3" becomes "bell" and "a.b.mp3" becomes "a".
        if (!isRingOn())
            ringName = "";
        int i = ringName.indexOf(".");
        if (i != -1)
            ringName = ringName.substring(0, i);
        PbYTZDataPushManager.getInstance().sendRingTypeToServer(mOwner, mReceiver, type, ringName);
        PbLog.d("PbRing", " send ring to server:" + ringName + " type:" + type);
    }

    private void initView() {
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener((View v) -> {
                releaseMedia();
                // RESULT_OK is returned whatever was changed; the caller refreshes its summary on
                // any result.
                setResult(RESULT_OK);
                finish();

        });
        tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_Alert_ring_selection);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        alert_ring_system_field = findViewByIdAutoCast(R.id.alert_ring_system_field);
        alert_ring_local_field = findViewByIdAutoCast(R.id.alert_ring_local_field);
        pb_alert_ring_toggle = findViewByIdAutoCast(R.id.pb_alert_ring_toggle);
        pb_alert_ring_toggle.setOnToggleChanged(new PbCustomToggleButton.OnToggleChangeListener() {
            @Override
            public void onToggle(View view, boolean on) {
                // Toggles made before initSysRing's callback has built sysAdapter are not saved.
                if (sysAdapter==null)
                    return;
                // Same key that isRingOn reads, so every click handler sees the new state right
                // away.
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", pref_ring_string, on);
                if (sysAdapter != null) {
                    // Lets both lists' items be selected only while the ring is on.
                    sysAdapter.setListSelectable(on);
                }
                if (localAdapter != null) {
                    localAdapter.setListSelectable(on);
                }
                if (on) {
                    String value = getSaveRingSelected();
                    // If nothing has been saved yet, the first system ringtone becomes the default
                    // and is saved as a system (non-local) choice. This requires the system list
                    // to have at least one entry.
                    if (TextUtils.isEmpty(value)) {
                        if (sysAdapter != null) {
                            String ringStr = sysAdapter.getItem(0).getTitle(PbAlertRingSelectionActivity.this);
                            sysAdapter.setSelectionRingName(ringStr);
                            saveRingSelected(false, ringStr, ringStr);
                        }
                    } else {
                        // A ring was saved before, so its highlight and ringFileName are restored
                        // from the preference.
                        setAdapterSelected();
                    }
                }
                // Runs for both on and off; when off, sendRingToYTZModule sends an empty name.
                sendRingToServer();
            }
        });

        Intent intent = getIntent();
        pref_ring_string = intent.getStringExtra(PbAlertSettingActivity.PB_ALERT_RING_FROM);
        // If the intent carries no setting type, 1205 is used, and the ring-name key is derived
        // from that value.
        pref_setting_type = intent.getIntExtra(PbAlertSettingActivity.PB_ALERT_SETTING_TYPE, 1205);
        pref_ring_type_pref = PbRingUtils.getPrefRingSettingType(pref_setting_type);
        alert_local_ring_recycleview = findViewByIdAutoCast(R.id.alert_local_ring_recycleview);
        alert_ring_local_rl = findViewByIdAutoCast(R.id.alert_ring_local_rl);
        alert_local_ring_line = findViewByIdAutoCast(R.id.alert_local_ring_line);
        alert_system_ring_recycleview = findViewByIdAutoCast(R.id.alert_system_ring_recycleview);
    }

    private void initLocalRing() {
        PackagePbSound mLocalRing = PbRingUtils.getLocalRingList(PbAlertRingSelectionActivity.this);

        if (mLocalRing == null || mLocalRing.getArr() == null || mLocalRing.getArr().size() == 0) {
            alert_local_ring_recycleview.setVisibility(View.GONE);
            alert_ring_local_rl.setVisibility(View.GONE);
            alert_local_ring_line.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mLocalRing.getTitle())) {
            alert_ring_local_field.setText(mLocalRing.getTitle());
        }

        localAdapter = new PbLocalRingAdapter(PbAlertRingSelectionActivity.this, mLocalRing.getArr());
        localAdapter.setItemClickListern((ring, pos)-> {
                if (!isRingOn())
                    return;
                stopRingPlay();
                if (ring != null && sysAdapter != null) {
                    PlayLocalRing(PbAlertRingSelectionActivity.this, ring.getIphoneFileEName());
                    saveRingSelected(true, ring.getIphoneFileName(), ring.getIphoneFileEName());
                    sysAdapter.setSelectionRingName("");
                    sendRingToServer();
                }
        });

        LinearLayoutManager manageLocal = new LinearLayoutManager(PbAlertRingSelectionActivity.this);
        manageLocal.setOrientation(RecyclerView.VERTICAL);
        alert_local_ring_recycleview.setLayoutManager(manageLocal);
        alert_local_ring_recycleview.setAdapter(localAdapter);
    }

    private Dialog mProgress;
    /**
     * Does nothing once the activity is finishing or destroyed. Clearing mProgress makes the next
     * showProgress build a new dialog.
     */
    protected void closeProgress() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (mProgress == null) {
            return;
        }
        if (mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    protected void showProgress() {
        // Reuses the existing dialog if closeProgress has not cleared it.
        if (mProgress == null) {
            mProgress = new Dialog(this, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
        }
        mProgress.show();
    }

    /**
     * Shows the loading dialog, reads both ring lists off the main thread, then posts every
     * adapter and view change to mHandler. The dialog closes at the end of that callback.
     */
    private void initSysRing() {
        showProgress();

        new Thread(()-> {
                final List<Ringtone> mRingtoneList = PbRingUtils.getRingtoneList(PbAlertRingSelectionActivity.this);
                final PackagePbSound mLocalRing = PbRingUtils.getLocalRingList(PbAlertRingSelectionActivity.this);

                mHandler.post(()-> {
                    // With no bundled rings, the local list, its header and its divider are
                    // hidden.
                    if (mLocalRing == null || mLocalRing.getArr() == null || mLocalRing.getArr().size() == 0) {
                        alert_local_ring_recycleview.setVisibility(View.GONE);
                        alert_ring_local_rl.setVisibility(View.GONE);
                        alert_local_ring_line.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mLocalRing.getTitle())) {
                        alert_ring_local_field.setText(mLocalRing.getTitle());
                    }

                    localAdapter = new PbLocalRingAdapter(PbAlertRingSelectionActivity.this, mLocalRing.getArr());
                    localAdapter.setItemClickListern((ring, pos)-> {
                            // Clicks are ignored while the ring is off. Otherwise the current
                            // preview stops, the asset plays, and the ring is saved as local with
                            // its display name and its file name. The system highlight is then
                            // cleared so only one item looks selected, and the choice is reported.
                            // Nothing happens unless sysAdapter exists.
                            if (!isRingOn())
                                return;
                            stopRingPlay();
                            if (ring != null && sysAdapter != null) {
                                PlayLocalRing(PbAlertRingSelectionActivity.this, ring.getIphoneFileEName());
                                saveRingSelected(true, ring.getIphoneFileName(), ring.getIphoneFileEName());
                                sysAdapter.setSelectionRingName("");
                                sendRingToServer();
                            }
                    });

                    LinearLayoutManager manageLocal = new LinearLayoutManager(PbAlertRingSelectionActivity.this);
                    manageLocal.setOrientation(RecyclerView.VERTICAL);
                    alert_local_ring_recycleview.setLayoutManager(manageLocal);
                    alert_local_ring_recycleview.setAdapter(localAdapter);

                    sysAdapter = new PbSysRingAdapter(PbAlertRingSelectionActivity.this, mRingtoneList);
                    // For a system ringtone the title is saved both as the stored name and as the
                    // reported file name. The position lets PbRingUtils look up the ringtone's URI
                    // by index.
                    sysAdapter.setItemClickListern((Ringtone ringtone, int pos)-> {
                            if (!isRingOn())
                                return;
                            stopRingPlay();
                            if (ringtone != null) {
                                PlayRingTone(PbAlertRingSelectionActivity.this, pos);
                                String name = ringtone.getTitle(PbAlertRingSelectionActivity.this);
                                saveRingSelected(false, name, name);

                                if (localAdapter != null) {
                                    localAdapter.setSelectionRingName("");
                                }
                                sendRingToServer();
                            }
                    });

                    LinearLayoutManager manageSys = new LinearLayoutManager(PbAlertRingSelectionActivity.this);
                    manageSys.setOrientation(RecyclerView.VERTICAL);
                    alert_system_ring_recycleview.setLayoutManager(manageSys);
                    alert_system_ring_recycleview.setAdapter(sysAdapter);

                    // The toggle is restored from the preference, and the saved selection is
                    // highlighted only when the ring is on.
                    boolean isOn = isRingOn();
                    pb_alert_ring_toggle.setChecked(isOn);
                    if (isOn) {
                        setAdapterSelected();
                        pb_alert_ring_toggle.setPreChecK(isOn);
                    }
                    closeProgress();
                });
        }).start();
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_alert_ring_selection_ll, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_alert_selection_head, "c_2_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_alert_vib_setting_rl, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_alert_ring_ll, "c_4_15");
        PbThemeManager.getInstance().setTextColor(alert_ring_system_field, "c_1_7");
        PbThemeManager.getInstance().setTextColor(alert_ring_local_field, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_alert_vib_setting_tv, "c_1_6");
    }

    private void initCheck() {
        initSysRing();
    }

    private void setAdapterSelected() {
        // The stored string is decoded twice: getShowName gives the title to highlight, and
        // isRingFromLocal picks the list. A local ring reports the adapter's selected file name,
        // while a system ring reports its title.
        String str = PbPreferenceEngine.getInstance().getString(
                "MySettingConfig", pref_ring_type_pref,
                "");
        String ringtitle = PbRingUtils.getInstance().getShowName(str);
        if (PbRingUtils.getInstance().isRingFromLocal(str)) {
            if (localAdapter != null) {
                localAdapter.setSelectionRingName(ringtitle);
                ringFileName = localAdapter.getSelectedENFileName();
            }
        } else {
            if (sysAdapter != null) {
                sysAdapter.setSelectionRingName(ringtitle);
                ringFileName = ringtitle;
            }
        }
    }

    private void saveRingSelected(boolean isLocal, String ringtitle,  String enFileName) {
        // getSavedRingName encodes the source (local or system) together with the title;
        // getShowName and isRingFromLocal read this same string back. enFileName is kept only in
        // memory, in ringFileName.
        PbPreferenceEngine.getInstance().saveString(
                "MySettingConfig", pref_ring_type_pref,
                PbRingUtils.getInstance().getSavedRingName(isLocal, ringtitle));
        ringFileName = enFileName;
    }

    private String getSaveRingSelected() {
        // Reads the same key as setAdapterSelected and returns only the display title.
        String str = PbPreferenceEngine.getInstance().getString(
                "MySettingConfig", pref_ring_type_pref,
                "");
        String ringtitle = PbRingUtils.getInstance().getShowName(str);
        return ringtitle;
    }

    private boolean isRingOn() {
        // The ring counts as off until the toggle has saved a value.
        boolean isOn = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig", pref_ring_string,
                false);
        return isOn;
    }

    private void stopRingPlay() {
        // The player is only stopped, not released, so the next preview can reuse it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    private void releaseMedia() {
        stopRingPlay();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * reset() clears any earlier data source before the ringtone URI for this position is set. The
     * alarm stream is chosen, and prepare() called, only when the alarm volume is not zero.
     */
    private void PlayRingTone(Context context, int position) {
        if (mMediaPlayer == null)
            mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(context, PbRingUtils.getRingToneUri(context,
                    position));
            final AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }

    private void PlayLocalRing(Context context, String name) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                0);
        try {
            AssetManager assetManger = context.getAssets();
            // The asset path is the ring directory plus the file name. The descriptor is closed
            // right after setDataSource, before prepare and start.
            AssetFileDescriptor descriptor = assetManger.openFd(PbRingUtils.getRingDir() + name);
            if (mMediaPlayer == null)
                mMediaPlayer = new MediaPlayer();
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                    descriptor.getLength());
            descriptor.close();
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOtherMessage(int errorid, Bundle msg) {

    }

    @Override
    public void onDataAllReturn(int hqType, int sourceId, int serviceId, long session, int size, JSONObject Json) {
        PbLog.d("PbRing", " on data all return:" + Json);
    }

    @Override
    public void onDataCurStatus(int hqType, int sourceId, int serviceId, long session, int size, JSONObject Json) {

    }

    @Override
    public void onDataPush(int hqType, int sourceId, int serviceId, long session, int size, JSONObject Json) {

    }

}
