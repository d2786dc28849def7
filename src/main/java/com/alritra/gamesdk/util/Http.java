/*
 * Static helpers for a game SDK that build and send HTTP requests, split query strings, read
 * device and network identifiers, and apply small text and cipher transforms. Callers pass request
 * parameters as a Bundle. encodeUrl turns String and Number values into a query string for GET.
 * For other methods, openUrl writes a multipart body, while opennewUrl and openhttpsUrl send a
 * url-encoded form through Apache HttpClient. createUrlEncryptCode signs a Bundle from its sorted
 * String entries and writes the result back under "code". The device-id helpers share one
 * SharedPreferences file named after the app package, reached through SDKWrapper's context, so a
 * stored non-empty id is returned before any telephony lookup.
 */
package com.alritra.gamesdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alritra.gamesdk.api.SDKWrapper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class Http {
	/**
	 * Log tag used with SDKLog throughout openUrl.
	 */
	public static final String TAG = "AlriTraHttp";
	protected static boolean ENABLE_LOG = true;
	/**
	 * Only String values are written, and each part is a header, a blank line, the value and then
	 * a boundary line, so the caller must write the opening boundary itself. Example: {a:"1"} with
	 * boundary B gives Content-Disposition: form-data; name="a" CRLF CRLF 1 CRLF --B CRLF. A null
	 * Bundle gives "".
	 */
	public static String encodePostBody(Bundle parameters, String boundary) {
		if (parameters == null)
			return "";
		StringBuilder sb = new StringBuilder();

		for (String key : parameters.keySet()) {
			Object parameter = parameters.get(key);
			if (!(parameter instanceof String)) {
				continue;
			}
			sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n" + "\r\n" + parameter);
			sb.append("\r\n" + "--" + boundary + "\r\n");
		}
		return sb.toString();
	}

	/**
	 * Joins the String entries in sorted key order as k=v pairs, DES-encodes the result with
	 * AlriTraUtil, hashes that with MD5Util, and stores the hash in the caller's Bundle under
	 * "code". Example: {b:"2", a:"1", n:5} signs "a=1&b=2", and n is skipped because it is not a
	 * String. Calling this twice on the same Bundle also signs the earlier "code" entry.
	 */
	public static String createUrlEncryptCode(Bundle parameters) {
		if (parameters == null)
			return "";
		
		StringBuilder buffer = new StringBuilder();
		Set<String> keys = parameters.keySet();
		boolean first = true;
		// The array is sized from the key set, so every key fits before sorting.
		String paramKeyArr[] = new String[keys.size()];
		int i = 0;
		for (String key : keys) {
			paramKeyArr[i++] = key;
		}
		// Sorting makes the signed string independent of Bundle iteration order; String order
		// compares UTF-16 units, so "B" sorts before "a".
		Arrays.sort(paramKeyArr);

		for (String key : paramKeyArr) {
			if (parameters.get(key) instanceof String) {
				// The first-entry flag keeps a leading "&" out of the signed string.
				if (first){
					first = false;
				}else{
					buffer.append("&");
				}
				buffer.append(key + "=" + parameters.getString(key));
			}
		}
		String url_create_code = buffer.toString();
		
		SDKLog.d("AlriTra", "signStr = " + url_create_code);
		String desString = AlriTraUtil.desEncodeString(url_create_code);
		SDKLog.d("AlriTra", "signStr2 = " + desString);
		String code = MD5Util.MD5(desString);
		// This mutates the Bundle that was passed in, so a later request built from it carries the
		// code parameter.
		parameters.putString("code", code);
		return code;
	}

	/**
	 * Delegates to JSONUtil; this class adds no handling of its own.
	 */
	public static JSONObject parseJson(String response) {
		return JSONUtil.parseJson(response);
	}
	
	/**
	 * Only String and Number values are kept, in Bundle iteration order (not sorted), and both key
	 * and value are URL-encoded. Example: {q:"a b", n:3} gives q=a+b and n=3 joined by "&". Values
	 * of other types, including null, are logged and skipped, and a null Bundle gives "".
	 */
	public static String encodeUrl(Bundle parameters){
		if (parameters == null){
			return "";
		}
		boolean first = true;
		StringBuilder buffer = new StringBuilder();
		Set<String> keys = parameters.keySet();
		Log.d("AlriTra   ...", "request args size = " + parameters.toString());
		Log.d("AlriTra   ...", "request args is = " + keys.size());
		for (String key : keys) {
			Object object = parameters.get(key);
			if (object instanceof String || object instanceof Number) {
				if (!first){
					buffer.append("&");
				}else{
					first = false;
				}
				// Numbers go through toString, so 3 becomes "3" and 2.5 becomes "2.5".
				buffer.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(parameters.get(key).toString()));
			}else{
				Log.d("AlriTra   ...", "request key is = " + key);
				// 在写入参数构造期间忽略不正确参数类型
			}
		}
		Log.d("AlriTra", "request args is = " + buffer);
		return buffer.toString();
	}
	
	/**
	 * Splits on "&" and then on the first "=" only, so "a=b=c" maps a to "b=c". Pieces without "="
	 * are dropped, a repeated key keeps its last value, and null input gives an empty Bundle.
	 */
	public static Bundle decodeUrl(String s) {
		Bundle params = new Bundle();
		if (s != null) {
			String array[] = s.split("&");
			for (String parameter : array) {
				String v[] = parameter.split("=", 2);
				if (v.length == 2) {
					params.putString(URLDecoder.decode(v[0]),
							URLDecoder.decode(v[1]));
				}
			}
		}
		return params;
	}

	// parse URL from string
	public static Bundle parseUrl(String url) {
		// A malformed URL yields an empty Bundle instead of an exception.
		try {
			URL u = new URL(url);
			Bundle b = decodeUrl(u.getQuery());
			// The fragment is merged after the query, so on a shared key the fragment value wins;
			// a missing query or fragment is null, which decodeUrl turns into an empty Bundle.
			b.putAll(decodeUrl(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}

	
	/**
	 * 读取响应失败时返回错误流内容，其他异常时返回异常信息
	 * @param accept 非空时作为 Accept 请求头
	 */
	public static String openUrl(String url, String method, Bundle params, String accept) throws MalformedURLException, IOException {
		// 判断连接类型，及发送的数据内容
		if (method.equals("GET") && params != null) {
			// For GET, parameters travel in the query string; for any other method they are
			// written into the body below.
			String msg = encodeUrl(params);
			url = url + "?" + msg;
		}

		SDKLog.d(TAG, method + " URL: " + url);
		if (params != null) {
			SDKLog.d(TAG, "Params is " + params.toString());
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The User-Agent is the runtime's http.agent property followed by the SDK version from
		// AlriTraUtil.
		String ua = System.getProperties().getProperty("http.agent") + " AlriTra Android SDK " + AlriTraUtil.getSDKVer();
		conn.setRequestProperty("User-Agent", ua);
		// accept must not be null; an empty string leaves the Accept header unset.
		if (!accept.equals("")) {
			conn.setRequestProperty("Accept", accept);
		}
		// Connect and read each time out after 8000 ms.
		conn.setConnectTimeout(8000);
		conn.setReadTimeout(8000);

		// Any method other than "GET" is sent as a multipart POST, and params must be non-null
		// here because its key set is iterated.
		if (!method.equals("GET")) {
			// 开启上传输入及接收结果信息
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 设置请求类型
			conn.setRequestMethod("POST");
			// 增加文件请求头
			String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2z";
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
			// 添加头信息
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();

			OutputStream outStream = new BufferedOutputStream(conn.getOutputStream());

			// 写参数
			StringBuffer contentBody = new StringBuffer("--" + BOUNDARY);

			// The first pass writes every non-byte[] value through append(Object), so a null value
			// is sent as the text "null". Each part ends with the boundary and no trailing CRLF;
			// the next part supplies the leading CRLF.
			for (String key : params.keySet()) {
				Object obj = params.get(key);
				if (obj instanceof byte[]) {
					continue;
				}
				contentBody.append("\r\n");
				contentBody.append("Content-Disposition: form-data; name=\"");
				contentBody.append(key + "\"");
				contentBody.append("\r\n");
				contentBody.append("\r\n");
				contentBody.append(obj);
				contentBody.append("\r\n");
				contentBody.append("--");
				contentBody.append(BOUNDARY);

			}
			
			SDKLog.d("alritra", "contentBody:" + contentBody.toString());
			outStream.write(contentBody.toString().getBytes("utf-8"));

			// 写字节（图像）
			for (String key : params.keySet()) {
				Object obj = params.get(key);

				if (!(obj instanceof byte[])) {
					continue;
				}

				contentBody.setLength(0);
				contentBody.append("\r\n");
				contentBody.append("Content-Disposition:form-data; name=\"");
				contentBody.append(key + "\"; ");
				contentBody.append("filename=\"");
				contentBody.append(key);
				contentBody.append("\"");
				contentBody.append("\r\n");
				contentBody.append("Content-Type:application/octet-stream");
				contentBody.append("\r\n\r\n");

				outStream.write(contentBody.toString().getBytes("utf-8"));
				outStream.write((byte[]) obj);

				contentBody.setLength(0);
				contentBody.append("--");
				contentBody.append(BOUNDARY);
				outStream.write(contentBody.toString().getBytes("utf-8"));
			}

			contentBody.setLength(0);
			contentBody.append("--\r\n" + "--" + BOUNDARY + "--\r\n");
			outStream.write(contentBody.toString().getBytes("utf-8"));

			outStream.write(("\r\n" + "--" + BOUNDARY + "--\r\n").getBytes("utf-8"));

			outStream.flush();
			outStream.close();
		}

		String response = "";
		// If the input stream throws FileNotFoundException (as HttpURLConnection does for error
		// statuses such as 404) or another IOException, the error stream is read instead. Any
		// other exception returns its message. An IOException while reading the error stream
		// itself propagates to the caller.
		try {
			// 获取返回值
			response = read(conn.getInputStream());
		} catch (FileNotFoundException e) {
			response = read(conn.getErrorStream());
		} catch (IOException e) {
			response = read(conn.getErrorStream());
		} catch (Exception e) {
			response = e.getMessage();
		}
		SDKLog.d(TAG, ":Response:" + response);
		return response;
	}

	public static String opennewUrl(String Url, String method, Bundle params, String file)
			throws MalformedURLException, IOException {// Url 路径 method 请求方式
														// Same request shape as openUrl but through Apache
														// HttpClient: GET appends the encoded query, and
														// other methods send a UTF-8 url-encoded form.
														// Returns the body only on status 200, null for any
														// other status, and rethrows network errors after
														// printing them.
														Log.d("alritra request url is ", Url);
		HttpGet get = null;
		HttpPost post = null;
		if (method.equals("GET")) {
			Log.d("sina request parameters is  httppppp", "" + params);
			String parameters = encodeUrl(params);
			String url = Url + "?" + parameters;
			get = new HttpGet(url);
		} else {
			post = new HttpPost(Url);
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			for (String key : params.keySet()) {
				// Objects.toString with a null default keeps a null Bundle value as a null pair
				// value instead of the text "null".
				String bundle_element = Objects.toString(params.get(key), null);
				formparams.add(new BasicNameValuePair(key, bundle_element));
			}
			try {
				post.setEntity(new UrlEncodedFormEntity(formparams, HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		// A fresh client per call with 8000 ms socket and connect timeouts; it is shut down in the
		// finally block.
		HttpClient client = new DefaultHttpClient();
		client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 8000);
		client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 8000);

		try {
			HttpResponse response = null;
			if (method.equals("GET")) {
				response = client.execute(get);
			} else {
				response = client.execute(post);
			}
			int statusCode = response.getStatusLine().getStatusCode();
			// Only 200 counts as success, so 201 or 204 also fall through to the null return.
			if (statusCode == HttpStatus.SC_OK) {
				try {
					StringBuilder builder = new StringBuilder();
					BufferedReader buffer = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					// readLine drops line terminators, so a body "a\nb" comes back as "ab".
					for (String s = buffer.readLine(); s != null; s = buffer.readLine()) {
						builder.append(s);
					}
					String newresultstr = builder.toString(); 
					Log.d("alritra new http", "response: " + newresultstr);
					return newresultstr;

				} catch (IOException e) {
					throw e;
				}
			} else {
				Log.i("HttpStatus.SC_OK NOT", "response code: " + statusCode + ", response content:"
						+ response.getEntity().getContent());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw e;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The finally block runs even on the early return, so the connection manager is always
			// shut down and the client is not reused.
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	public static String openhttpsUrl(String Url, String method, Bundle params, String file)
			throws MalformedURLException, IOException {// Url 路径 method 请求方式
														// Mirrors opennewUrl but executes through a client
														// whose scheme registry holds only https on port
														// 443, with a single-connection manager.
														Log.d("alritra request url is ", Url);
		HttpGet get = null;
		HttpPost post = null;
		if (method.equals("GET")) {
			Log.d("https request parameters is  httppppp", "" + params);
			String parameters = encodeUrl(params);
			String url = Url + "?" + parameters;
			get = new HttpGet(url);
		} else {
			post = new HttpPost(Url);
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			for (String key : params.keySet()) {
				String bundle_element = Objects.toString(params.get(key), null);
				formparams.add(new BasicNameValuePair(key, bundle_element));
			}
			try {
				post.setEntity(new UrlEncodedFormEntity(formparams, HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		DefaultHttpClient client = new DefaultHttpClient();
		SchemeRegistry registry = new SchemeRegistry();
		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier(hostnameVerifier);
		registry.register(new Scheme("https", socketFactory, 443));
		SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
		// The second client reuses the first client's params, and the timeouts below are set
		// through it.
		DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 8000);
		httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 8000);
		try {
			HttpResponse response = null;
			if (method.equals("GET")) {
				response = httpClient.execute(get);
			} else {
				response = httpClient.execute(post);
			}
			// A non-200 status returns null without reading the entity.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				try {
					StringBuilder builder = new StringBuilder();
					BufferedReader buffer = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					for (String s = buffer.readLine(); s != null; s = buffer.readLine()) {
						builder.append(s);
					}
					String newresultstr = builder.toString(); // 读取返回来的内容
					Log.d("alritra new https", "response: " + newresultstr);
					return newresultstr;

				} catch (IOException e) {
					throw e;
				}
			} else {
				Log.d("HttpStatus.SC_OK NOT", "response: ");

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw e;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return null;
	}

	/**
	 * A null stream returns "". Lines are joined without separators using the default charset and
	 * a 1024-char buffer, and the stream is closed after a full read.
	 */
	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(in), 1024);
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			sb.append(line);
		}
		in.close();
		return sb.toString();
	}

	// 判断当前网络是否可用
	public static boolean checkNetwork(Activity mActivity) {
		// Returns false when the connectivity service is missing or no network is active;
		// otherwise it reports whether the active network is available.
		ConnectivityManager cwjManager = (ConnectivityManager) mActivity.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager == null) {
			return false;
		}
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
	
	/** 获取运营商信息 */
	public static String getLocalSimOperator(Context context) {
		// Without READ_PHONE_STATE this returns "", and otherwise the SIM's operator code from
		// TelephonyManager.
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return mTelephonyMgr.getSimOperator();
		} else {
			return "";
		}
	}

	/** 获取网络数据信息 */
	public static String getLocalNetworkTypeName(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns "" when no network is active, else the type name such as "WIFI" or "MOBILE".
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	/** 获取手机的设备号，优先使用本地保存的值 */
	public static String getLocalDeviceId(Context context) {
		// A non-empty stored id wins. Otherwise the telephony device id is used when the
		// permission is granted, or else a random UUID with the dashes removed (32 hex
		// characters). The result is saved, so a generated id stays fixed across later calls even
		// if the permission is granted afterwards.
		if(!TextUtils.isEmpty(getImei())) {
			return getImei();
		}
		String imei = null;
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = mTelephonyMgr.getDeviceId();
		}else {
			imei = UUID.randomUUID().toString().replace("-", "");
		}
		saveImei(imei);
		return imei;
	}

	/** 保存imei	 */
	private static void saveImei(String imei) {
		// Depends on SDKWrapper already holding a context; apply writes asynchronously, so the
		// value is visible in memory at once but persisted later.
		Context mApp = SDKWrapper.getInstance().getContext();
		SharedPreferences.Editor  share = mApp.getSharedPreferences(mApp.getPackageName(),
						Activity.MODE_PRIVATE).edit();
		share.putString("imei",imei);
		share.apply();
	}

	/** 获取本地imei	 */
	private static String getImei() {
		// Returns "" when nothing is stored, which getLocalDeviceId treats as absent.
		Context mApp = SDKWrapper.getInstance().getContext();
		SharedPreferences 	share  = mApp.getSharedPreferences(mApp.getPackageName(),
				Activity.MODE_PRIVATE);
		return		share.getString("imei","");
	}


	/** 获取手机的IMSI信息 */
	public static String getLocalImsi(Context context) {
		// Subscriber id (IMSI) when READ_PHONE_STATE is granted, else "".
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return mTelephonyMgr.getSubscriberId();
		}else {
			return "";
		}
	}

	public static String getSimIccId(Context mContext){
		// SIM serial number (ICCID) under the same permission rule, else "".
		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager manager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getSimSerialNumber();
		}else {
			return "";
		}
	}

	/**
	 * Each getEncrypt method reads the raw id and passes it through getEncryptValue, so a missing
	 * id yields "" rather than a ciphertext of an empty string.
	 */
	public static String getEncryptDeviceId(Context mContext){
		return getEncryptValue(getLocalDeviceId(mContext));
	}

	public static String getEncryptIMSI(Context mContext){
		return getEncryptValue(getLocalImsi(mContext));
	}

	public static String getEncryptICCID(Context mContext){
		return getEncryptValue(getSimIccId(mContext));
	}

	public static String getEncryptAndroidId(Context context){
		return getEncryptValue(getLocalAndroidId(context));
	}

	/**
	 * A null or empty value short-circuits to "" before any DES encoding.
	 */
	private static String getEncryptValue(String value){
		if(TextUtils.isEmpty(value))
			return "";
		return AlriTraUtil.desEncodeString(value);
	}

    /**
     * Reads Settings.Secure.ANDROID_ID; no permission check applies here.
     */
    public static String getLocalAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

	private String getFunctionInfo() {
		// 获取线程的堆栈信息。
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		// Walks the current stack and returns the first frame that is not native, not in Thread
		// and not in this class, formatted with file, method, line and thread name and id; it
		// returns "" when no frame qualifies.
		if (null == stacks) {
			return "";
		}
		for (StackTraceElement stack : stacks) {
			if (true == stack.isNativeMethod()) {
				continue;
			}
			if (stack.getClassName().equals(Thread.class.getName())) {
				continue;
			}
			if (stack.getClassName().equals(this.getClass().getName())) {
				continue;
			}
			// 串和组装相应的功能
			return "[文件：" + stack.getFileName()
					// 获取文件名
					+ " 方法:" + stack.getMethodName()
					// 获取方法名。
					+ " 第" + stack.getLineNumber()
					// 获取第几行
					+ "行 线程：" + Thread.currentThread().getName() + "("
					+ Thread.currentThread().getId() + "):] ";// 线程名+id，然后堆栈信息返回
		}
		return "";
	}

	
	/**
	 * 通过rot13变换，只对a-z/A-Z字符做移位，其他字符保持不变
	 */
	public static String rot13(final String oldString) {
		final CharArrayWriter charOutStream = new CharArrayWriter();
		final char[] chars = oldString.toCharArray();
		for (char c : chars) {
			// The range check uses the lowercase form, but the shift applies to the original char,
			// so case is kept. Example: 'a' becomes 'n', 'N' becomes 'A', and '5' is unchanged.
			// Applying it twice restores the input.
			char lower = Character.toLowerCase(c);
			if (lower >= 'a' && lower <= 'm') {
				c += 13;
			} else if (lower >= 'n' && lower <= 'z') {
				c -= 13;
			}
			charOutStream.append(c);
		}
		return charOutStream.toString();
	}
	
	/**
	 * 通过rot47变换，只对ASCII码表33-126字符做移位,其他字符保持不变，涵盖范围比rot13要广
	 */
	public static String rot47(final String oldString) {
		final CharArrayWriter charOutStream = new CharArrayWriter();
		final char[] chars = oldString.toCharArray();
		for (char c : chars) {
			// Chars 33 ('!') to 79 ('O') move up 47, and 80 ('P') to 126 ('~') move down 47.
			// Example: 'A' (65) becomes 'p' (112). Applying it twice restores the input, and
			// characters outside the range pass through.
			if (c >= '!' && c <= 'O') {
				c += 47;
			} else if (c >= 'P' && c <= '~') {
				c -= 47;
			}
			charOutStream.append(c);
		}
		return charOutStream.toString();
	}

	/**
	 * 通过DES加密
	 */
	public static byte[] desEncrypt(byte[] src, String key) throws Exception {
		// DESKeySpec takes the first 8 bytes of key.getBytes() in the default charset; a key
		// shorter than 8 bytes throws InvalidKeyException. The "DES" transformation uses the
		// provider's default mode and padding.
		SecureRandom sr = new SecureRandom();
		byte rawKeyData[] = key.getBytes();
		DESKeySpec dks = new DESKeySpec(rawKeyData);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
		return cipher.doFinal(src);
	}
	
	/**
	 * Inverse of desEncrypt: the same key string and the same provider defaults are needed to
	 * recover the bytes.
	 */
	public static byte[] desDecrypt(byte[] src, String key) throws Exception {
		SecureRandom sr = new SecureRandom();
		// 从原始密匙数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(dks);
		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance("DES");
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);
		// 正式执行解密操作
		return cipher.doFinal(src);
	}

	/**
	 * A null object becomes an empty JSON string, and anything else is its toString quoted and
	 * escaped. Example: 5 gives "5", and a"b gives "a\"b".
	 */
	public static String objectToJson(Object ob) {
		StringBuilder json = new StringBuilder();
		if (ob == null) {
			json.append("\"\"");
		} else {
			json.append(JSONObject.quote(ob.toString()));
		}
		return json.toString();
	}

	/**
	 * Every element becomes a quoted string through objectToJson. Example: [1, null] gives
	 * ["1",""]. A null or empty list gives "[]".
	 */
	public static String listToJson(List<?> list) {
		StringBuilder json = new StringBuilder();
		json.append("[");
		if (list != null && list.size() > 0) {
			for (Object obj : list) {
				json.append(objectToJson(obj));
				json.append(",");
			}
			// Each element is followed by a comma, so overwriting the last character with ']'
			// removes the trailing comma and closes the array.
			json.setCharAt(json.length() - 1, ']');
		} else {
			json.append("]");
		}
		return json.toString();
	}

}
