/*
 * Lets the user pick a file under the app's data directory with PbFileSelectorSettings, load its
 * text into an edit box and write the edited text back. The choose button opens the selector, and
 * the result arrives in onActivityResult, which stores the path in mFilePath, shows it and loads
 * the file through readFile. The confirm button then writes the edit box content to that same path
 * with saveFile and shows a toast with the outcome. Saving depends on this order: until a
 * selection has come back, mFilePath is empty and confirm does nothing.
 */
package com.galrero.pbmobile.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.utils.fileselector.PbFileSelectorSettings;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PbEditAddressTestActivity extends PbBaseActivity implements View.OnClickListener
{
    private static final String TAG = "PbEditAddressTestActivity";
    private View llayout_sys_addr;
    private View ind_my_system_address_head;
    private ImageView img_public_head_left_back;
    private TextView tv_public_head_middle_name;
    private EditText edit_content;
    private TextView txt_path;
    private Button btn_choose, btn_confirm;
    /**
     * Empty until the file selector returns a selection; the confirm branch checks it before
     * saving.
     */
    String mFilePath = "";

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_edit_system_address_activity);
        initView();
        initData();
    }

    private void initView() {
        llayout_sys_addr = findViewById(R.id.llayout_sys_addr);
        ind_my_system_address_head = findViewById(R.id.ind_my_system_address_head);

        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText("编辑文件");
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        edit_content = (EditText) findViewById(R.id.edit_content);

        btn_choose = (Button) findViewById(R.id.btn_choose);
        btn_choose.setOnClickListener(this);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        txt_path = (TextView) findViewById(R.id.txt_path);

        // The strings passed to PbThemeManager are color keys looked up by the theme manager, not
        // literal colors.
        PbThemeManager.getInstance().setBackgroundColor(llayout_sys_addr, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColor(ind_my_system_address_head, "c_2_1");
        PbThemeManager.getInstance().setTextColor(tv_public_head_middle_name, "c_1_4");
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.img_public_head_left_back:
                finish();
                break;

            case R.id.btn_choose:
            {
                PbFileSelectorSettings settings = new PbFileSelectorSettings();
                // The selector is rooted at the app's data directory, with a trailing slash added
                // to the absolute path, and allows up to two selections.
                settings.setRootPath(this.getDataDir().getAbsolutePath() + "/")//选择路径
                        .setMaxFileSelect(2)//最大选择个数
                        .setTitle("请选择文件夹")//标题
                        .setThemeColor("#3700B3")
                        .show(this);
            }
                break;

            case R.id.btn_confirm:
            {
                // An empty path or an empty edit box returns silently with no toast, so empty text
                // is never written to the file.
                if(TextUtils.isEmpty(mFilePath) == true)
                {
                    return;
                }

                String content = edit_content.getText().toString();
                if(TextUtils.isEmpty(content) == true)
                {
                    return;
                }

                // saveFile returns false on any exception, which picks the failure toast instead
                // of the success toast.
                if(saveFile(content, mFilePath) == true)
                {
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
                break;
        }
    }

    /**
     * 文件浏览器返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of BACK_WITH_SELECTIONS is handled and requestCode is not checked;
        // any other result keeps the previous path and text.
        if (resultCode == PbFileSelectorSettings.BACK_WITH_SELECTIONS)
        {
            // The path is read as one string from the extra named FILE_PATH_LIST_REQUEST and
            // replaces any earlier path.
            mFilePath = data.getStringExtra(PbFileSelectorSettings.FILE_PATH_LIST_REQUEST);

            txt_path.setText(mFilePath);

            // readFile gives an empty string for a missing file, a zero-length file or a read
            // error, so in those cases the edit box is cleared.
            String content = readFile(mFilePath);
            if(TextUtils.isEmpty(content))
            {
                content = "";
            }
            edit_content.setText(content);
        }
    }

    private void initData()
    {
    }

    /**
     * Returns the file's bytes decoded as a String, or an empty string when the file does not
     * exist, has length zero or reading throws an IOException.
     */
    private String readFile(String filePath)
    {
        File file = new File(filePath);
        if(file.exists() == false)
        {
            return "";
        }

        // 文件长度
        long length = file.length();
        // 空文件直接返回
        if(length <= 0)
        {
            return "";
        }

        try
        {
            BufferedInputStream in = null;
            StringBuilder strContent = null;
            String content = null;
            in = new BufferedInputStream(new FileInputStream(file));
            // The buffer is sized from in.available() and filled by a single read call before the
            // stream is closed.
            byte[] temp = new byte[in.available()];

            in.read(temp);
            in.close();

            // new String(byte[]) decodes with the platform default charset.
            strContent = new StringBuilder(new String(temp));
            content = strContent.toString();
            return content;
        } catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Opens the path with FileOutputStream, which replaces any existing content, and writes
     * content.getBytes() in the platform default charset. The finally block closes the stream even
     * when write throws; any exception from opening, writing or closing is caught and returns
     * false.
     */
    private boolean saveFile(String content, String filePath)
    {
        try
        {
            FileOutputStream outStream = new FileOutputStream(filePath);
            try
            {
                outStream.write(content.getBytes());
            }
            finally
            {
                outStream.close();
            }

            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
