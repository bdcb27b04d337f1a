package com.galrero.pbmobile.trade.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbMoreKLinePopWindow;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.home.PbOnTradeFragmentListener;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbCheckCode;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;

public class PbTradeLoginFragment extends PbBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PbOnThemeChangedListener, RadioGroup.OnCheckedChangeListener {

    private PbThemeChangeReceiver mThemeChangeReceiver;

    private RadioButton mRBAlreadyLogin;

    private RadioButton mRBLogin;

    private EditText et_yanzhengma;
    private TextView tv_zhanghu_type_choose;
    private TextView tv_yanzhengma_type_choose;
    private PopupWindow mYanZhengPopWindow;
    private PopupWindow mZhangHuPopWindow;
    /**
     * Set both by row clicks and by AccountTypeAdapter while it draws rows.
     */
    private int mAccountTypeIndex = 0;
    /**
     * Index shared by mCheckTypeArray, mCheckTypeNames and mCheckTypeItemsName.
     */
    private int mYanZhengTypeIndex = 0;
    private ArrayList<String> mAccountTypeItemsName= new ArrayList<>();
    private ArrayList<String> mCheckTypeItemsName= new ArrayList<>();
    private JSONArray mCheckTypeArray ;
    private ImageView iv_showCode;
    private JSONArray mCheckTypeNames;
    private PbOnTradeFragmentListener mListener;

    private Dialog mProgressForQQBaseData;
    private Timer mQQBaseDataTimer;
    private PbQQAlertDialog mPbAlertDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement PbOnTradeFragmentListener. Otherwise attaching
            // fails at once with a ClassCastException naming the activity.
            mListener = (PbOnTradeFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }

        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter theme_filter = new IntentFilter();
        theme_filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        // Registered on the application context's LocalBroadcastManager. onDetach must unregister
        // on the same instance, or this fragment keeps receiving theme broadcasts after detaching.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, theme_filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    /**
     * Recolours the fragment's views, then any open alert dialog, then whichever tab button is
     * checked. If neither is checked, the tab colours are left as they are.
     */
    @Override
    public void onThemeChanged() {
        initViewColors();
        if (mPbAlertDialog != null){
            mPbAlertDialog.initViewColors();
        }
        if(mRBLogin != null && mRBLogin.isChecked()){
            setLoginRadioButton();
        }else {
            if(mRBAlreadyLogin != null && mRBAlreadyLogin.isChecked()){
                setAlreadyLoginRadioButton();
            }
        }
    }

