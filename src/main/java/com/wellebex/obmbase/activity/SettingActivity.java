/*
 * Lets the user type or pick a server URL and open it. The list is filled from the "list" string
 * extra, and tapping an item copies it into the text field. The button initializes HSOBMManager
 * with the application context and opens the trimmed field text. The field is refilled from
 * HSOBMManager.webUrl on create and on every resume.
 */
package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.wellebex.obmbase.R;
import com.wellebex.obmbase.util.HSOBMManager;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity{
	private EditText url;
	private Button sure;
	private ListView listView;
	private List<String> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hsobm_setting_layout);
		// Views must be looked up first, since the three calls after it use the fields it sets.
		findViewById();
		setListView();
		setListen();
		setValue();
	}


	public void findViewById(){
		url=(EditText)findViewById(R.id.severUrl);
		sure=(Button)findViewById(R.id.sure);
		listView=(ListView)findViewById(R.id.listView);
	}

	public void setListen(){
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HSOBMManager.init(getApplicationContext());
				HSOBMManager.openOBM(SettingActivity.this, url.getText().toString().trim());
			}
		});
	}


	public void setValue(){

		url.setText(HSOBMManager.webUrl);
	}
	public void setListView(){
		listView.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1,getData()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(data!=null){
					url.setText(data.get(position));
				}
			}
		});
	}
	private List<String> getData(){
		// A missing extra becomes an empty list, so the adapter is never given null.
		data=getIntent().getStringArrayListExtra("list");
		if(data==null){
			data=new ArrayList<String>();
		}
		return data;
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(url!=null){
			setValue();
		}
	}
}
