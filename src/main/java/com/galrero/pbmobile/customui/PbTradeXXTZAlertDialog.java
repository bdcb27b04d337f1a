/*
 * Shows a modal dialog that pages through a list of JSON messages one at a time, with
 * previous/next buttons and a final confirm button. Callers construct it with a Context, call
 * builder() to inflate and wire the views, then setTradeXXTZData() to load the messages, then
 * show(). show() runs setLayout(), which renders the entry at currentIndex and sets up the buttons
 * for that position. currentIndex, dataCount and jArrayData are the shared state that navigation,
 * rendering and confirmation all read. Moving forward or confirming may send one Request_ListQuery
 * per message ID. Separate helpers keep per-key lists of read message IDs in memory and in files
 * under the app's files directory.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Implements the theme listener so that onThemeChanged() can re-apply the themed colors to views
 * that already exist.
 */
public class PbTradeXXTZAlertDialog implements PbOnThemeChangedListener
{
    private Context context;
    private Dialog dialog;

    private LinearLayout lLayout_bg;//主布局背景
    private TextView txt_title;
    private ImageView iv_close;

    private PbWebView wv_content;
    private ScrollView scroll_tzxx;
    private TextView txt_msg_tzxx;

    private TextView txt_index;

    private ImageView img_sepLine;
    private Button btn_left,btn_right;
    private ImageView img_line;
    private Display display;

    /**
     * Holds the dialog's own copy of the messages; it stays null until setTradeXXTZData receives a
     * non-null array.
     */
    private JSONArray jArrayData = null;
    /**
     * dataCount and currentIndex are both -1 while there is no data; when data is present,
     * currentIndex is 0-based and kept within [0, dataCount-1] by the navigation methods.
     */
    private int dataCount = -1;
    private int currentIndex = -1;
    /**
     * Set to true once the entry at the last index has been rendered, and reset to false whenever
     * new data is loaded.
     */
    private boolean bReadAll = false;
    /**
     * IDs whose confirmation request returned a non-negative result; this stops the same ID being
     * sent twice by this dialog instance.
     */
    private ArrayList<String> mConfirmedMsgIDList;
    /**
     * Maps a szTxDm key to the message IDs recorded for it; it is created lazily and mirrors the
     * files written by saveReadMsgIdToFile.
     */
    private HashMap<String,ArrayList<String>> mReadMsgIdMap;

