/*
 * Sends usage reports for an app to a remote log endpoint. reportActive starts a LogTask thread,
 * which calls back into buildAndPostLog. That method gathers app version, carrier, device,
 * identifier, Wi-Fi MAC and cell details into form pairs, signs them with an MD5 over the sorted
 * pairs and the app key, and posts them with postForm, logging any error message that
 * parseResponse extracts. Static helpers also build an alert dialog or a progress dialog.
 */
package com.meizu.auth.log;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meizu.filetransfer.MAndroidHttpClient;
import com.meizu.util.device.Encoder;
import com.meizu.util.device.GameUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogManager {

	private static LogManager instance;

	private Context context;

	/**
	 * Keeps the application context rather than the caller's, so the singleton does not hold on to
	 * an activity; the context passed on the first call is the one kept.
	 */
	public static LogManager getInstance(Context context) {
		if (instance == null) {
			instance = new LogManager(context.getApplicationContext());
		}
		return instance;
	}

	private LogManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns at once; each call starts its own thread, and only types 1 and 6 lead to a post.
	 */
	public final void reportActive(String packageName, String appKey, String appId, int type) {
		new Thread(new LogTask(this, type, packageName, appKey, appId)).start();
	}

	/**
	 * Synchronized, so report threads started together build and post one at a time. Errors are
	 * only logged: nothing is returned or thrown.
	 */
	final synchronized void buildAndPostLog(String pkgName, String appKey, String appId, int actType, String actContent) {
		List params = new ArrayList();
		params.add(new Pair("app_id", appId));
		params.add(new Pair("uid", "0"));
		params.add(new Pair("app_package", pkgName));
		String versionName = GameUtils.getVersionName(pkgName, context);
		params.add(new Pair("version_name", versionName == null ? "" : versionName));
		params.add(new Pair("version_code", String.valueOf(GameUtils.getVersionCode(pkgName, context))));
		params.add(new Pair("active_content", actContent));
		params.add(new Pair("active_time", String.valueOf(System.currentTimeMillis())));

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// The carrier name falls back from the SIM operator to the network operator, then to an
		// empty string.
		String netType = tm.getSimOperatorName();
		if (TextUtils.isEmpty(netType))
			netType = tm.getNetworkOperatorName();
		if (TextUtils.isEmpty(netType)) {
			netType = "";
		}
		params.add(new Pair("net_type", netType));
		params.add(new Pair("actvie_type", String.valueOf(actType)));
		String deviceType = Build.DEVICE;
		if(TextUtils.isEmpty(deviceType)){
			deviceType = "";
		}
		params.add(new Pair("device_type", deviceType));
		String imei = GameUtils.getDeviceId(context);
		if(TextUtils.isEmpty(imei)){
			imei = "";
		}
		params.add(new Pair("imei", imei));
		
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String mac = wifiInfo.getMacAddress();
		// A null MAC becomes a placeholder text; the empty check after it only normalises a value
		// that is already empty.
		if (mac == null) {
			mac = "No Wifi Device";
		}
		if (TextUtils.isEmpty(mac)) {
			mac = "";
		}
		params.add(new Pair("wifi_mac", mac));
		String residence=GameUtils.getCellInfo(context);
		if(TextUtils.isEmpty(residence)){
			residence = "";
		}
		params.add(new Pair("residence", residence));
		
		// sign_type is added before signing but is skipped by buildSignString, as sign is, so the
		// signature covers every other pair.
		params.add(new Pair("sign_type", "md5"));
		params.add(new Pair("sign", signParams(params, appKey)));
		String url = getServerUrl() + "/game/log/createlog";
		try {
			String postReturn = postForm(url, params);
			if (!TextUtils.isEmpty(postReturn)) {
				String errorMessage = parseResponse(postReturn);
				if(errorMessage != null){
					Log.e("LogManager", errorMessage);
				}
				return;
			} else {
				Log.e("LogManager", "create log retrun null!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The vendor server's root, read on each call. The system property "gamecenter.server" points
	 * it at another host, such as a server on this machine for runs and tests.
	 */
	public static String getServerUrl() {
		return System.getProperty("gamecenter.server", "https://api.game.vendor.example");
	}

	/**
	 * Null means success (code 200 in the JSON body); otherwise the server's message, or the parse
	 * error's message when the body is not JSON or lacks either field.
	 */
	private static String parseResponse(String postReturn) {
		try{
			JSONObject jsonObject = new JSONObject(postReturn);
			final int code = jsonObject.getInt("code");
			if(code == 200){
				return null;
			}else{
				return jsonObject.getString("message");
			}
		}catch (JSONException e) {
			e.printStackTrace();
			return e.getMessage();
		}  
	}
	
	/**
	 * Returns the response body only for HTTP 200, with each line followed by a newline; any other
	 * status or failure is printed and gives null. Once created, the client is closed on every
	 * path.
	 */
	public static String postForm(String url,
			List<Pair<String, String>> params) {
		String httpAgent = "VENDOR";
		int httpTimeOut = 30 * 1000;
		MAndroidHttpClient httpClient = MAndroidHttpClient.newInstance(
				httpAgent, httpTimeOut, true);
		try {
			HttpPost post = new HttpPost(url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			for (Pair<String, String> pair : params) {
				nameValuePairs.add(new BasicNameValuePair(pair.first,
						pair.second));
			}
			// Pairs are sent URL-encoded in UTF-8, in list order.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs, "UTF-8");
			post.setEntity(entity);
			HttpResponse response = httpClient.execute(post);
			int code = response.getStatusLine().getStatusCode();
			if (code == 200) {
				InputStream in = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				StringBuffer buffer = new StringBuffer();
				String retMsg = null;
				while ((retMsg = br.readLine()) != null) {
					buffer.append(retMsg).append("\n");
				}
				in.close();
				return buffer.toString();
			} else {
				throw new Exception("server response code : " + code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.close();
			}
		}
		return null;
	}

	/**
	 * A null or empty charset falls back to the platform default; an unknown one becomes an
	 * unchecked RuntimeException naming it.
	 */
	private static byte[] getSignBytes(String signStr, String inputCharset) {
		if (inputCharset == null || "".equals(inputCharset))
			return signStr.getBytes();
		try {
			return signStr.getBytes(inputCharset);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(
					"MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + inputCharset);
		}
	}
	
	/**
	 * Sorts the keys, drops sign and sign_type, and joins the rest as key=value with '&'; the app
	 * key follows after ':'. The MD5 of the UTF-8 bytes is passed through Encoder.encode. Example:
	 * {b=2, a=1, sign_type=md5} with key K gives the source string a=1&b=2:K.
	 */
	private static String buildSignString(Map<String, String> paramsMap,
			String appkey) {
		List<String> keys = new ArrayList<String>();
		keys.addAll(paramsMap.keySet());
		Collections.sort(keys);
		StringBuilder prestr = new StringBuilder();
		for (String paramName : keys) {
			if (paramName.equals("sign") || paramName.equals("sign_type"))
				continue;
			Object paramValue = paramsMap.get(paramName);
			prestr.append("&").append(paramName).append("=")
					.append(paramValue.toString());
		}
		// Strips the '&' that the loop puts before the first pair.
		if (prestr.length() > 0
				&& prestr.toString().startsWith("&")) {
			prestr.delete(0, 1);
		}
		String md5Src = prestr.toString() + ":" + appkey;
		String encodingcharset = "utf-8";
		byte[] sbytes = Encoder.encode(GameUtils.md5(getSignBytes(md5Src, encodingcharset)));
		return new String(sbytes);
	}
	
	
	/**
	 * Copies the pairs into a map, so a repeated key keeps its last value.
	 */
	private static String signParams(List<Pair<String,String>> params, String appkey) {
		Map<String,String> paramsMap = new HashMap<String,String>();
		for(int i=0; i<params.size(); i++){
			paramsMap.put(params.get(i).first, params.get(i).second);
		}
		return buildSignString(paramsMap, appkey);
	}

	/**
	 * Shows the dialog before returning it. It is not cancelable, so back presses and outside taps
	 * do not dismiss it; a null title leaves it untitled.
	 */
	public static AlertDialog createAlertDialog(Context context, String title, String message, 
			String positiveButton, String negativeButton, 
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(title != null){
			builder.setTitle(title);
		}
		builder.setMessage(message).setPositiveButton(positiveButton, positiveListener);
		builder.setNegativeButton(negativeButton, negativeListener);
		if(cancelListener != null){
			builder.setOnCancelListener(cancelListener);
		}
		builder.setCancelable(false);
		return builder.show();
	}
	
	/**
	 * Builds a spinner dialog but does not show it, so the caller must call show(). A back press
	 * cancels it; touching outside does not.
	 */
	public static ProgressDialog createProgressDialog(Context context, String message){
		ProgressDialog progressDialog=new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

}
