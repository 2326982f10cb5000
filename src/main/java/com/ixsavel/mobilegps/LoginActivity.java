/*
 * Login screen that posts the user ID and password to the server, stores the returned user on the
 * application and opens OEMMainActivity on success. onCreate runs initControl and then initData.
 * initData restores the remember-password and auto-login options from BaseSharedPreferences, and
 * when both are set it logs in at once with the restored credentials. Each option checkbox is an
 * ImageView whose tag holds the string "true" or "false": the judge methods flip that tag on a
 * tap, and the get methods read it unchanged once login succeeds. Only a successful reply saves
 * the options, the user name and the password (or an empty password).
 */
package com.ixsavel.mobilegps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsavel.base.BaseSharedPreferences;
import com.ixsavel.base.CustomProgressDialog;
import com.ixsavel.base.HttpPostThread;
import com.ixsavel.base.RException;
import com.ixsavel.dao.DaoOption;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.pojo.ResponseFlag;
import com.ixsavel.pojo.ResponseResult;
import com.ixsavel.pojo.UserInformation;
import com.ixsavel.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录Activity
 */
public class LoginActivity extends BaseActivity implements InitControl,
		View.OnClickListener {
	private EditText tb_userName, tb_pwd;
	private ImageView img_rember_pwd, img_auto_login;
	private Button btn_login;
	private BaseSharedPreferences bsf;
	/**
	 * These mirror the checkboxes. initData overwrites both from preferences, and both are re-read
	 * from the image tags after a successful login, so the tag is the value that gets saved.
	 */
	private boolean isRemberPwd = true, isAutoLogin;
	private LinearLayout ll_auto, ll_rember;
	private String userName, pwd;
	/**
	 * Progress dialog shown while the request runs; each callback path closes it.
	 */
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			handleEx(ex);
		}
	}

	public void initControl() {
		setTAG("LoginActivity");
		dialog=new CustomProgressDialog();
		tb_userName = (EditText) findViewById(R.id.tb_userName);
		tb_pwd = (EditText) findViewById(R.id.tb_pwd);
		img_rember_pwd = (ImageView) findViewById(R.id.img_rember_pwd);
		img_auto_login = (ImageView) findViewById(R.id.img_auto_login);
		btn_login = (Button) findViewById(R.id.btn_login);
		ll_auto = (LinearLayout) findViewById(R.id.ll_auto);
		ll_rember = (LinearLayout) findViewById(R.id.ll_rember);
		LinearLayout ll_userID = (LinearLayout) findViewById(R.id.ll_userID);
		LinearLayout ll_password = (LinearLayout) findViewById(R.id.ll_password);

		// Makes the two input rows' backgrounds partly transparent, using the shared alpha value
		// from BaseUtil.
		ll_userID.getBackground().setAlpha(BaseUtil.backGround_Alpha);
		ll_password.getBackground().setAlpha(BaseUtil.backGround_Alpha);
		btn_login.setOnClickListener(this);
		ll_rember.setOnClickListener(this);
		ll_auto.setOnClickListener(this);
	}

	public void initData() {
		bsf = new BaseSharedPreferences(this);
		// Missing keys default to false, so a first start shows both options unchecked and no
		// saved password.
		isAutoLogin = bsf.getBoolean("isAutoLogin", false);
		isRemberPwd = bsf.getBoolean("isRemberPwd", false);
		if (isRemberPwd == true) {
			img_rember_pwd.setTag("true");
			img_rember_pwd.setImageResource(R.drawable.checked);
		} else {
			img_rember_pwd.setTag("false");
			img_rember_pwd.setImageResource(R.drawable.check);
		}
		if (isAutoLogin == true) {
			img_auto_login.setTag("true");
			img_auto_login.setImageResource(R.drawable.checked);
		} else {
			img_auto_login.setTag("false");
			img_auto_login.setImageResource(R.drawable.check);
		}
		// The user name is always restored; the password is restored only when remember-password
		// was saved as true.
		userName = bsf.getString("userName", "");
		tb_userName.setText(userName);
		if (isRemberPwd) {
			pwd = bsf.getString("pwd", "");
			tb_pwd.setText(pwd);
		}
		// Auto-login needs the password to be remembered as well. LoginPost still stops with a
		// toast if either restored field is empty.
		if (isAutoLogin && isRemberPwd) {
			LoginPost();
		}
	}

	public void onClick(View v) {
		try {
			if (v.equals(btn_login)) {
				LoginPost();
			} else if (v.equals(ll_rember)) {
				isRemberPwd = judgeRemberPwdChecked(img_rember_pwd);
			} else if (v.equals(ll_auto)) {
				isAutoLogin = judgeAutoLoginChecked(img_auto_login);
			}
		} catch (Exception ex) {
			handleEx(ex);
		}
	}

	/**
	 * Reads the remember-password state from the tag without changing it. A missing tag counts as
	 * checked, the same way judgeRemberPwdChecked treats null as checked and unchecks it.
	 */
	private boolean getRemberPwdChecked(ImageView view) {
		boolean result = false;
		Object obj = view.getTag();
		if (obj == null || obj.equals("true")) {
			result = true;
		} else if (obj.equals("false")) {
			result = false;
		}
		return result;
	}

	/**
	 * Same read for auto-login, but here a missing tag counts as unchecked.
	 */
	private boolean getAutoLoginChecked(ImageView view) {
		boolean result = false;
		Object obj = view.getTag();
		if (obj == null || obj.equals("false")) {
			result = false;
		} else if (obj.equals("true")) {
			result = true;
		}
		return result;
	}

	/**
	 * Toggles the remember-password checkbox by flipping the tag string, swapping the drawable and
	 * returning the new state; e.g. tag "false" becomes "true", shows the checked image and
	 * returns true.
	 */
	private boolean judgeRemberPwdChecked(ImageView view) {
		boolean result = false;
		Object obj = view.getTag();
		if (obj == null || obj.equals("true")) {
			view.setTag("false");
			view.setImageResource(R.drawable.check);
			result = false;
		} else if (obj.equals("false")) {
			view.setTag("true");
			view.setImageResource(R.drawable.checked);
			result = true;
		}
		return result;
	}

	/**
	 * Auto-login toggle. A null tag is taken as unchecked, so the first tap turns it on.
	 */
	private boolean judgeAutoLoginChecked(ImageView view) {
		boolean result = false;
		Object obj = view.getTag();
		if (obj == null || obj.equals("false")) {
			view.setTag("true");
			view.setImageResource(R.drawable.checked);
			result = true;
		} else if (obj.equals("true")) {
			view.setTag("false");
			view.setImageResource(R.drawable.check);
			result = false;
		}
		return result;
	}

	/**
	 * Trims and validates both fields, then posts userID, password and osType to
	 * LoginApp_UserInfoOEM through HttpPostThread. The callback handles everything that follows
	 * the reply.
	 */
	private void LoginPost() {

		String userName = tb_userName.getText().toString().trim();
		if (userName == null || userName.equals("")) {
			BaseUtil.showToast(this, "账号不能为空");
			return;
		}
		String pwd = tb_pwd.getText().toString().trim();
		if (pwd == null || pwd.equals("")) {
			BaseUtil.showToast(this, "密码不能为空");
			return;
		}
		// Shown only after validation passes, so the early returns above never leave it open.
		dialog.show(this);

		HttpPostThread http = new HttpPostThread();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userID", userName));
		nvps.add(new BasicNameValuePair("password", pwd));
		nvps.add(new BasicNameValuePair("osType", "android"));

		http.start_Thread("LoginApp_UserInfoOEM", nvps,
				new HttpPostThread.PostUICallBack() {

					@Override
					public void postUICallBack(ResponseResult result) {
						// A null result closes the progress dialog and returns before the try, so
						// nothing is saved and no navigation happens.
						if (result == null) {
							dialog.close();
							return;
						}
						try {

							// Every failure below is thrown as RException: a failed transport, a
							// non-OK flag (whose content becomes the message) or a user with an
							// empty ID. handleEx reports it, and finally still closes the dialog.
							if (!result.getIsCorrect()) {
								throw new RException("网络不给力");
							}
							if (result.getResponse().getFlag() == ResponseFlag.OK) {
								UserInformation user = result
										.GetResponseObj(UserInformation.class);
								if (user.getUserID().equals("")) {
									throw new RException("登录失败");
								}
								// The user is stored on the application before the cached messages
								// are cleared and the next screen starts.
								getApp().setUserInfo(user);
							} else {
								throw new RException(result.getResponse()
										.getContent());
							}

							
							//删除上一个用户的缓存消息
							DaoOption.deleteCacheMessageShares(getApplicationContext());

							// Options and credentials are read from the views again here, so the
							// saved values are those on screen when the reply arrives, not when
							// the request was sent.
							isRemberPwd = getRemberPwdChecked(img_rember_pwd);
							isAutoLogin = getAutoLoginChecked(img_auto_login);
							bsf.saveBoolean("isRemberPwd", isRemberPwd);
							bsf.saveBoolean("isAutoLogin", isAutoLogin);
							String userName = tb_userName.getText().toString()
									.trim();
							String pwd = tb_pwd.getText().toString().trim();
							bsf.saveString("userName", userName);
							if (isRemberPwd) {
								bsf.saveString("pwd", pwd);
							} else {
								// With remember-password off, the stored password is overwritten
								// with an empty string, so the next initData leaves the field
								// blank.
								bsf.saveString("pwd", "");
							}
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this,
									OEMMainActivity.class);
							startActivity(intent);
							finish();

						}

						catch (Exception ex) {
							handleEx(ex);
						} finally {
							dialog.close();
						}
					}

				}, "正在登录");

	}
}
