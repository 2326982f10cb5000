/*
 * Lets the user choose a search term, either typed in or picked from 47 preset keyword labels, and
 * forwards it with a position to SearchResultActivity. initData copies the location label and the
 * lat and lon floats from the launching intent, and startNearsearch passes the same two numbers on
 * under new keys. A single onClick receives every click and tells the back button, the search
 * button and the keyword labels apart.
 */
package com.ixsavel.mobilegps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixsavel.ilayer.InitControl;
import com.ixsavel.utils.BaseUtil;

/**
 * Registered as the click listener for every keyword label and both buttons. No other listener
 * exists in this class.
 */
public class SearchContentActivity extends BaseActivity implements
		View.OnClickListener,InitControl {

	// 搜索控件
	private TextView tv_searchKey_1, tv_searchKey_2, tv_searchKey_3,
			tv_searchKey_4, tv_searchKey_5, tv_searchKey_6, tv_searchKey_7,
			tv_searchKey_8, tv_searchKey_9, tv_searchKey_10,tv_searchKey_11,tv_searchKey_12,
			tv_searchKey_13,tv_searchKey_14,tv_searchKey_15,tv_searchKey_16,tv_searchKey_17,
			tv_searchKey_18,tv_searchKey_19,tv_searchKey_20,tv_searchKey_21,tv_searchKey_22,
			tv_searchKey_23,tv_searchKey_24,tv_searchKey_25,tv_searchKey_26,tv_searchKey_27,
			tv_searchKey_28,tv_searchKey_29,tv_searchKey_30,tv_searchKey_31,tv_searchKey_32,
			tv_searchKey_33,tv_searchKey_34,tv_searchKey_35,tv_searchKey_36,tv_searchKey_37,
			tv_searchKey_38,tv_searchKey_39,tv_searchKey_40,tv_searchKey_41,tv_searchKey_42,
			tv_searchKey_43,tv_searchKey_44,tv_searchKey_45,tv_searchKey_46,tv_searchKey_47;
	private ImageButton ibtnBack;
	private EditText et_searchcontent;
	private Button btnSearch;
	/**
	 * Shows the locationType text from the intent. It gets no click listener, so it never starts a
	 * search.
	 */
	private TextView tv_location;
	// 当前位置
	private String locationstr;
	/**
	 * Filled from the intent in initData and forwarded unchanged by startNearsearch. Each is 0 if
	 * the intent lacked that value.
	 */
	private float latValue, lonValue;
	
	/**
	 * initControl must run first, because initData writes into tv_location, which initControl
	 * looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_content);
		  try {
		      initControl();
		      initData();
		    } catch (Exception e) {
		      this.handleEx(e);
		    }
	}

	/**
	 * The order of checks matters. Button extends TextView, so testing instanceof TextView first
	 * would treat the search button as a keyword label and search for its caption. The ImageButton
	 * back button is not a TextView.
	 */
	@Override
	public void onClick(View v) {
		try{
			if(v.equals(ibtnBack)){
				finish();
			}else if(v.equals(btnSearch)){
				// Input is trimmed, so text made only of spaces counts as empty. For example, "
				// " shows the prompt toast and starts nothing.
				String searchKey=this.et_searchcontent.getText().toString().trim();
				if("".equalsIgnoreCase(searchKey)){
					BaseUtil.showToast(this,"请输入搜索内容");
					return;
				}else{
					startNearsearch(searchKey);
				}
			}else if(v instanceof TextView){
				// The label's text is copied into the box, so the field shows what was searched,
				// and that text is then used as is, without trimming.
				TextView text=(TextView)v;
				String strContent=text.getText().toString();
				et_searchcontent.setText(strContent);
				startNearsearch(strContent);
			}
		}catch(Exception e){
			this.handleEx(e);
		}
	}
	
	  /**
	   * 初始化控件
	   */
	  @Override
	  public void initControl() {
			// Looks up all 47 labels, then the back button, input box, search button and location
			// label, then attaches the listeners. If an id is missing, findViewById returns null
			// and setOnClickListener throws, and onCreate passes that to handleEx.
			this.setTAG("SearchContentActivity");
			// 搜索控件
			tv_searchKey_1 = (TextView) this.findViewById(R.id.tv_searchKey_1);
			tv_searchKey_2 =(TextView)this.findViewById(R.id.tv_searchKey_2);
			tv_searchKey_3=(TextView)this.findViewById(R.id.tv_searchKey_3);
			tv_searchKey_4=(TextView)this.findViewById(R.id.tv_searchKey_4);
			tv_searchKey_5=(TextView)this.findViewById(R.id.tv_searchKey_5);
			tv_searchKey_6=(TextView)this.findViewById(R.id.tv_searchKey_6);
			tv_searchKey_7=(TextView)this.findViewById(R.id.tv_searchKey_7);
			tv_searchKey_8=(TextView)this.findViewById(R.id.tv_searchKey_8);
			tv_searchKey_9=(TextView)this.findViewById(R.id.tv_searchKey_9);
			tv_searchKey_10=(TextView)this.findViewById(R.id.tv_searchKey_10);
			tv_searchKey_11=(TextView)this.findViewById(R.id.tv_searchKey_11);
			tv_searchKey_12=(TextView)this.findViewById(R.id.tv_searchKey_12);
			tv_searchKey_13=(TextView)this.findViewById(R.id.tv_searchKey_13);
			tv_searchKey_14=(TextView)this.findViewById(R.id.tv_searchKey_14);
			tv_searchKey_15=(TextView)this.findViewById(R.id.tv_searchKey_15);
			tv_searchKey_16=(TextView)this.findViewById(R.id.tv_searchKey_16);
			tv_searchKey_17=(TextView)this.findViewById(R.id.tv_searchKey_17);
			tv_searchKey_18=(TextView)this.findViewById(R.id.tv_searchKey_18);
			tv_searchKey_19=(TextView)this.findViewById(R.id.tv_searchKey_19);
			tv_searchKey_20=(TextView)this.findViewById(R.id.tv_searchKey_20);
			tv_searchKey_21=(TextView)this.findViewById(R.id.tv_searchKey_21);
			tv_searchKey_22=(TextView)this.findViewById(R.id.tv_searchKey_22);
			tv_searchKey_23=(TextView)this.findViewById(R.id.tv_searchKey_23);
			tv_searchKey_24=(TextView)this.findViewById(R.id.tv_searchKey_24);
			tv_searchKey_25=(TextView)this.findViewById(R.id.tv_searchKey_25);
			tv_searchKey_26=(TextView)this.findViewById(R.id.tv_searchKey_26);
			tv_searchKey_27=(TextView)this.findViewById(R.id.tv_searchKey_27);
			tv_searchKey_28=(TextView)this.findViewById(R.id.tv_searchKey_28);
			tv_searchKey_29=(TextView)this.findViewById(R.id.tv_searchKey_29);
			tv_searchKey_30=(TextView)this.findViewById(R.id.tv_searchKey_30);
			tv_searchKey_31=(TextView)this.findViewById(R.id.tv_searchKey_31);
			tv_searchKey_32=(TextView)this.findViewById(R.id.tv_searchKey_32);
			tv_searchKey_33=(TextView)this.findViewById(R.id.tv_searchKey_33);
			tv_searchKey_34=(TextView)this.findViewById(R.id.tv_searchKey_34);
			tv_searchKey_35=(TextView)this.findViewById(R.id.tv_searchKey_35);
			tv_searchKey_36=(TextView)this.findViewById(R.id.tv_searchKey_36);
			tv_searchKey_37=(TextView)this.findViewById(R.id.tv_searchKey_37);
			tv_searchKey_38=(TextView)this.findViewById(R.id.tv_searchKey_38);
			tv_searchKey_39=(TextView)this.findViewById(R.id.tv_searchKey_39);
			tv_searchKey_40=(TextView)this.findViewById(R.id.tv_searchKey_40);
			tv_searchKey_41=(TextView)this.findViewById(R.id.tv_searchKey_41);
			tv_searchKey_42=(TextView)this.findViewById(R.id.tv_searchKey_42);
			tv_searchKey_43=(TextView)this.findViewById(R.id.tv_searchKey_43);
			tv_searchKey_44=(TextView)this.findViewById(R.id.tv_searchKey_44);
			tv_searchKey_45=(TextView)this.findViewById(R.id.tv_searchKey_45);
			tv_searchKey_46=(TextView)this.findViewById(R.id.tv_searchKey_46);
			tv_searchKey_47=(TextView)this.findViewById(R.id.tv_searchKey_47);
			
			ibtnBack=(ImageButton)this.findViewById(R.id.ibtnBack);
			et_searchcontent=(EditText)this.findViewById(R.id.et_searchcontent);
			btnSearch=(Button)this.findViewById(R.id.btnSearch);
			tv_location = (TextView) findViewById(R.id.tv_location);
			// Every label shares onClick, which reads the tapped label's text rather than its id,
			// so the search term is whatever the layout shows.
			tv_searchKey_1.setOnClickListener(this);
			tv_searchKey_2.setOnClickListener(this);
			tv_searchKey_3.setOnClickListener(this);
			tv_searchKey_4.setOnClickListener(this);
			tv_searchKey_5.setOnClickListener(this);
			tv_searchKey_6.setOnClickListener(this);
			tv_searchKey_7.setOnClickListener(this);
			tv_searchKey_8.setOnClickListener(this);
			tv_searchKey_9.setOnClickListener(this);
			tv_searchKey_10.setOnClickListener(this);
			tv_searchKey_11.setOnClickListener(this);
			tv_searchKey_12.setOnClickListener(this);
			tv_searchKey_13.setOnClickListener(this);
			tv_searchKey_14.setOnClickListener(this);
			tv_searchKey_15.setOnClickListener(this);
			tv_searchKey_16.setOnClickListener(this);
			tv_searchKey_17.setOnClickListener(this);
			tv_searchKey_18.setOnClickListener(this);
			tv_searchKey_19.setOnClickListener(this);
			tv_searchKey_20.setOnClickListener(this);
			tv_searchKey_21.setOnClickListener(this);
			tv_searchKey_22.setOnClickListener(this);
			tv_searchKey_23.setOnClickListener(this);
			tv_searchKey_24.setOnClickListener(this);
			tv_searchKey_25.setOnClickListener(this);
			tv_searchKey_26.setOnClickListener(this);
			tv_searchKey_27.setOnClickListener(this);
			tv_searchKey_28.setOnClickListener(this);
			tv_searchKey_29.setOnClickListener(this);
			tv_searchKey_30.setOnClickListener(this);
			tv_searchKey_31.setOnClickListener(this);
			tv_searchKey_32.setOnClickListener(this);
			tv_searchKey_33.setOnClickListener(this);
			tv_searchKey_34.setOnClickListener(this);
			tv_searchKey_35.setOnClickListener(this);
			tv_searchKey_36.setOnClickListener(this);
			tv_searchKey_37.setOnClickListener(this);
			tv_searchKey_38.setOnClickListener(this);
			tv_searchKey_39.setOnClickListener(this);
			tv_searchKey_40.setOnClickListener(this);
			tv_searchKey_41.setOnClickListener(this);
			tv_searchKey_42.setOnClickListener(this);
			tv_searchKey_43.setOnClickListener(this);
			tv_searchKey_44.setOnClickListener(this);
			tv_searchKey_45.setOnClickListener(this);
			tv_searchKey_46.setOnClickListener(this);
			tv_searchKey_47.setOnClickListener(this);
			ibtnBack.setOnClickListener(this);
			btnSearch.setOnClickListener(this);
	  }

	  @Override
	  public void initData() {
			Intent intent = this.getIntent();
			// getExtras returns null when the launcher added no extras. The getString call below
			// would then throw into onCreate's handleEx, leaving latValue and lonValue at 0.
			Bundle data = intent.getExtras();
			tv_location.setText(data.getString("locationType"));
			// Bundle.getFloat returns 0 when the key is absent or holds a value of another type,
			// so the launcher must put floats under lat and lon.
			latValue = data.getFloat("lat");
			lonValue = data.getFloat("lon");
	  }
	
	/**
	 * 引导到搜索结果页面
	 */
	public void startNearsearch(String content) {
		// The outgoing keys differ from the incoming ones: latvalue, lonvalue and searchKey are
		// what SearchResultActivity receives.
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("latvalue", latValue);
		intent.putExtra("lonvalue", lonValue);
		intent.putExtra("searchKey", content);
		// This page is not finished, so going back returns here with the term still in the box.
		startActivity(intent);
	}
}
