/*
 * Detail screen for a searched place that copies name, address, city, phone number and postcode
 * from the launching intent's extras into text views.
 */
package com.ixsavel.mobilegps;

import android.os.Bundle;
import android.widget.TextView;

import com.ixsavel.ilayer.InitControl;

public class PoiSearchDetailActivity extends BaseActivity implements InitControl {

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_search_detail);
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			handleEx(ex);
		}
	}

	/**
	 * Requires the intent to carry an extras bundle; without one, getExtras() returns null, the
	 * first lookup throws, and onCreate hands the exception to handleEx. Each missing or null
	 * extra shows a fixed placeholder text, and present values of any type are shown through
	 * toString().
	 */
	@Override
	public void initControl() {
		setTAG("PoiSearchDetail");
		setTitle(R.string.applicationLabel);

		TextView tv_poiName = (TextView) findViewById(R.id.tv_poiName);
		TextView tv_poiAddress = (TextView) findViewById(R.id.tv_poiAddress);
		TextView tv_poiCity = (TextView) findViewById(R.id.tv_poiCity);
		TextView tv_poiPhoneNumber = (TextView) findViewById(R.id.tv_poiPhoneNumber);
		TextView tv_poiPostCode = (TextView) findViewById(R.id.tv_poiPostCode); 
		
		if(getIntent().getExtras().get("name")==null)
		{
			tv_poiName.setText("无");
		}else
		{
			tv_poiName.setText(getIntent().getExtras().get("name").toString());
		}
		
		if(getIntent().getExtras().get("address")==null)
		{
			tv_poiAddress.setText("无");
		}else
		{
			tv_poiAddress.setText(getIntent().getExtras().get("address").toString());
		}
		
		if(getIntent().getExtras().get("city")==null)
		{
			tv_poiCity.setText("无");
		}else
		{
			tv_poiCity.setText(getIntent().getExtras().get("city").toString());
		}
		
		if(getIntent().getExtras().get("phoneNum")==null)
		{
			tv_poiPhoneNumber.setText("无");
		}else
		{
			tv_poiPhoneNumber.setText(getIntent().getExtras().get("phoneNum").toString());
		}
		
		if(getIntent().getExtras().get("postCode")==null)
		{
			tv_poiPostCode.setText("无");
		}else
		{
			tv_poiPostCode.setText(getIntent().getExtras().get("postCode").toString());
		}
		
	}

	/**
	 * Nothing to load here, because all data comes from the intent in initControl.
	 */
	@Override
	public void initData() {
	}
}
