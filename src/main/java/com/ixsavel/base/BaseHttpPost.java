/*
 * Sends one form-encoded POST to the fixed BaseUtil.PostUrl and wraps the reply in a
 * ResponseResult. Each caller value is JSON-encoded with Gson first, and a svcName field naming
 * the service is added last. An HTTP 200 gives the body with a success flag. Any other status
 * gives the status code as text with a failure flag. A new client is built for each call, with
 * sixty-second connect and read timeouts. Errors are reported through BaseUtil.handleEx and then
 * rethrown.
 */
package com.ixsavel.base;

import android.content.Context;

import com.google.gson.Gson;
import com.ixsavel.pojo.ResponseResult;
import com.ixsavel.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class BaseHttpPost {
	private String TAG = "HttpPostUtil";
	private Context context;
	private ResponseResult objResult;

	// 连接超时和 Socket 超时参数
	private HttpParams httpParameters;
	// 设置连接超时时间
	int timeoutConnection = 60000;
	// 设置socket 超时时间
	int timeoutSocket = 60000;

	public ResponseResult postExecute(String svcName, List<NameValuePair> params) throws Exception{
		try {
			// 1、HttpPost对象，需要加入请求参数
			List<NameValuePair> tmpParams = new ArrayList<NameValuePair>();

			Gson gson = new Gson();
			for (int i = 0; i < params.size(); i++) {
				NameValuePair param = params.get(i);
				// toJson on a String adds JSON quotes and escapes. A value abc therefore goes out
				// as "abc", quotes included, before form encoding.
				NameValuePair jsonParam = new BasicNameValuePair(param.getName(),
						gson.toJson(param.getValue()));
				tmpParams.add(jsonParam);

			}

			NameValuePair paramService = new BasicNameValuePair("svcName",
					svcName);
			tmpParams.add(paramService);

			HttpPost mHttpPost = new HttpPost(BaseUtil.PostUrl);

			HttpEntity httpentity = new UrlEncodedFormEntity(tmpParams, "UTF-8");

			mHttpPost.setEntity(httpentity);
			// 3、创建HttpClient对象
			HttpClient httpclient = new DefaultHttpClient();
			// The timeouts are written into the client's own params object, so they must be set
			// before execute for this request to use them.
			httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			// 4、执行发送
			HttpResponse httpResponse = httpclient.execute(mHttpPost);
			// 5、解析返回数据
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				objResult = new ResponseResult(strResult, true);
			} else {
				String strResult = "";
				// For a 404 reply strResult becomes "404", and the caller receives it with the
				// failure flag.
				strResult += httpResponse.getStatusLine().getStatusCode();
				objResult = new ResponseResult(strResult, false);
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception ex) {

			BaseUtil.handleEx(context, svcName, ex);
			// Because the error is rethrown, HttpPostThread's catch sees it and its callback
			// receives a null result.
			throw ex;// 让异常往上抛
		}
		return objResult;
	}

}