    /**
     * In the light theme only the checked tab gets pb_color1. In the black theme both tabs use
     * pb_color15 and differ only by their drawables.
     */
    private void setLoginRadioButton(){
        if(PbThemeManager.getInstance().isBlackTheme()){
            mRBLogin.setBackgroundResource(R.drawable.pb_shape_head_left_selected_unselected_black);
            mRBAlreadyLogin.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected_black);
            mRBLogin.setTextColor(getResources().getColor(R.color.pb_color15));
            mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color15));
        }else{
            mRBLogin.setBackgroundResource(R.drawable.pb_shape_head_left_selected_unselected);
            mRBAlreadyLogin.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected);
            mRBLogin.setTextColor(getResources().getColor(R.color.pb_color1));
            mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color15));
        }
    }

    private void setAlreadyLoginRadioButton(){
        if(PbThemeManager.getInstance().isBlackTheme()){
            mRBLogin.setBackgroundResource(R.drawable.pb_shape_head_left_selected_unselected_black);
            mRBAlreadyLogin.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected_black);
            mRBLogin.setTextColor(getResources().getColor(R.color.pb_color15));
            mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color15));
        }else{
            mRBLogin.setBackgroundResource(R.drawable.pb_shape_head_left_selected_unselected);
            mRBAlreadyLogin.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected);
            mRBLogin.setTextColor(getResources().getColor(R.color.pb_color15));
            mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color1));
        }
    }

    /**
     * 显示从业务获取基础数据进度框
     */
    protected void showProgressForQQBaseData(String msg) {
        closeProgress();

        // The dialog is built only once and then reused, so msg is applied only on creation. A
        // second call before closeProgressForQQBaseData keeps the first text.
        if (mProgressForQQBaseData == null) {
            mProgressForQQBaseData = new Dialog(mActivity, R.style.AlertDialogStyle);
            mProgressForQQBaseData.setContentView(R.layout.pb_list_loading);
            TextView view = (TextView) mProgressForQQBaseData
                    .findViewById(R.id.loading_text);
            view.setText(msg);

            // Back cannot dismiss the dialog. The key listener below instead exits the whole app
            // on the back key's ACTION_DOWN and consumes it; the matching ACTION_UP and all other
            // keys pass through.
            mProgressForQQBaseData.setCancelable(false);// 设置页面不可按返回键取消
            mProgressForQQBaseData.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        PbActivityStack.getInstance().AppExit(true);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        if (mQQBaseDataTimer != null) {
            mQQBaseDataTimer.cancel();
        }
        mQQBaseDataTimer = new Timer();
        // Only one timeout is ever pending, because any earlier timer is cancelled above. After
        // 15000 ms (15 s) without closeProgressForQQBaseData, the dialog is dropped and a timeout
        // alert is posted to the UI thread, but only while the fragment still has an activity.
        mQQBaseDataTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mProgressForQQBaseData.dismiss();
                if (getActivity() != null) {
                    getActivity().runOnUiThread( () ->
                            new PbAlertDialog(getActivity())
                            .builder()
                            .setMsg("基础数据获取超时!")
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show());
                }
            }
        }, 15000);
        mProgressForQQBaseData.show();
    }


    /**
     * 关闭从业务获取基础数据进度框
     */
    protected void closeProgressForQQBaseData() {
        // Cancelling the timer first keeps the timeout alert from firing after the data has
        // arrived.
        if (mQQBaseDataTimer != null) {
            try {
                mQQBaseDataTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The reference is cleared only when the dialog is showing. A hidden dialog is kept and
        // reused by the next showProgressForQQBaseData.
        if ((mProgressForQQBaseData != null) && (mProgressForQQBaseData.isShowing())) {
            mProgressForQQBaseData.cancel();
            mProgressForQQBaseData.dismiss();
            mProgressForQQBaseData = null;
        }
    }

    private void checkIfBaseInfoReturnedForOption() {
    }

    class PbHistoryAccountPopWindowAdapter extends BaseAdapter{

        private Context context;
        private ArrayList<PbUser> datas;

        public PbHistoryAccountPopWindowAdapter(Context context, ArrayList<PbUser> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.pb_trade_login_history_acc_pop_list_item, null);
            TextView tv_item = (TextView) view.findViewById(R.id.tv_history_account_item);
            View line_bottom = view.findViewById(R.id.line_bottom);

            String acc = datas.get(position).getAccount();

            // Only the masked form of the account is displayed; the full account stays in the
            // PbUser.
            String securityAcc = PbTradeDetailUtils.secrityAccount(acc);

            tv_item.setText(securityAcc);
            tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
            view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
            return view;
        }
    }

    /**
     * The visible popup is the inner mPopWindow, not this object. Anything shown or dismissed has
     * to go through mPopWindow, which is why dismiss closes both.
     */
    class PbHistoryAccountPopWindow extends PopupWindow {

        private PopupWindow mPopWindow;
        private View parentView;
        private ListView lv;
        private PbMoreKLinePopWindow.PopWindowCallBack popcallback;
        private int currentNum;

        public PbHistoryAccountPopWindow(final View viewRef, int currentNum){

            parentView = viewRef;

            this.currentNum = currentNum;

            mPopWindow = new PopupWindow(mActivity);

            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View view = inflater.inflate(R.layout.pb_trade_login_history_acc_pop_listview, null);

            mPopWindow.setContentView(view);
            mPopWindow.setWidth(viewRef.getWidth());
            // Up to 3 accounts, the list wraps its content. With more, the height is fixed at 93
            // dp and the list scrolls.
            if (this.currentNum <= 3){
                mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else{
                mPopWindow.setHeight(PbViewTools.dip2px(mActivity, 93));
            }
            // Not focusable, so the anchoring input field keeps focus and the keyboard. Outside
            // touches close the popup.
            mPopWindow.setFocusable(false);
            mPopWindow.setOutsideTouchable(true);

            int[] a = new int[2];
            // Screen coordinates of the anchor, with its height added to y, place the popup's
            // top-left corner right under the anchor's bottom-left corner.
            viewRef.getLocationOnScreen(a);
            final int x = a[0];
            final int y = a[1];

            view.post( new Runnable() {
                public void run() {
                        if (mPopWindow != null) {
                            mPopWindow.showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, x, y + viewRef.getHeight());
                        }
                }
            });

            lv = (ListView) view.findViewById(R.id.lv_pb_detail_pop_kline);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // setPopWindowCallback must be called before the user can tap an item, since
                    // popcallback is used here without a check.
                    popcallback.popwindowdo(position);
                    mPopWindow.dismiss();
                }
            });
        }

        /**
         * Re-anchors and re-shows the existing popup for a new account count. It does nothing once
         * mPopWindow is null.
         */
        public void resetHistoryNum(View viewRef, int currentNum){

            if (mPopWindow == null){
                return;
            }

            parentView = viewRef;
            this.currentNum = currentNum;

            if (this.currentNum <= 3){
                mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else{
                mPopWindow.setHeight(PbViewTools.dip2px(mActivity, 93));
            }

            int[] a = new int[2];
            viewRef.getLocationOnScreen(a);
            final int x = a[0];
            final int y = a[1];

            viewRef.post( new Runnable() {
                public void run() {
                    if (mPopWindow != null) {
                        mPopWindow.showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, x, y + parentView.getHeight());
                    }
                }
            });
        }

        public void setPopWindowCallback(PbMoreKLinePopWindow.PopWindowCallBack popcallback){
            this.popcallback = popcallback;
        }

        public void setContent(PbHistoryAccountPopWindowAdapter adpter){
            lv.setAdapter(adpter);
        }

        @Override
        public void dismiss(){
            super.dismiss();
            mPopWindow.dismiss();
        }
    }

    class AccountTypeAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> mList;
        private TextView tv_name;
        private ImageView iv_check;

        public AccountTypeAdapter(Context context, ArrayList<String> mList) {
            this.mContext = context;
            this.mList = mList;
        }

        @Override
        public Object getItem(int i) {
            if (mList == null){
                return null;
            }
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            if (mList == null){
                return 0;
            }
            return mList.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final View item = View.inflate(mContext, R.layout.pb_trade_login_popwindow_lv_item, null);
            RelativeLayout rl_item = (RelativeLayout) item.findViewById(R.id.rl_login_pop_item);
            tv_name = (TextView) item.findViewById(R.id.tv_login_pop_item_name);
            iv_check = (ImageView) item.findViewById(R.id.iv_login_pop_item_check);
            tv_name.setText(mList.get(position));
            tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            // Highlighting is by matching text, not by index, and rendering a matching row also
            // rewrites mAccountTypeIndex. Drawing the list can therefore change the selected index
            // before any click.
            if (TextUtils.equals(tv_zhanghu_type_choose.getText(),mList.get(position))){
                mAccountTypeIndex = position;
                tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                iv_check.setVisibility(View.VISIBLE);
            }
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAccountTypeIndex = position;
                    // The text comes from mAccountTypeItemsName, not from mList, so the adapter
                    // must be built over that same list or the shown name and the index can
                    // disagree.
                    tv_zhanghu_type_choose.setText(mAccountTypeItemsName.get(position));
                    if (mZhangHuPopWindow != null) {
                        mZhangHuPopWindow.dismiss();
                    }
                }
            });
            View line_pop_bottom = item.findViewById(R.id.line_pop_bottom);
            line_pop_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
            item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
            return item;
        }
    }

    class YanZhengAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> mList;
        private TextView tv_name;
        private ImageView iv_check;

        public YanZhengAdapter(Context context, ArrayList<String> mList) {
            this.mContext = context;
            this.mList = mList;
        }

        @Override
        public Object getItem(int i) {
            if (mList == null){
                return null;
            }
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            if (mList == null){
                return 0;
            }
            return mList.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final View item = View.inflate(mContext, R.layout.pb_trade_login_popwindow_lv_item, null);
            RelativeLayout rl_item = (RelativeLayout) item.findViewById(R.id.rl_login_pop_item);
            tv_name = (TextView) item.findViewById(R.id.tv_login_pop_item_name);
            iv_check = (ImageView) item.findViewById(R.id.iv_login_pop_item_check);
            tv_name.setText(mList.get(position));
            tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            // Unlike the account-type list, the check-type list highlights by mYanZhengTypeIndex,
            // so the index must be valid for the current list.
            if (position == mYanZhengTypeIndex) {
                tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                iv_check.setVisibility(View.VISIBLE);
            }
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mYanZhengTypeIndex = position;

                    // Each entry of mCheckTypeArray must be a String holding an integer; a
                    // non-String entry throws ClassCastException and a non-numeric one throws
                    // NumberFormatException. mCheckTypeArray, mCheckTypeNames and
                    // mCheckTypeItemsName are read at the same index, so they must stay the same
                    // length and order.
                    int type = Integer.parseInt((String) mCheckTypeArray.get(mYanZhengTypeIndex));

                    // Type 1 shows a locally generated image code with a numeric keypad. Type 2
                    // asks for the named code with ● masking. Any other type is a plain password
                    // field with no hint.
                    if (type == 1) {
                        iv_showCode.setVisibility(View.VISIBLE);
                        iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());
                        et_yanzhengma.setHint("");
                        et_yanzhengma.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        iv_showCode.setVisibility(View.GONE);
                        if (type == 2) {
                            String hint = "请输入" + mCheckTypeNames.get(mYanZhengTypeIndex);
                            et_yanzhengma.setHint(hint);
                            et_yanzhengma.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            // Order matters here: setInputType with a password variation installs
                            // the standard password transformation, so the asterisk transformation
                            // has to be set after it or it would be replaced.
                            et_yanzhengma.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                        } else {
                            et_yanzhengma.setHint("");
                            et_yanzhengma.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    }

                    tv_yanzhengma_type_choose.setText(mCheckTypeItemsName.get(mYanZhengTypeIndex));

                    // The entered code is cleared on every switch so a value typed for one check
                    // type is never submitted under another.
                    et_yanzhengma.setText("");

                    if (mYanZhengPopWindow != null) {
                        mYanZhengPopWindow.dismiss();
                    }
                }
            });
            View line_pop_bottom = item.findViewById(R.id.line_pop_bottom);
            line_pop_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
            item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
            return item;
        }
    }



    /** 将输入的信息用星号表示 */
    class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            public char charAt(int index) {
                // Every character is drawn as ● whatever was typed.
                return '\u25CF'; // 实心圆原点 ● ,还有其他的点，如 ·●★◎
                // This is the important part
            }

            /**
             * The length equals the source length, so cursor and selection positions still line up
             * with the real text.
             */
            public int length() {
                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }

    class BaoChiTimeAdapter extends BaseAdapter {

        private Context context;
        private List<String> datas;
        /**
         * -1 means no row is highlighted.
         */
        private int clickTemp = -1;
        private ImageView img_online_item_choose;

        public BaoChiTimeAdapter(Context context, ArrayList<String> datas) {
            this.context = context;
            this.datas = datas;
        }

        /**
         * This only stores the position. The caller must call notifyDataSetChanged for the
         * highlight to be redrawn.
         */
        public void setSeclection(int position) {
            clickTemp = position;
        }

        public List<String> getDatas() {
            return datas;
        }

        /**
         * Replacing the list does not refresh the view by itself.
         */
        public void setDatas(List<String> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View item = View.inflate(context, R.layout.pb_trade_set_online_list_item, null);
            TextView tv_item = (TextView) item.findViewById(R.id.tv_online_item);
            tv_item.setText(datas.get(position));
            img_online_item_choose = (ImageView) item.findViewById(R.id.img_online_item_choose);
            if (clickTemp == position) {
                tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                img_online_item_choose.setVisibility(View.VISIBLE);
            } else {
                tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                img_online_item_choose.setVisibility(View.GONE);
            }
            View line_online_bottom = item.findViewById(R.id.line_online_bottom);
            line_online_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
            item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
            return item;
        }
    }
}
