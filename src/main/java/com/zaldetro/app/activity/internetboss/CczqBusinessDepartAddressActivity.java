/*
 * Loads a fixed remote HTTPS page into this screen's WebView with UTF-8 as the default text
 * encoding. Password saving, form-data saving, file access and JavaScript are all turned off
 * before loading. The WebView background is fully transparent, so the layout's background shows
 * through.
 */
package com.zaldetro.app.activity.internetboss;

import android.graphics.Color;
import android.webkit.WebView;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.syvitix.androidCCZQ.R;

/**
 * 营业部地址
 * 
 */
public class CczqBusinessDepartAddressActivity extends AbstractBaseActivity {

	@Override
	public void initView() {
		titleId = R.string.title_detail_address;
		setContentView(R.layout.cczq_business_department_address_layout);
		WebView companyInfoWeb = (WebView) findViewById(R.id.cczq_id_business_depart_address);
        companyInfoWeb.getSettings().setDefaultTextEncodingName("utf-8");
        companyInfoWeb.getSettings().setSavePassword(false);// 保存密码
        companyInfoWeb.getSettings().setAllowFileAccess(false);// 允许访问文件
        companyInfoWeb.getSettings().setJavaScriptEnabled(false);// 是否需要支持js
        companyInfoWeb.getSettings().setSaveFormData(false);// 保存表单数据
        companyInfoWeb.setBackgroundColor(Color.argb(0, 0, 0, 0));//设置背景色为透明
        companyInfoWeb.loadUrl("https://www.broker.example/business/Info/node_info.html");
	}

}
