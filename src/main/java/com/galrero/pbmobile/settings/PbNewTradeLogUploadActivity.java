/*
 * Lists the trade log files in the kit's trade log directory, grouped by account and then by date,
 * and lets the user tick dates of one account and upload them. On creation the views are bound
 * first, then createTradeLogMap scans the directory into newTradeLogMap, and only then are theme
 * colours applied. Tapping the account switch opens a popup of the map's accounts. Picking one
 * hands that account's date list to the adapter, whose rows write ticks straight into the shared
 * date beans. Each tick re-evaluates the upload button. An upload copies the ticked dates' files
 * into an app-private folder and passes that folder to PbCrashHandler.
 */
package com.galrero.pbmobile.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbCrashHandler;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.settings.bean.PbCrashLogBean;
import com.galrero.pbmobile.settings.bean.PbLogComparator;
import com.galrero.pbmobile.settings.bean.PbTradeLogBean;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * 新交易日志上传
 */
public class PbNewTradeLogUploadActivity extends PbBaseActivity implements View.OnClickListener {

    private View mView;
    private View trade_log_upload_head;
    private ImageView img_public_head_left_back;
    private TextView tv_public_head_middle_name;
    private PbLinearlayout ll_trade_account_switch;//账户选择按钮
    private TextView tv_trade_account;//账户显示
    private ImageView pb_trade_account_arrow;//账户旁下拉小箭头
    private ListView date_log_list;
    private PbRoundTextView upload_btn;
    private PbTradeAccountWindow tradeAccountWindow;
    private ArrayList<String> accountList;
    /**
     * Keyed by account. Each value holds one bean per date, and each bean carries that date's
     * files in tradeLogList and their summed size.
     */
    private HashMap<String,ArrayList<PbCrashLogBean>> newTradeLogMap;//交易日志列表
    /**
     * Points at the list stored in newTradeLogMap for the shown account rather than a copy, so
     * ticks made through the adapter stay in the map.
     */
    private ArrayList<PbCrashLogBean> dateList;//日期列表
    private PbTradeDateLogAdapter dateLogAdapter;//日期列表适配器

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.activity_pb_new_trade_log_upload);

        mPagerId = 905013;

        // initView must run before initViewColors, which colours the upload button through the
        // field that initView assigns.
        initView();
        createTradeLogMap();
        initViewColors();
    }

    private void initView() {
        mView = findViewById(R.id.rl_trade_log_upload_bg);//根布局
        trade_log_upload_head = findViewById(R.id.trade_log_upload_head);//头布局
        trade_log_upload_head.setVisibility(View.VISIBLE);
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);//返回键
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);
        tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_trade_log_upload);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        ll_trade_account_switch = (PbLinearlayout) findViewById(R.id.ll_trade_account_switch);//账户切换按钮
        ll_trade_account_switch.setOnClickListener(this);
        tv_trade_account = (TextView) findViewById(R.id.tv_trade_account);//当前账户显示
        pb_trade_account_arrow = (ImageView) findViewById(R.id.pb_trade_account_arrow);//下拉小箭头
        // Turns the arrow 90 degrees about its own centre over 300 ms; setFillAfter keeps it at
        // the turned angle once the animation ends.
        RotateAnimation rotate = new RotateAnimation(0f, 90f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setFillAfter(true);
        rotate.setDuration(300);
        pb_trade_account_arrow.startAnimation(rotate);
        date_log_list = (ListView) findViewById(R.id.date_log_list);//日期日志列表
        upload_btn = (PbRoundTextView) findViewById(R.id.upload_btn);//上传按钮
        upload_btn.setOnClickListener(this);
        // Starts disabled; refreshButtonBg is the only place that enables it, and only once some
        // date of the shown account is ticked.
        upload_btn.setClickable(false);
    }

    private void createTradeLogMap(){
        if(null == newTradeLogMap) {
            newTradeLogMap = new HashMap<>();
        }
        // Cleared here and replaced at the end; when no log files are found, the early return
        // leaves it empty, so the account popup then has no entries.
        newTradeLogMap.clear();

        String mainPath = PbKitMain.getInstance().getTradeLogPath();//交易日志主目录
        HashMap<String,ArrayList<PbCrashLogBean>> hashMap = new HashMap<>();//交易日志列表

        ArrayList<File> fileList = getFileList(mainPath);
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        for (int i = 0; i < fileList.size(); i++) {
            ArrayList<PbCrashLogBean> crashLogBeanList = new ArrayList<>();
            ArrayList<PbTradeLogBean> tradeLogBeanList = new ArrayList<>();
            File file = fileList.get(i);
            PbCrashLogBean crashLogBean = new PbCrashLogBean();
            PbTradeLogBean tradeLogBean = new PbTradeLogBean();
            // Only names that split on underscores into exactly three parts are used. For example
            // "x_1234_20181022.log" gives account "1234" and "20181022.log", whose last four
            // characters ".log" are cut before parsing to 20181022. Other names are skipped.
            String[] dirName = file.getName().split("_", file.getName().length());// dirName[1]:账号 , dirName[2]:日期
            if (dirName.length == 3) {
                String key = dirName[1];
                String strId = dirName[2];
                int id = PbSTD.StringToInt(strId.substring(0, strId.length() - 4));
                crashLogBean.id = id;
                crashLogBean.tradeAccount = dirName[1];
                crashLogBean.tradeDate = getDateName(id);//20181022 --> 2018-10-22
                crashLogBean.allFileSize = file.length();
                crashLogBean.isChecked = false;

                tradeLogBean.tradeAccount = dirName[1];
                tradeLogBean.date = id;
                tradeLogBean.tradeDate = getDateName(id);//20181022 --> 2018-10-22
                tradeLogBean.dateDirPath = file.getAbsolutePath();
                tradeLogBean.fileSize = file.length();
                tradeLogBeanList.add(tradeLogBean);

                crashLogBean.tradeLogList = tradeLogBeanList;
                crashLogBeanList.add(crashLogBean);

                // An empty map and an absent account take the same path: the one-bean list built
                // above is stored under the account.
                if (hashMap.isEmpty()) {
                    hashMap.put(key, crashLogBeanList);
                } else {
                    // This local list shadows the field of the same name and only carries the new
                    // bean into findDateList.
                    ArrayList<PbCrashLogBean> dateList = new ArrayList<>();
                    ArrayList<PbCrashLogBean> findDateList = hashMap.get(key);
                    if (null != findDateList) {
                        boolean isNewDate = true;
                        for (int j = 0; j < findDateList.size(); j++) {
                            // A date already present for this account absorbs the file: its list
                            // gains the file and its size grows by the file length, so one row can
                            // stand for several files.
                            if (findDateList.get(j).tradeDate.equals(getDateName(id))) {//日期相等 加入日志列表
                                findDateList.get(j).tradeLogList.addAll(tradeLogBeanList);
                                findDateList.get(j).allFileSize += tradeLogBean.fileSize;
                                isNewDate = false;
                            }
                        }
                        if (isNewDate) {//新日期
                            dateList.add(crashLogBean);
                            findDateList.addAll(dateList);
                            // The account's list is re-sorted with PbLogComparator after each new
                            // date, so rows appear in the comparator's order; a list holding a
                            // single date is never sorted.
                            Collections.sort(findDateList, new PbLogComparator());
                            hashMap.put(key, findDateList);
                        }
                    } else {//新账户
                        hashMap.put(key, crashLogBeanList);
                    }
                }
            }
        }
        newTradeLogMap = hashMap;
    }

    /**
     * 找到指定目录下的所有日志文件
     */
    private ArrayList<File> getFileList(String strPath) {
        ArrayList<File> fileList = new ArrayList<>();
        File dir = new File(strPath);
        // listFiles returns null when the path is not a readable directory, which yields an empty
        // list; only the top level is scanned, and only names ending in ".log" are kept.
        File[] fileArray = dir.listFiles();
        if (fileArray != null) {
            for (int i = 0; i < fileArray.length; i++) {
                File file = fileArray[i];
                String fileName = file.getName();
                if (fileName.endsWith(".log")) {
                    fileList.add(file);
                }
            }
        }
        return fileList;
    }

    /**
     * Formats an eight-digit number as a date, e.g. 20181022 → "2018-10-22"; any other length
     * comes back as its plain digits, e.g. 0 → "0".
     */
    private String getDateName(int id) {
        String strId = String.valueOf(id);
        String configDate = strId;
        if (!TextUtils.isEmpty(configDate) && configDate.length() == 8) {
            String year = configDate.substring(0, 4);
            String month = configDate.substring(4, 6);
            String date = configDate.substring(6, 8);
            configDate = year + "-" + month + "-" + date;
        }
        return configDate;
    }

    private void initViewColors() {
        // Colour ids are theme keys resolved by PbThemeManager; the button starts with the pair
        // "c_22_18"/"c_21_11", which refreshButtonBg also uses when nothing is ticked.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_trade_log_upload_bg, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.trade_log_upload_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        upload_btn.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_18"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.upload_btn, "c_21_11");
    }

    private void initTradeAccountDialog() {
        accountList = new ArrayList<>();
        // Rebuilt from the map's keys on every open, while the popup itself is built only on the
        // first open; the click handler reads this field by position.
        Set<String> keyList = newTradeLogMap.keySet();//账户列表
        accountList.addAll(keyList);//账户列表

        if (tradeAccountWindow == null) {
            tradeAccountWindow = new PbTradeAccountWindow(this, accountList);
            tradeAccountWindow.setOutsideTouchable(true);
            tradeAccountWindow.setmListener(new PbTradeAccountWindow.AccountClickListener() {
                @Override
                public void accountClicked(int position) {
                    // The popup is closed 200 ms later by a runnable posted on the root view,
                    // while the account text and date list are updated at once.
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tradeAccountWindow.dismiss();
                        }
                    }, 200);
                    tv_trade_account.setText(accountList.get(position));
                    setDateLogList();
                }
            });
        }
        tradeAccountWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    private void setDateLogList() {
        dateList = new ArrayList<>();
        String account = tv_trade_account.getText().toString();//账户
        // The prompt text or an empty string means no account was picked, so the adapter is left
        // as it was and dateList stays the empty list made above, which disables the button.
        if (!account.equals("请选择交易账号") && !account.equals("")) {
            dateList = newTradeLogMap.get(account);//日期列表
            dateLogAdapter = new PbTradeDateLogAdapter(this, dateList);
            date_log_list.setAdapter(dateLogAdapter);
            dateLogAdapter.notifyDataSetChanged();
        }
        // The button follows the dates of the list shown: an account picked again keeps the
        // dates ticked before, and a list with none ticked leaves the button disabled.
        refreshButtonBg();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_public_head_left_back) {
            finish();
        } else if (id == R.id.ll_trade_account_switch) {
            initTradeAccountDialog();
        } else if (id == R.id.upload_btn) {
            upLoadLog();
        }
    }

    /**
     * Enables the button with the active colours when at least one date in dateList is ticked; an
     * empty list or one with no ticks restores the disabled colours used at start.
     */
    private void refreshButtonBg(){
        boolean isClicked = false;
        for (int i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).isChecked) {
                isClicked = true;
            }
        }

        if (isClicked) {
            upload_btn.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_21"));
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbNewTradeLogUploadActivity.this, R.id.upload_btn, "c_21_9");
            upload_btn.setClickable(true);
        } else {
            upload_btn.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_18"));
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbNewTradeLogUploadActivity.this, R.id.upload_btn, "c_21_11");
            upload_btn.setClickable(false);
        }
    }

    /**
     * Holds the very list it is given, so ticks made here change the beans shared by dateList and
     * newTradeLogMap; the position doubles as the item id.
     */
    class PbTradeDateLogAdapter extends BaseAdapter {

        ArrayList<PbCrashLogBean> tradeDateList;
        private Context context;

        public PbTradeDateLogAdapter(Context context, ArrayList<PbCrashLogBean> list) {
            this.context = context;
            tradeDateList = list;
        }

        @Override
        public int getCount() {
            return tradeDateList.size();
        }

        @Override
        public Object getItem(int i) {
            return tradeDateList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A new row is inflated only when no recycled view is offered; a recycled row brings
            // its ViewHolder through the view tag, so the findViewById lookups run once per row
            // view.
            final ViewHolder finalHolder;
            View result = convertView;
            if (result == null) {
                synchronized (this) {
                    finalHolder = new ViewHolder();
                    result = LayoutInflater.from(context).inflate(R.layout.pb_trade_date_listview_item, null);
                    finalHolder.rl_date_log = (PbRelativeLayout) result.findViewById(R.id.rl_date_log);//日期日志listview
                    finalHolder.date_checkbox = (CheckBox) result.findViewById(R.id.date_checkbox);//多选框
                    finalHolder.tv_date = (TextView) result.findViewById(R.id.tv_date);//日志日期
                    finalHolder.tv_size = (TextView) result.findViewById(R.id.tv_size);//日志大小
                    result.setTag(finalHolder);
                }
            } else {
                finalHolder = (ViewHolder) result.getTag();
            }

            String tradeDate = tradeDateList.get(position).tradeDate;
            finalHolder.tv_date.setText(tradeDate);
            String fileSize = getFileSize(tradeDateList.get(position).allFileSize);
            finalHolder.tv_size.setText(fileSize);
            // Every bind sets the box from the bean and re-attaches both listeners, so a recycled
            // row never keeps the tick or position of the row it showed before.
            finalHolder.date_checkbox.setChecked(tradeDateList.get(position).isChecked);

            finalHolder.date_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time the click arrives the box has already toggled itself, so its new
                    // state is copied into the bean.
                    if(finalHolder.date_checkbox.isChecked()) {
                        tradeDateList.get(position).isChecked = true;
                    } else {
                        tradeDateList.get(position).isChecked = false;
                    }
                    refreshButtonBg();
                }
            });

            finalHolder.rl_date_log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap elsewhere on the row toggles the box by hand, keeping the box and the
                    // bean in step.
                    if(finalHolder.date_checkbox.isChecked()) {
                        finalHolder.date_checkbox.setChecked(false);
                        tradeDateList.get(position).isChecked = false;
                    } else {
                        finalHolder.date_checkbox.setChecked(true);
                        tradeDateList.get(position).isChecked = true;
                    }
                    refreshButtonBg();
                }
            });

            result.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));
            return result;
        }
    }

    static class ViewHolder {
        PbRelativeLayout rl_date_log;//日期日志listview
        CheckBox date_checkbox;//多选框
        TextView tv_date;//日志日期
        TextView tv_size;//日志大小
    }

    /**
     * Flattens the files of every ticked date of the shown account in list order; a date that
     * merged several files contributes all of them.
     */
    private ArrayList<PbTradeLogBean> getClickedLogList() {
        ArrayList<PbTradeLogBean> clickedLogList = new ArrayList<>();
        for (int i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).isChecked) {
                clickedLogList.addAll(dateList.get(i).tradeLogList);
            }
        }
        return clickedLogList;
    }

    private void upLoadLog() {
        // Copying runs before the request so that the folder passed on already holds the ticked
        // files; the zip folder is created if absent and its path is passed as the save location.
        String uploadPath = newUploadLogPath();
        String savePath = getFilesDir().getAbsolutePath() + File.separator + "TradeFileLogZip";
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Both callbacks close the dialog, so it stays up until the handler answers either way.
        showProgressDialog("上传中，请稍候...");
        PbCrashHandler.getInstance().uploadTradeLogRequest(uploadPath, savePath, tv_trade_account.getText().toString(), new PbCrashHandler.OnCrashLogUploadCallback() {
            @Override
            public void onSuccess() {
                closeProgressDialog();
            }

            @Override
            public void onFailure() {
                closeProgressDialog();
            }
        });
    }

    //选择要上传的文件日志并复制到新目录
    private String newUploadLogPath() {
        // When the folder cannot be created or written, the path is returned without copying
        // anything.
        String newMainPath = getFilesDir().getAbsolutePath() + File.separator + "TradeFileLog";//新的交易日志主目录
        File file=new File(newMainPath);
        if (!file.exists()) {
            file.mkdir();
        }
        ArrayList<PbTradeLogBean> clickedLogList = getClickedLogList();
        if(!file.exists()){
            return newMainPath;
        }
        if(!file.canWrite()){
            return newMainPath;
        }
        for(int i = 0; i < clickedLogList.size(); i++) {
            File src = new File(clickedLogList.get(i).dateDirPath);
            // Each copy keeps its source file name, so a file of the same name already in the
            // folder is overwritten.
            File dst = new File(file.getPath() + "/" + src.getName());
            FileOutputStream outputStream = null;
            FileInputStream inputSteam = null;
            try {
                outputStream = new FileOutputStream(dst);
                inputSteam = new FileInputStream(src);
                int len = -1;
                // Copies in 64 KiB chunks; read returns -1 at end of file, and only the bytes read
                // in each pass are written.
                byte[] buffer = new byte[64 * 1024];
                while ((len = inputSteam.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null && inputSteam != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                        inputSteam.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return newMainPath;
    }

    /**
     * Integer division picks the unit, so a size must exceed one whole unit. For example 2048
     * bytes → 2048/1024 = 2 → "2.00KB"; 1500 bytes → 1500/1024 = 1, not above 1 → "1500B"; 1572864
     * bytes → exactly 1 by integer megabytes → "1536.00KB".
     */
    private String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size / 1024 / 1024 > 1) {
            return df.format(size / 1024f / 1024) + "MB";
        } else if (size / 1024 > 1) {
            return df.format(size / 1024f) + "KB";
        } else {
            return size + "B";
        }
    }
}
