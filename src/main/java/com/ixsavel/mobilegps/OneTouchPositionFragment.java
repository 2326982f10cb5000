/*
 * Home panel fragment that shows today's weather and fuel prices for a chosen city and links to
 * the tracking screens. initControl binds the views and must run first, since initData and both
 * loaders read tv_city and write into the bound views. Weather and prices come from the app-wide
 * cache when their date string equals today's, and otherwise from a background POST whose callback
 * fills the views and refreshes the cache. Choosing a new city in the province dialog saves it to
 * preferences and reloads both. Errors in setup, clicks and callbacks go to BaseUtil.handleEx with
 * this fragment's tag.
 */
package com.ixsavel.mobilegps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavel.adapter.AsynImageLoader;
import com.ixsavel.base.BaseSharedPreferences;
import com.ixsavel.base.HttpPostThread;
import com.ixsavel.base.ProvinceAreaDialog;
import com.ixsavel.base.RException;
import com.ixsavel.ilayer.IAreaCallBack;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.pojo.Area;
import com.ixsavel.pojo.OilPrice;
import com.ixsavel.pojo.ResponseFlag;
import com.ixsavel.pojo.ResponseResult;
import com.ixsavel.pojo.RunoWeather;
import com.ixsavel.utils.BaseUtil;
import com.ixsavel.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OneTouchPositionFragment extends Fragment implements InitControl,View.OnClickListener {
	private View view;

	private LinearLayout ll_carPosition;
	private LinearLayout ll_histroyPlay;
	private LinearLayout ll_realTrace;
	private LinearLayout ll_nearSearch;
	private LinearLayout ll_weather;
	private LinearLayout ll_city;
	private LinearLayout ll_oilcity;
	private LinearLayout ll_oil;
	
	/**
	 * Each fuel price is spread over three text views. The first view of each group gets a dot
	 * appended after its value, and the other two show their values as given.
	 */
	private TextView tv_number901;
	private TextView tv_number902;
	private TextView tv_number903;

	private TextView tv_number931;
	private TextView tv_number932;
	private TextView tv_number933;

	private TextView tv_number971;
	private TextView tv_number972;
	private TextView tv_number973;

	private TextView tv_number01;
	private TextView tv_number02;
	private TextView tv_number03;
	
	private ImageView img_weather;
	private TextView tv_weather;
	private TextView tv_temperature;
	private TextView tv_todayDate;
	private TextView tv_city;
	
	/**
	 * Application object holding the weather and oil price caches shared with other screens; the
	 * main menu's logout path clears them.
	 */
	private GISApp app; 
	private BaseSharedPreferences bsf;
	
	private String TAG = "OneTouchPositionFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_one_touch_position, null, false);
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			BaseUtil.handleEx(getActivity(), TAG, ex);
		}
		return view;
	}

	@Override
	public void initControl() {
		img_weather=(ImageView)view.findViewById(R.id.img_weather);
		tv_weather=(TextView)view.findViewById(R.id.tv_weather);
		tv_temperature=(TextView)view.findViewById(R.id.tv_temperature);
		tv_todayDate=(TextView)view.findViewById(R.id.tv_todayDate);
		tv_city=(TextView)view.findViewById(R.id.tv_city);
				
		tv_number901=(TextView)view.findViewById(R.id.tv_number901);
		tv_number902=(TextView)view.findViewById(R.id.tv_number902);
		tv_number903=(TextView)view.findViewById(R.id.tv_number903);

		tv_number931=(TextView)view.findViewById(R.id.tv_number931);
		tv_number932=(TextView)view.findViewById(R.id.tv_number932);
		tv_number933=(TextView)view.findViewById(R.id.tv_number933);

		tv_number971=(TextView)view.findViewById(R.id.tv_number971);
		tv_number972=(TextView)view.findViewById(R.id.tv_number972);
		tv_number973=(TextView)view.findViewById(R.id.tv_number973);

		tv_number01=(TextView)view.findViewById(R.id.tv_number01);
		tv_number02=(TextView)view.findViewById(R.id.tv_number02);
		tv_number03=(TextView)view.findViewById(R.id.tv_number03);
		
		ll_carPosition=(LinearLayout)view.findViewById(R.id.ll_carPosition);
		ll_histroyPlay=(LinearLayout)view.findViewById(R.id.ll_histroyPlay);
		ll_realTrace=(LinearLayout)view.findViewById(R.id.ll_realTrace);
		ll_nearSearch=(LinearLayout)view.findViewById(R.id.ll_nearSearch);
		ll_weather=(LinearLayout)view.findViewById(R.id.ll_weather);
		ll_city=(LinearLayout)view.findViewById(R.id.ll_city);
		ll_oilcity=(LinearLayout)view.findViewById(R.id.ll_oilcity);
		ll_oil=(LinearLayout)view.findViewById(R.id.ll_oil);

		// The same background alpha is applied to six panels, while the car-position and city
		// panels keep their own backgrounds.
		ll_histroyPlay.getBackground().setAlpha(BaseUtil.backGround_Alpha);
		ll_realTrace.getBackground().setAlpha(BaseUtil.backGround_Alpha);
		ll_nearSearch.getBackground().setAlpha(BaseUtil.backGround_Alpha);
		ll_weather.getBackground().setAlpha(BaseUtil.backGround_Alpha);
		ll_oilcity.getBackground().setAlpha(BaseUtil.backGround_Alpha);
		ll_oil.getBackground().setAlpha(BaseUtil.backGround_Alpha);

		ll_carPosition.setOnClickListener(this);
		ll_histroyPlay.setOnClickListener(this);
		ll_realTrace.setOnClickListener(this);
		ll_nearSearch.setOnClickListener(this);
		ll_city.setOnClickListener(this);
		img_weather.setOnClickListener(this);
		
		// Application and preferences are fetched after all view lookups but before initData,
		// which reads both.
		app= (GISApp)getActivity().getApplication();
		bsf = new BaseSharedPreferences(this.getActivity());
	}

	@Override
	public void initData() {
		// The chosen city persists under RunoCity with a fixed default. It is written into tv_city
		// first because both loaders send tv_city's text as the city parameter.
		String city = bsf.getString("RunoCity", "青岛");
		tv_city.setText(city);
		
		RunoWeather weather=app.getRunoWeather();
		OilPrice  op= app.getOilPrice();
		
		// Reuse cached weather and oil prices only if they are from today
		String strDate = DateUtil.getCurrentDate("yyyy/MM/dd");
		if(weather!=null && weather.getDate()!=null && weather.getDate().equals(strDate))
		{
			tv_todayDate.setText(weather.getDate());
			tv_temperature.setText(weather.getTemperature());
			tv_weather.setText(weather.getWeather());
			
			AsynImageLoader loader = new AsynImageLoader();
			loader.showImageViewAsyn(img_weather,weather.getDayPictureUrl(), R.drawable.weather_01);
		}
		else
		{
			loadWeatherPost();
		}
		
		if(op!=null && op.getDate()!=null && op.getDate().equals(strDate))
		{
			tv_number901.setText(op.getOil901()+".");
			tv_number902.setText(op.getOil902());
			tv_number903.setText(op.getOil903());

			tv_number931.setText(op.getOil931()+".");
			tv_number932.setText(op.getOil932());
			tv_number933.setText(op.getOil933());

			tv_number971.setText(op.getOil971()+".");
			tv_number972.setText(op.getOil972());
			tv_number973.setText(op.getOil973());

			tv_number01.setText(op.getOil001()+".");
			tv_number02.setText(op.getOil002());
			tv_number03.setText(op.getOil003());
		}
		else
		{
			loadOilPricePost();
		}
		
	}

	@Override
	public void onClick(View v) {
		try{
			// The intent variable declared under the first case stays in scope for the later
			// cases, which reuse it, so that first case must keep its declaration above them.
			switch (v.getId()) {
			case R.id.ll_carPosition:
				Intent intent = new Intent(getActivity(),CarLocationActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_realTrace:
				intent = new Intent(getActivity(),RealRouteActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_histroyPlay:
				intent = new Intent(getActivity(),HistoryPlayActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_nearSearch:
				intent = new Intent(getActivity(),NearSearchActivity.class);
				startActivity(intent);
				break;
			// Tapping the weather icon forces a fresh weather request regardless of the cached
			// date.
			case R.id.img_weather:
				this.loadWeatherPost();
				break;
			case R.id.ll_city:
				
				ProvinceAreaDialog dialog = new ProvinceAreaDialog(getActivity(), null,
						new IAreaCallBack() {
							@Override
							public void getResult(Area obj) {
								tv_city.setText(obj.getName());
								bsf.saveString("RunoCity", obj.getName());
								loadWeatherPost();
								loadOilPricePost();
							}
						}, "关闭", "请选择省市");
					dialog.show();
					
				break;
			default:
				break;
			}
		}catch(Exception e){
			BaseUtil.handleEx(getActivity(),TAG, e);
		}
	} 

	/**
	 * Posts a GetWeather request for the city in tv_city. A null result is ignored. A failed call
	 * or a response flag other than OK becomes an RException reported through handleEx, thrown
	 * before any view or cache is touched. Only an OK response updates the views and replaces the
	 * cached weather.
	 */
	private void loadWeatherPost() {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city",tv_city.getText().toString()));
		
		HttpPostThread http = new HttpPostThread();
		http.start_Thread("GetWeather", params, new HttpPostThread.PostUICallBack() {
			@Override
			public void postUICallBack(ResponseResult rr) {
				if (rr != null) {
					try {
						if (rr.getIsCorrect()) {
							if (rr.getResponse().getFlag() == ResponseFlag.OK) {
								RunoWeather weather = rr.GetResponseObj(RunoWeather.class);
								tv_todayDate.setText(weather.getDate());
								tv_temperature.setText(weather.getTemperature());
								tv_weather.setText(weather.getWeather());
								
								AsynImageLoader loader = new AsynImageLoader();
								loader.showImageViewAsyn(img_weather,weather.getDayPictureUrl(), R.drawable.weather_01);
								
								// Caching the weather with its own date lets a later initData on
								// the same day reuse it instead of posting again.
								app.setRunoWeather(weather);
							} else {
								throw new RException(rr.getResponse()
										.getContent());
							}
						} else {
							throw new RException("网络不给力");
						}
					} catch (Exception e) {
						BaseUtil.handleEx(getActivity(), TAG, e);
					}
				}
			}
		}, "加载天气");

	}

	/**
	 * Same flow as loadWeatherPost, but for GetOilPrice: only an OK response fills the twelve
	 * price views and replaces the cached OilPrice. A null result is ignored, and errors go to
	 * handleEx.
	 */
	private void loadOilPricePost() {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city",tv_city.getText().toString()));
		
		HttpPostThread http = new HttpPostThread();
		http.start_Thread("GetOilPrice", params, new HttpPostThread.PostUICallBack() {
			@Override
			public void postUICallBack(ResponseResult rr) {
				if (rr != null) {
					try {
						if (rr.getIsCorrect()) {
							if (rr.getResponse().getFlag() == ResponseFlag.OK) {

								OilPrice op = rr.GetResponseObj(OilPrice.class);
								//加载油价
								tv_number901.setText(op.getOil901()+".");
								tv_number902.setText(op.getOil902());
								tv_number903.setText(op.getOil903());

								tv_number931.setText(op.getOil931()+".");
								tv_number932.setText(op.getOil932());
								tv_number933.setText(op.getOil933());

								tv_number971.setText(op.getOil971()+".");
								tv_number972.setText(op.getOil972());
								tv_number973.setText(op.getOil973());

								tv_number01.setText(op.getOil001()+".");
								tv_number02.setText(op.getOil002());
								tv_number03.setText(op.getOil003());
								
								app.setOilPrice(op);
							} else {
								throw new RException(rr.getResponse()
										.getContent());
							}
						} else {
							throw new RException("网络不给力");
						}
					} catch (Exception e) {
						BaseUtil.handleEx(getActivity(), TAG, e);
					}
				}
			}
		}, "加载油价");

	}
	 
	
}
