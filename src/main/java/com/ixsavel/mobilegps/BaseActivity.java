/*
 * Common base for the app's activities. On creation it drops the title bar and passes itself to
 * the GISApp application object, and it offers shortcuts to that object's user info. A
 * per-activity TAG, empty until setTAG is called, labels the exceptions passed to
 * BaseUtil.handleEx.
 */
package com.ixsavel.mobilegps;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.ixsavel.pojo.UserInformation;
import com.ixsavel.utils.BaseUtil;

public class BaseActivity extends Activity {
	private GISApp App;
	private String TAG = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The cast requires the manifest's application class to be GISApp, or it throws
		// ClassCastException.
		App = (GISApp) getApplication();
		App.setActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public GISApp getApp() {
		return App;
	}

	public String getTAG() {
		return TAG;
	}

	public void setTAG(String tAG) {
		TAG = tAG;
	}
	
	public UserInformation getCurrentUserInfo(){
		return App.getUserInfo();
	}
	public void setCurrentUserInfo(UserInformation currentUserInfo){
		App.setUserInfo(currentUserInfo);
	}

	public void handleEx(Exception ex) {
		BaseUtil.handleEx(this, TAG, ex);
	}
}