    /**
     * Captures the default Display so builder() can size the dialog; with a null context, display
     * stays null and every builder and setter returns early.
     */
    public PbTradeXXTZAlertDialog(Context context)
    {
        super();
        this.context = context;
        if (context!=null)
        {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        jArrayData = null;
        dataCount = -1;
        currentIndex = -1;
        bReadAll = false;

        mConfirmedMsgIDList = new ArrayList<String>();
    }

    /**
     * For an Activity, returns false once it is finishing or destroyed, so show() and dismiss() do
     * not touch a dialog whose window is going away; any non-null non-Activity context counts as
     * valid.
     */
    private boolean isValidContext() {
        if (context == null) {
            return false;
        } else if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Inflates the layout, looks up and wires the controls, and creates the Dialog; setCancelable,
     * setCanceledOnTouchOutside and show() call dialog directly, so this must run first. Returns
     * this for chaining.
     */
    public PbTradeXXTZAlertDialog builder()
    {
        if (context==null)
        {
            return this;
        }
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.pb_view_tradexxtz_dialog, null);

        // 初始化控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);//主布局背景

        txt_title = (TextView) view.findViewById(R.id.txt_title);

        iv_close = (ImageView)view.findViewById(R.id.iv_close);
        // The close icon dismisses the dialog without confirming the current message.
        iv_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // The web view starts hidden and gets zoom support for HTML bodies; setWebviewOrTxt later
        // decides whether it or the text scroll view is visible.
        wv_content = (PbWebView) view.findViewById(R.id.wv_content);
        wv_content.setVisibility(View.GONE);
        if (null != wv_content) {
            WebSettings settings = wv_content.getSettings();
            if (null != settings) {
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
            }
        }

        scroll_tzxx = (ScrollView) view.findViewById(R.id.scroll_tzxx);
        scroll_tzxx.setVisibility(View.GONE);
        txt_msg_tzxx = (TextView) view.findViewById(R.id.txt_msg_tzxx);

        txt_index = (TextView) view.findViewById(R.id.txt_index);

        img_sepLine = (ImageView) view.findViewById(R.id.line_sep);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        btn_left = (Button) view.findViewById(R.id.btn_left);
        btn_left.setText("上一条");
        btn_left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doPreMsg();
            }
        });

        btn_right = (Button) view.findViewById(R.id.btn_right);
        btn_right.setText("下一条");
        // This is only the initial handler; setButtonState replaces the right button's listener
        // for each position, so its action always matches its label.
        btn_right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmedXXTZContent();
                doNextMsg();
            }
        });

        // Colors are applied once here and re-applied through onThemeChanged.
        initViewColors();

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 设置Dialog宽度为屏幕宽度的85%，高度为屏幕高度的一半
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), (int) (display.getHeight() * 0.5)));

        return this;
    }

    /**
     * Looks up each color by id from PbThemeManager; it expects builder() to have filled in the
     * view fields.
     */
    public void initViewColors()
    {
        if (context==null)
        {
            return;
        }
        lLayout_bg.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));

        txt_title.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        btn_left.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        btn_left.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));

        btn_right.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        btn_right.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));

        txt_msg_tzxx.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_index.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        img_sepLine.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        img_line.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
    }

    /**
     * Copies each non-null entry with clone(), which for a JSONObject (a HashMap) is a shallow
     * copy; the copies go into a new array, so later changes to the caller's array do not affect
     * the dialog. Null entries are skipped, and an entry that is not a JSONObject throws
     * ClassCastException. Example: an input of 3 entries with one null gives dataCount 2 and
     * currentIndex 0. A null input leaves jArrayData null with dataCount -1. The views are not
     * refreshed here; show() refreshes them.
     */
    public PbTradeXXTZAlertDialog setTradeXXTZData(JSONArray jsonArray)
    {
        if (context==null)
        {
            return this;
        }
        if (jsonArray != null) {
            int count = jsonArray.size();
            jArrayData = new JSONArray();
            for(int i = 0; i < count; i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                if (obj != null) {
                    String szMsgID = obj.getAsString("7162");
                    JSONObject pbPrefs = new JSONObject();
                    JSONObject msgObj = (JSONObject) obj.clone();
                    jArrayData.add(msgObj);
                }
            }
        } else {
            jArrayData = jsonArray;
        }
        // Always resets position and read state, so loading new data restarts at the first
        // message.
        dataCount = -1;
        currentIndex = -1;
        bReadAll = false;
        if (jArrayData != null) {
            dataCount = jArrayData.size();
            if (dataCount > 0) {
                currentIndex = 0;
            }
        }
        return this;
    }

    /**
     * 设置返回键是否关闭
     */
    public PbTradeXXTZAlertDialog setCancelable(boolean cancel)
    {
        if (context==null)
        {
            return this;
        }
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置点击外部是否关闭
     */
    public PbTradeXXTZAlertDialog setCanceledOnTouchOutside(boolean cancel)
    {
        if (context==null)
        {
            return this;
        }
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Stays at index 0 when already at the first message, but the buttons are refreshed either
     * way. Going back never confirms anything.
     */
    private void doPreMsg() {
        if (context==null)
        {
            return;
        }
        if (currentIndex > 0) {
            currentIndex -= 1;
            setXXTZContent();
        }
        setButtonState();
    }

    /**
     * Example: with dataCount 3 and currentIndex 1, this moves to 2 and renders it, and
     * setXXTZContent then sets bReadAll; at index 2 the index is left unchanged.
     */
    private void doNextMsg() {
        if (context==null)
        {
            return;
        }
        if (currentIndex < dataCount - 1) {
            currentIndex += 1;
            setXXTZContent();
        }
        setButtonState();
    }

    /**
     * Has three cases. With no data, both buttons are disabled and greyed with c_21_3. With
     * exactly one message, the left button and divider are hidden and the right button becomes 确认,
     * which confirms and dismisses. With several messages, left is enabled except at the first,
     * and right shows 下一条 until the last, where it becomes 确认. Example for 3 messages: index 0
     * gives left disabled and right next; index 1 gives both enabled; index 2 gives left enabled
     * and right confirm.
     */
    private void setButtonState() {
        if (context==null)
        {
            return;
        }
        if (dataCount <= 0) {
            btn_left.setVisibility(View.VISIBLE);
            img_line.setVisibility(View.VISIBLE);
            btn_left.setEnabled(false);
            btn_right.setEnabled(false);
            btn_left.setTextColor(PbThemeManager.getInstance().getColorById("c_21_3"));
            btn_right.setTextColor(PbThemeManager.getInstance().getColorById("c_21_3"));
        } else if (dataCount == 1) {
            btn_left.setVisibility(View.GONE);
            img_line.setVisibility(View.GONE);
            btn_right.setText("确认");
            btn_right.setEnabled(true);
            // A fresh listener is attached on every call, replacing the previous one, so the
            // button's behavior follows the current count and position.
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmedXXTZContent();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            btn_right.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        } else {
            btn_left.setVisibility(View.VISIBLE);
            img_line.setVisibility(View.VISIBLE);
            if (currentIndex > 0 && currentIndex < dataCount - 1) {
                btn_left.setEnabled(true);
                btn_right.setEnabled(true);
                btn_right.setText("下一条");
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmedXXTZContent();
                        doNextMsg();
                    }
                });
                btn_left.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                btn_right.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            } else {
                if (currentIndex <= 0) {
                    btn_left.setEnabled(false);
                    btn_left.setTextColor(PbThemeManager.getInstance().getColorById("c_21_3"));
                } else {
                    btn_left.setEnabled(true);
                    btn_left.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                }
                if (currentIndex >= dataCount - 1) {
                    btn_right.setText("确认");
                    btn_right.setEnabled(true);
                    btn_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmedXXTZContent();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    btn_right.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                } else {
                    btn_right.setText("下一条");
                    btn_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmedXXTZContent();
                            doNextMsg();
                        }
                    });
                    btn_right.setEnabled(true);
                    btn_right.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                }
            }
        }
    }

    /**
     * Falls back to 通知 when the title is null or empty.
     */
    private void setTitle(String szTitle) {
        if (context==null)
        {
            return;
        }
        if (TextUtils.isEmpty(szTitle)) {
            txt_title.setText("通知");
        } else {
            txt_title.setText(szTitle);
        }
    }

    /**
     * HTML is loaded with a null base URL as UTF-8 text/html; a null HTML string hides the web
     * view as well, leaving no content visible. Plain text uses the scroll view, with null shown
     * as an empty string.
     */
    private void setWebviewOrTxt(boolean isHtml, String szTxt) {
        if (context==null)
        {
            return;
        }
        if (isHtml) {
            if (szTxt != null) {
                wv_content.setVisibility(View.VISIBLE);
                wv_content.loadDataWithBaseURL(null, szTxt, "text/html", "utf-8", null);
            } else {
                wv_content.setVisibility(View.GONE);
            }
            scroll_tzxx.setVisibility(View.GONE);
        } else {
            wv_content.setVisibility(View.GONE);
            scroll_tzxx.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(szTxt)) {
                szTxt = "";
            }
            txt_msg_tzxx.setText(szTxt);
        }
    }

    /**
     * Renders the current message and then rebuilds the buttons; show() calls this before deciding
     * whether to display.
     */
    private void setLayout() {
        if (context==null)
        {
            return;
        }
        setXXTZContent();
        setButtonState();
    }

    /**
     * Has no context check of its own; it updates the index label first, so "--/--" appears even
     * when there is nothing to render.
     */
    private void setXXTZContent() {
        setIndexText();
        if (currentIndex >= 0 && dataCount > 0) {
            if (currentIndex >= 0 && currentIndex < dataCount && jArrayData != null) {
                JSONObject obj = (JSONObject) jArrayData.get(currentIndex);
                if (obj != null) {
                    // The title comes from key 7110 and the body from key 190.
                    String szTitle = obj.getAsString("7110");
                    String szTxtContent = obj.getAsString("190");
                    obj.getAsString("7162");
                    obj.getAsString("7165");
                    setTitle(szTitle);
                    if (TextUtils.isEmpty(szTxtContent)) {
                        szTxtContent = "";
                    }
                    // 含有HTML结束标签时用网页方式显示
                    if (szTxtContent.contains("</")) {
                        setWebviewOrTxt(true, szTxtContent);
                    } else {
                        setWebviewOrTxt(false, szTxtContent);
                    }
                }
                // bReadAll is set on reaching the last index even if that entry is null.
                if (currentIndex == dataCount - 1) {
                    bReadAll = true;
                }
            } else {
                setWebviewOrTxt(false, "");
            }
        } else {
            setWebviewOrTxt(false, "");
        }
    }

    /**
     * Acts only when the value under key 7165 equals "1" ignoring case and the value under 7162 is
     * non-empty. It sends {"7162": id} through Request_ListQuery with 6033 and records the ID only
     * when the result is >= 0, so a failed send is tried again on the next confirm. The next and
     * confirm handlers call it before moving on or dismissing; the previous and close controls do
     * not.
     */
    private void confirmedXXTZContent() {
        if (currentIndex >= 0 && currentIndex < dataCount && jArrayData != null) {
            JSONObject obj = (JSONObject) jArrayData.get(currentIndex);
            if (obj != null) {
                String szMsgID = obj.getAsString("7162");
                String szQrbz = obj.getAsString("7165");
                if (TextUtils.isEmpty(szQrbz) || !szQrbz.equalsIgnoreCase("1")) {
                } else {
                    if (!TextUtils.isEmpty(szMsgID)) {
                        if (mConfirmedMsgIDList == null) {
                            mConfirmedMsgIDList = new ArrayList<String>();
                        }
                        if (!mConfirmedMsgIDList.contains(szMsgID)) {
                            JSONObject json = new JSONObject();
                            json.put("7162", szMsgID);
                            String content = json.toJSONString();
                            long lRet = PbJYDataManager.getInstance().Request_ListQuery(6033, -1, -1, -1, content);
                            if (lRet >= 0) {
                                mConfirmedMsgIDList.add(szMsgID);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the ID to the in-memory list for szTxDm, skipping duplicates, then writes the whole
     * list as JSON array text to the file named after szTxDm. Any exception is swallowed, so a
     * failed write leaves only the in-memory entry.
     */
    private void setMsgIdRead(String szTxDm, String szMsgID) {
        if (TextUtils.isEmpty(szMsgID) || TextUtils.isEmpty(szTxDm) || null == context) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            if (mReadMsgIdMap == null) {
                mReadMsgIdMap = new HashMap<String,ArrayList<String>>();
            }
            ArrayList<String> tempList = mReadMsgIdMap.get(szTxDm);
            if (tempList == null) {
                tempList = new ArrayList<String>();
            }
            if (!tempList.contains(szMsgID)) {
                tempList.add(szMsgID);
            }
            mReadMsgIdMap.put(szTxDm, tempList);
            jsonArray.addAll(tempList);
            saveReadMsgIdToFile(szTxDm, jsonArray.toJSONString());
        } catch (Exception e) {
        }
    }

    /**
     * Checks the in-memory list first. On a miss it loads the file for szTxDm and caches the
     * parsed list even when it lacks the ID. When the file text is empty, it deletes every file in
     * the cache directory. Content that is not a JSON array throws ClassCastException, which is
     * caught, and the method returns false.
     */
    private boolean isMsgIdRead(String szTxDm, String szMsgID) {
        if (!TextUtils.isEmpty(szMsgID) && !TextUtils.isEmpty(szTxDm) && null != context) {
            try {
                if (mReadMsgIdMap == null) {
                    mReadMsgIdMap = new HashMap<String,ArrayList<String>>();
                }
                ArrayList<String> tempList = mReadMsgIdMap.get(szTxDm);
                if (tempList == null) {
                    String jsonString = getReadMsgIdFromFile(szTxDm);
                    if (TextUtils.isEmpty(jsonString)) {
                        String filePath = getPbTradeMsgIdCacheDir();
                        File dir = new File(filePath);
                        deleteAllReadMsgIdFiles(dir);
                    } else {
                        JSONArray array = (JSONArray) JSONValue.parse(jsonString);
                        if (array != null) {
                            ArrayList<String> msgIdList = new ArrayList<String>((java.util.List) array);
                            mReadMsgIdMap.put(szTxDm, msgIdList);
                            if (msgIdList != null && msgIdList.contains(szMsgID)) {
                                return true;
                            }
                        }
                    }
                } else {
                    if (tempList.contains(szMsgID)) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Reads cacheDir/szTxDm through PbFileService, using the global context rather than
     * this.context; it returns "" when an exception is thrown.
     */
    private String getReadMsgIdFromFile(String szTxDm)
    {
        String filePath = "";
        try
        {
            filePath = getPbTradeMsgIdCacheDir();
            filePath += "/" + szTxDm;
            PbFileService fileService = new PbFileService(PbGlobalData.getInstance().getContext());
            return fileService.readFileFromPath(filePath);
        }
        catch (Exception e)
        {
            PbLog.e("an error occured while read report file...Exception");
        }
        finally
        {
        }
        return "";
    }

    /**
     * Writes to the same cacheDir/szTxDm path that getReadMsgIdFromFile reads; errors are only
     * logged.
     */
    private void saveReadMsgIdToFile(String szTxDm, String szJsonString)
    {
        if (null == context) {
            return;
        }
        try
        {
            String filePath = getPbTradeMsgIdCacheDir();
            File file = new File(filePath + "/" + szTxDm);
            PbFileService.saveDataToFile(file,szJsonString);
        }
        catch (Exception e)
        {
            PbLog.e("an error occured while writing report file...Exception");
        }
        finally
        {
        }
    }

    /**
     * Recurses into subdirectories and deletes only files, leaving the directories in place.
     * listFiles() returns null for a non-directory or on an I/O error, and in that case nothing
     * happens.
     */
    private void deleteAllReadMsgIdFiles(File file)
    {
        if (file == null) {
            return;
        }
        if (null == context) {
            return;
        }
        File fileArr[] = file.listFiles();
        if (fileArr != null) {
            for (File f : fileArr) {
                if (f.isDirectory()) {
                    deleteAllReadMsgIdFiles(f);
                } else {
                    if (f.exists()) {
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses filesDir/TradeMsgId, creating it with a single-level mkdir; if creation fails, it
     * returns filesDir itself.
     */
    private String getPbTradeMsgIdCacheDir()
    {
        String filePath =  PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath()
                + File.separator + "TradeMsgId";
        File fileQsDir = new File(filePath);
        if (fileQsDir.exists()) {
            return filePath;
        }
        if (fileQsDir.mkdir()) {
            return filePath;
        }
        return PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath();
    }

    private void setIndexText() {
        String szText = getIndexOfCount();
        txt_index.setText(szText);
    }

    /**
     * Gives a 1-based position, for example "2/5" for index 1 of 5, and "--/--" when there is no
     * data or the index is out of range.
     */
    private String getIndexOfCount() {
        String szText = "--/--";
        if (currentIndex >= 0 && dataCount > 0) {
            if (currentIndex >= 0 && currentIndex < dataCount) {
                szText = String.format("%d/%d", currentIndex + 1, dataCount);
            }
        }
        return szText;
    }

    /**
     * The layout is always refreshed, but the dialog is shown only when at least one message is
     * loaded. For an Activity context, the Activity must also still be alive. Non-Activity
     * contexts skip the liveness check.
     */
    public void show()
    {
        if (context==null)
        {
            return;
        }
        if (context instanceof Activity) {
            if (isValidContext()) {
                setLayout();
                if (currentIndex < 0 || dataCount <= 0) {
                    return;
                }
                dialog.show();
            }
        } else {
            setLayout();
            if (currentIndex >= 0 && dataCount > 0) {
                dialog.show();
            }
        }
    }

    public boolean isShowing()
    {
        if (context!=null && dialog!=null)
        {
            return dialog.isShowing();
        }
        return false;
    }
    /**
     * Dismisses only if the dialog exists, the context is valid and it is currently showing;
     * isValidContext also covers a null context.
     */
    public void dismiss()
    {
        if (dialog!=null) {
            if (isValidContext()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Dialog fires this listener on every dismissal, whether it comes from the close icon, a
     * confirm button or dismiss().
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        if (context==null)
        {
            return;
        }
        if (dialog!=null)
        {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Re-applies the themed colors when the theme changes, so views that already exist pick up the
     * new palette.
     */
    @Override
    public void onThemeChanged()
    {
        initViewColors();
    }
}
