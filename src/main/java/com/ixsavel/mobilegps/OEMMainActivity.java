/*
 * Main menu screen: on creation it wires every menu panel to one click handler and runs a
 * once-a-day version check, and each click then opens another screen, places a call, starts an
 * update or logs out. initControl must run before initData and onClick, because both use the
 * preferences object it creates and onClick compares views against the panels it looks up.
 * Exceptions from setup and from clicks are passed to handleEx rather than propagated.
 */
package com.ixsavel.mobilegps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.View;
import android.widget.LinearLayout;

import com.ixsavel.base.BaseSharedPreferences;
import com.ixsavel.base.UpdateBusiness;
import com.ixsavel.dao.DaoOption;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.utils.BaseUtil;
import com.ixsavel.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class OEMMainActivity extends BaseActivity implements InitControl,View.OnClickListener{

	/**
	 * Preferences store holding the last version-check date and the auto-login flag; it is created
	 * in initControl, so it stays null until that runs.
	 */
	private BaseSharedPreferences bsf; 
	LinearLayout ll_carLocation;
	LinearLayout ll_realRoute;
	LinearLayout ll_historyPlay;
	LinearLayout ll_exit;
	LinearLayout ll_nearSearch;
	LinearLayout ll_oneKeyHelp;
	LinearLayout ll_abc;
	LinearLayout ll_resetPassword;
	LinearLayout ll_onlineUpdate;
	LinearLayout ll_info;
	LinearLayout ll_menu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_oemmain);
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			this.handleEx(ex);
		}

	}

	/**
	 * Looks up the eleven panels and registers this activity as the click listener for each. A
	 * missing id makes findViewById return null and throw on setOnClickListener, which onCreate
	 * then hands to handleEx.
	 */
	@Override
	public void initControl() {
		this.setTAG("OEMMainActivity");
		bsf = new BaseSharedPreferences(this);
		ll_carLocation = (LinearLayout) findViewById(R.id.ll_carLocation); 
		ll_realRoute = (LinearLayout) findViewById(R.id.ll_realRoute);
		ll_historyPlay = (LinearLayout) findViewById(R.id.ll_historyPlay);
		ll_exit = (LinearLayout) findViewById(R.id.ll_exit);
		ll_nearSearch = (LinearLayout) findViewById(R.id.ll_nearSearch);
		ll_oneKeyHelp = (LinearLayout) findViewById(R.id.ll_oneKeyHelp);
		ll_abc = (LinearLayout) findViewById(R.id.ll_abc);
		ll_resetPassword = (LinearLayout) findViewById(R.id.ll_resetPassword);
		ll_onlineUpdate = (LinearLayout) findViewById(R.id.ll_onlineUpdate);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		
		ll_carLocation.setOnClickListener(this);
		ll_realRoute.setOnClickListener(this);
		ll_historyPlay.setOnClickListener(this);
		ll_exit.setOnClickListener(this);
		ll_nearSearch.setOnClickListener(this);
		ll_oneKeyHelp.setOnClickListener(this);
		ll_abc.setOnClickListener(this);
		ll_resetPassword.setOnClickListener(this);
		ll_onlineUpdate.setOnClickListener(this);
		ll_info.setOnClickListener(this);
		ll_menu.setOnClickListener(this);
		
	}

	@Override
	public void initData()
	{
		String currentVer = BaseUtil.getVersionName(OEMMainActivity.this);
		String sysVer = this.getApp().getUserInfo().getCurrent_Version();
		String currentDate = DateUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
		
		// Check for updates at most once a day when the installed version differs from the server's
		if (!currentVer.equals(sysVer)) 
		{ 
			// The stored date uses the same yyyy-MM-dd pattern as currentDate, so plain string
			// equality means the check already ran today; the default only matters before the
			// first save.
			String lastCheckVersionDate = bsf.getString("lastCheckVersionDate", "2014-01-01"); 
			if (lastCheckVersionDate.equals(currentDate) == false) {
				UpdateBusiness softUpdate = new UpdateBusiness(OEMMainActivity.this);
				softUpdate.updateVersionPost();
			}
		}
		// Saved on every initData, even when the versions match and no check ran, so it records
		// the last day this screen opened.
		bsf.saveString("lastCheckVersionDate", currentDate);

	}

	/**
	 * Dispatches on the clicked panel by comparing the view against each field in turn; a view
	 * matching none of them does nothing.
	 */
	@Override
	public void onClick(View v)
	{
		try{
			if(v.equals(ll_carLocation))
			{
				Intent intent = new Intent();
				intent.setClass(OEMMainActivity.this, CarLocationActivity.class);
				OEMMainActivity.this.startActivity(intent);
			}
			else if(v.equals(ll_realRoute))
			{
				Intent intent = new Intent();
				intent.setClass(OEMMainActivity.this, RealRouteActivity.class);
				OEMMainActivity.this.startActivity(intent);
			}
			else if(v.equals(ll_historyPlay))
			{
				Intent intent = new Intent();
				intent.setClass(OEMMainActivity.this, HistoryPlayActivity.class);
				OEMMainActivity.this.startActivity(intent);
			}
			else if(v.equals(ll_nearSearch))
			{
				Intent intent = new Intent();
				intent.setClass(OEMMainActivity.this, NearSearchActivity.class);
				OEMMainActivity.this.startActivity(intent);
			}
			else if(v.equals(ll_oneKeyHelp))
			{
				// Builds a tel: URI from the current user's configured number and starts a direct
				// call intent, with no dial screen in between.
				Uri uri = Uri.parse("tel:" + this.getCurrentUserInfo().getOneKey_PhoneNo());
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, this.getPackageName());
				startActivity(intent);
			}
			else if(v.equals(ll_abc))
			{
				// The URL and a title string reach BaseWebViewActivity through the strUrl and
				// strInfo extras, the same keys the settings fragment uses for its help page.
				Intent intent = new Intent(OEMMainActivity.this, BaseWebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("strUrl", BaseUtil.WeiZhangUrl);
				bundle.putString("strInfo", "违章查询");
				intent.putExtras(bundle);
				OEMMainActivity.this.startActivity(intent);
			}
			else if(v.equals(ll_resetPassword))
			{
				Intent intent = new Intent();
				intent.setClass(OEMMainActivity.this, UpdatePWDActivity.class);
				OEMMainActivity.this.startActivity(intent);
			}
			else if(v.equals(ll_onlineUpdate))
			{
				// Same update request as the daily check in initData, but triggered by hand and
				// marked with setHand(true) before posting.
				UpdateBusiness softUpdate = new UpdateBusiness(OEMMainActivity.this);
				softUpdate.setHand(true);
				softUpdate.updateVersionPost();
			}
			else if(v.equals(ll_exit))
			{
				// Logout: clears auto-login, drops the app-wide cached oil price, user and
				// weather, and deletes cached message shares. It then finishes every activity the
				// app tracks and finally this one.
				bsf.saveBoolean("isAutoLogin", false);
				this.getApp().setOilPrice(null);
				this.getApp().setUserInfo(null);
				this.getApp().setRunoWeather(null);
				
				DaoOption.deleteCacheMessageShares(getApplicationContext());
				
				// The list may be null, so it is checked before each tracked activity is closed.
				List<BaseActivity> listActivity = this.getApp().getListActivity();
				if(listActivity != null)
				{
					for (BaseActivity act : listActivity) {
						act.finish();
					}
				}
				this.finish();
				 
			}
			else if(v.equals(ll_info))
			{
				 Intent intent = new Intent();
				 intent.setClass(OEMMainActivity.this, MessageShareFragment.class);
				 OEMMainActivity.this.startActivity(intent);
			}
			else if(v.equals(ll_menu))
			{
				Intent intent = new Intent();
				intent.setClass(OEMMainActivity.this, FirstMainActivity.class);
				OEMMainActivity.this.startActivity(intent);
			}
		}catch(Exception e){
			this.handleEx(e);
		}
	}
}
