/*
 * Lists the crash-log folders found on the device, lets the user pick one and enter a mobile
 * number, and hands both to PbCrashHandler for upload. initData builds mLogDirList from the folder
 * names and sorts it. initView then wraps that list in PbCrashLogAdapter, whose selected index
 * decides what upload sends. upload checks in turn that crash-log upload is enabled, that the
 * number is filled in and matches the pattern, and that a folder is selected, stopping with a
 * dialog at the first failure. A successful upload rebuilds the list in place and selects the
 * first row again.
 */
package com.galrero.pbmobile.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbCrashHandler;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.settings.bean.PbCrashLogBean;
import com.galrero.pbmobile.settings.bean.PbLogComparator;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PbLogUploadActivity extends PbBaseActivity implements View.OnClickListener {

    private View ind_log_upload_head;
    private ImageView img_public_head_left_back;
    private TextView tv_public_head_middle_name;
    private ListView lv_log_list;
    private PbCrashLogAdapter mAdapter;
    private EditText et_phone;
    private PbRoundTextView btn_upload;

    /**
     * This list is shared with the adapter: initData clears and refills this same instance, so
     * notifyDataSetChanged is enough to show a new scan.
     */
    ArrayList<PbCrashLogBean> mLogDirList;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_log_upload_activity);
        mPagerId = 905012;
        // initData runs before initView because the adapter is created with mLogDirList; if the
        // files path is empty, the list stays null and the adapter reports zero rows.
        initData();
        initView();
        initViewColors();
    }

    private void initView() {
        ind_log_upload_head = findViewById(R.id.ind_log_upload_head);
        ind_log_upload_head.setVisibility(View.VISIBLE);
        img_public_head_left_back = findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        tv_public_head_middle_name = findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_log_upload);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);
        et_phone = findViewById(R.id.et_phone);

        /**
         * 本地存储的电话，会回填
         */
        String phoneNum = PbGlobalData.getInstance().getPhoneNum();
        // An empty stored number leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(phoneNum)) {
            et_phone.setText(phoneNum);
        }

        btn_upload = findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(this);
        mAdapter = new PbCrashLogAdapter(this, mLogDirList);
        lv_log_list = findViewById(R.id.lv_log_list);
        lv_log_list.setAdapter(mAdapter);
        // A tap only moves the selection index; notifyDataSetChanged redraws the rows so the check
        // mark follows it.
        lv_log_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setSelect(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_log_upload_bg, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_log_upload_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        et_phone.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(1.0F, "c_4_15", "c_4_19"));
        et_phone.setTextColor(PbThemeManager.getInstance().getGeneralTextColor());
    }

    private void initData() {
        String logDirPath = PbGlobalData.getInstance().getEnvironmentFilesPath();

        if (TextUtils.isEmpty(logDirPath)) {
            return;
        }
        // Each log set is a day folder PbCrashHandler writes under <files>/PbMobile/CrashLog/, and
        // its name is read as a number.
        logDirPath += PbCrashHandler.CRASH_LOG_ENVIR_SPELL;
        if (mLogDirList == null) {
            mLogDirList = new ArrayList<>();
        }
        mLogDirList.clear();

        ArrayList<PbCrashLogBean> dirLogs = new ArrayList<>();
        //获取日志列表名字
        ArrayList<File> fileList = getFileList(logDirPath);
        if (fileList != null && !fileList.isEmpty()) {
            for (int i = 0; i < fileList.size(); i++) {
                File logFile = fileList.get(i);
                PbCrashLogBean bean = new PbCrashLogBean();
                // The folder name is converted with PbSTD.StringToInt and kept as id, and
                // getDateName then formats that number rather than the original name.
                bean.id = PbSTD.StringToInt(logFile.getName());
                bean.dateDirName = getDateName(bean.id);
                bean.dateDirPath = logFile.getAbsolutePath();
                dirLogs.add(bean);
            }
        }
        // The order comes from PbLogComparator; position 0 after sorting is the row selected by
        // default and after each successful upload.
        Collections.sort(dirLogs, new PbLogComparator());
        mLogDirList.addAll(dirLogs);
    }

    /**
     * Returns only the direct subdirectories of strPath, not plain files and not deeper levels. A
     * missing path, a non-directory or a read error makes listFiles return null, which gives an
     * empty list.
     */
    public static ArrayList<File> getFileList(String strPath) {
        ArrayList<File> list = new ArrayList<File>();
        File dir = new File(strPath);
        File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    //如果是目录
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * An 8-digit id is split 4+2+2 with 年, 月 and 日 after the parts, e.g. 12345678 becomes
     * 1234年56月78日; any other length, such as 0 or 1234567, is returned as plain digits.
     */
    private String getDateName(int dateDirId) {
        String dateDirName = String.valueOf(dateDirId);
        if (!TextUtils.isEmpty(dateDirName) && dateDirName.length() == 8) {
            return dateDirName.substring(0, 4) + "年" + dateDirName.substring(4, 6) + "月" + dateDirName.substring(6, 8 ) + "日";
        }
        return dateDirName;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_public_head_left_back) {
            finish();
        } else if (id == R.id.btn_upload) {
            upload();
        }
    }

    private void upload() {
        // The checks run in this order, and each failure shows a one-button dialog and returns, so
        // nothing is sent unless all of them pass.
        if (!PbGlobalData.getInstance().isCrashLogSettingOn()) {
            new PbAlertDialog(this).builder()
                    .setMsg("不支持日志上传！")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }

        // The text is trimmed before both checks, so surrounding spaces do not fail the pattern.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            new PbAlertDialog(this).builder()
                    .setMsg("手机号码不能为空\n请填写真实有效的手机号码！")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }

        if (!regexPhoneCheck(phone)) {
            new PbAlertDialog(this).builder()
                    .setMsg("手机号码格式不对\n请填写真实有效的手机号码！")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }

        // This is null when the list is empty or missing or the stored index lies outside it; that
        // case only informs the user.
        final PbCrashLogBean bean = mAdapter.getSelectedItem();
        if (bean == null) {
            new PbAlertDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("无异常日志上传。")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        } else {
            new PbAlertDialog(this).builder()
                    .setTitle("提示")
                    .setMsg(String.format("是否上传%s的异常日志？", bean.dateDirName))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("上传", new View.OnClickListener() {
                        // Sends the selected folder and the checked number. On success the list is
                        // rescanned and the selection reset to row 0, while a failure leaves the
                        // screen unchanged.
                        @Override
                        public void onClick(View v) {
                            //服务器请求
                            PbCrashHandler.getInstance().uploadRequest(bean, phone, new PbCrashHandler.OnCrashLogUploadCallback() {
                                @Override
                                public void onSuccess() {
                                    initData();

                                    mAdapter.setSelect(0);
                                    mAdapter.notifyDataSetChanged();
                                }
                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    })
                    .setNegativeButton("残忍拒绝", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
    }

    /**
     * Adapter over the shared list. mCurrentSel starts at 0, so the first row is selected as soon
     * as entries exist.
     */
    class PbCrashLogAdapter extends BaseAdapter {
        Context context;
        ArrayList<PbCrashLogBean> logDirs;
        //当前选中
        private int mCurrentSel;

        public PbCrashLogAdapter(Context context, ArrayList<PbCrashLogBean> logFiles) {
            this.context = context;
            this.logDirs = logFiles;
        }

        public void setSelect(int idx) {
            this.mCurrentSel = idx;
        }

        public PbCrashLogBean getSelectedItem() {
            // The bounds check makes a stale index, left after a rescan that shrank the list,
            // yield null instead of an exception.
            if (mCurrentSel >= 0 && logDirs != null && mCurrentSel < logDirs.size()) {
                return logDirs.get(mCurrentSel);
            }
            return null;
        }

        @Override
        public int getCount() {
            return logDirs == null ? 0 : logDirs.size();
        }

        @Override
        public PbCrashLogBean getItem(int position) {
            return logDirs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView = convertView;
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder
            // tag only when convertView is null, and reused rows take the holder from the tag.
            if (mView == null) {
                synchronized (this) {
                    holder = new ViewHolder();
                    mView = LayoutInflater.from(context).inflate(R.layout.pb_trade_login_jy_type_listview_item, null);
                    holder.tv_name = (TextView) mView.findViewById(R.id.tv_trade_type_name);
                    holder.iv_select_gou = (ImageView) mView.findViewById(R.id.iv_trade_select_gou);
                    holder.line_bottom = mView.findViewById(R.id.line_bottom);
                    mView.setTag(holder);
                }
            } else {
                holder = (ViewHolder) mView.getTag();
            }

            String name = logDirs.get(position).dateDirName;
            // A null or empty name sets blank text, so a recycled row does not keep the previous
            // row's label.
            if (null == name || 0 == name.length()) {
                holder.tv_name.setText("");
            } else {
                holder.tv_name.setText(name);
            }
            // Only the check mark's visibility marks the selected row, since the text color is
            // c_1_6 in both branches; INVISIBLE keeps the mark's space so row text stays aligned.
            if (mCurrentSel == position) {
                holder.iv_select_gou.setVisibility(View.VISIBLE);
                holder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            } else {
                holder.iv_select_gou.setVisibility(View.INVISIBLE);
                holder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }

            holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
            mView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));
            return mView;
        }

    }

    class ViewHolder {
        TextView tv_name;
        ImageView iv_select_gou;
        View line_bottom;
    }

    /**
     * Accepts exactly 11 digits, starting with 1 followed by a digit from 3 to 9. For example, an
     * 11-digit number starting 13 passes, while one starting 12 or one with only 10 digits fails.
     */
    private boolean regexPhoneCheck(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String regex = "^1[3456789]" + "\\d{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
