/*
 * Sends the app's HTTP requests and turns the JSON the server returns into entity objects, lists
 * and maps. The GET and form-POST helpers each build a fresh Apache HttpClient and return the
 * response body only on status 200; on failure some return null and others a sentinel string such
 * as "-1". The parsing methods take that body string, read it with org.json, copy named keys into
 * entity setters and mostly catch their own exceptions, so a bad body gives an empty or partly
 * filled result instead of an error. A caller fetches first, checks for null or the sentinel, then
 * passes the body to the matching parser. The shared state is the static safe list and the
 * application-wide user object, which the two social-login parsers change in place.
 */
package com.android.ymyj.dao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.ymyj.entity.AdverManagaInfo;
import com.android.ymyj.entity.EvaluationInfo;
import com.android.ymyj.entity.EventsInfo;
import com.android.ymyj.entity.FactoryBusinessInfo;
import com.android.ymyj.entity.FactoryInfo;
import com.android.ymyj.entity.H_ADInfo;
import com.android.ymyj.entity.H_FactoryInfo;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.entity.PricesInfo;
import com.android.ymyj.entity.ProductAndFactoryInfo;
import com.android.ymyj.entity.ProductInfo;
import com.android.ymyj.entity.RetailInfo;
import com.android.ymyj.entity.Retail_ADInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no fields of their own, so one can be created for each call; only the static safe
 * list is shared among instances.
 */
public class NetWorkerService {
	/**
	 * One list shared by every instance and by the static accessors below; it is null until
	 * setSafe is called, and in this class only getSafe reads it.
	 */
	private static List<String> safe;

	/**
	 * 获取json格式服务器返回的数据
	 * 
	 * @param url
	 *            服务器地址
	 * @return
	 */
	public String getJsonData(String url) {

		// Stays null unless the server answers 200, so null covers both a non-200 status and a
		// thrown exception; callers cannot tell the two apart.
		String jsonData = null;
		try {
			// 客户端连接
			HttpClient client = new DefaultHttpClient();
			// HttpGet parses the URL string here; a malformed URL throws IllegalArgumentException,
			// which the catch below turns into a null result.
			HttpGet getRequest = new HttpGet(url);
			// Blocking network call; on Android it has to run off the main thread, otherwise the
			// platform throws and this method returns null.
			HttpResponse response = client.execute(getRequest);
			if (response.getStatusLine().getStatusCode() == 200) {
				// Reads the whole entity as text; when the Content-Type header names no charset,
				// EntityUtils decodes as ISO-8859-1.
				jsonData = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is also sent to LogUtils with an empty tag, which getJsonData1 and
			// getJsonDataFromWeb do not do.
			LogUtils.Loge("", e.toString());
		}
		return jsonData;
	}
	
	/**
	 * Same GET as getJsonData, but a failure yields the string "-1" instead of null, so callers
	 * can compare against "-1" without a null check.
	 */
	public String getJsonData1(String url) {

		// Kept when the status is not 200 or the request throws; a 200 with a zero-length body
		// returns the empty string, not "-1".
		String jsonData = "-1";
		try {
			// 客户端连接
			HttpClient client = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(url);
			HttpResponse response = client.execute(getRequest);
			if (response.getStatusLine().getStatusCode() == 200) {
				jsonData = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	
	/**
	 * 获取服务器返回的数据，内容为空时返回"0"，失败时返回"-1"
	 * @param url
	 * @return
	 */
	public String getJsonDataFromWeb(String url) {
		// Three outcomes: the body text on a 200 with content, "0" on a 200 with an empty body,
		// and "-1" on any other status or an exception. Example: a 204 response keeps "-1",
		// because only 200 is accepted.
		String jsonData = "-1";
		try {
			// 客户端连接
			HttpClient client = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(url);
			HttpResponse response = client.execute(getRequest);
			if (response.getStatusLine().getStatusCode() == 200) {
				jsonData = EntityUtils.toString(response.getEntity());
				// TextUtils.isEmpty is true for both null and a zero-length string, so either
				// becomes "0"; a body of only spaces is returned unchanged.
				if(TextUtils.isEmpty(jsonData))
					jsonData="0";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	/**
	 * 解析java对象json格式
	 * 
	 * @param ob
	 * @return
	 */
	public static String parseJsonObjectData(Object ob) {
		// A new Gson is built on each call; the output follows Gson defaults, so fields holding
		// null are left out of the JSON.
		Gson g = new Gson();
		String str = g.toJson(ob);
		return str;
	}

	/**
	 * 发送post请求（1个参数）
	 * 
	 * @param url
	 *            服务器地址
	 * @return
	 */
	public String sendJsonPostData(String url, String paramName,
			String paramValue) {
		try {
			// A new DefaultHttpClient per request, so no connection or cookie state carries over
			// from earlier calls to this or any other method here.
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Name and value are paired by argument position, and the body holds exactly this one
			// pair.
			params.add(new BasicNameValuePair(paramName, paramValue));
			// The form body is percent-encoded as UTF-8. Example: name "k" with value "a b" is
			// sent as k=a+b, and non-ASCII text is sent as its UTF-8 bytes in %XX form.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// Blocks until the server responds, so like the GET helpers it has to be called off
			// the Android main thread.
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// The body is returned only for status 200; every other status falls through to
				// return null, as does any exception.
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 发送post请求（2个参数）
	 * 
	 * @param url
	 *            服务器地址
	 * @return
	 */
	public String sendJsonPostData(String url, String paramName,
			String paramValue, String paramName2, String paramValue2) {
		try {
			// Same flow as the one-pair overload; pairs are written to the body in argument order,
			// so paramName comes before paramName2.
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(paramName, paramValue));
			params.add(new BasicNameValuePair(paramName2, paramValue2));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Printed to stdout after the stack trace; the caller only sees null.
			System.out.println("发送post请求2个参数失败!");
		}
		return null;

	}
	
	/**
	 * Two-pair POST that reports failure as "-1" instead of null, like getJsonData1; a 200 with an
	 * empty body returns the empty string.
	 */
	public String sendJsonPostData1(String url, String paramName,
			String paramValue, String paramName2, String paramValue2) {
		// Only replaced by the body on status 200, so any other status or an exception leaves
		// "-1".
		String ret = "-1";
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(paramName, paramValue));
			params.add(new BasicNameValuePair(paramName2, paramValue2));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}


	/**
	 * 发送post请求（3个参数）
	 * 
	 * @param url
	 *            服务器地址
	 * @return
	 */
	public String sendJsonPostData(String url, String paramName,
			String paramValue, String paramName2, String paramValue2,
			String paramName3, String paramValue3) {
		try {
			// Three pairs, sent in argument order; a non-200 status or an exception gives null.
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(paramName, paramValue));
			params.add(new BasicNameValuePair(paramName2, paramValue2));
			params.add(new BasicNameValuePair(paramName3, paramValue3));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("发送post请求 3个参数失败!");
		}
		return null;

	}

	/**
	 * 发送post请求（5个参数）
	 * 
	 * @param url
	 *            服务器地址
	 * @return
	 */
	public String sendJsonPostData(String url, String paramName,
			String paramValue, String paramName2, String paramValue2,
			String paramName3, String paramValue3, String paramName4,
			String paramValue4, String paramName5, String paramValue5) {
		try {
			// Five pairs in argument order; the result rules match the other fixed-arity
			// overloads: body on 200, null otherwise.
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(paramName, paramValue));
			params.add(new BasicNameValuePair(paramName2, paramValue2));
			params.add(new BasicNameValuePair(paramName3, paramValue3));
			params.add(new BasicNameValuePair(paramName4, paramValue4));
			params.add(new BasicNameValuePair(paramName5, paramValue5));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("发送post请求 5个参数失败!（发布活动）");
		}
		return null;

	}

	/**
	 * 发送post请求（7个参数）
	 * 
	 * @param url
	 *            服务器地址
	 * @return
	 */
	public String sendJsonPostData(String url, String paramName,
			String paramValue, String paramName2, String paramValue2,
			String paramName3, String paramValue3, String paramName4,
			String paramValue4, String paramName5, String paramValue5,
			String paramName6, String paramValue6, String paramName7,
			String paramValue7) {
		try {
			// Overload selection is by argument count alone; since every parameter is a String, a
			// name passed in a value slot still compiles and is sent as it stands.
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(paramName, paramValue));
			params.add(new BasicNameValuePair(paramName2, paramValue2));
			params.add(new BasicNameValuePair(paramName3, paramValue3));
			params.add(new BasicNameValuePair(paramName4, paramValue4));
			params.add(new BasicNameValuePair(paramName5, paramValue5));
			params.add(new BasicNameValuePair(paramName6, paramValue6));
			params.add(new BasicNameValuePair(paramName7, paramValue7));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("发送post请求 7个参数失败!（发布广告）");
		}
		return null;

	}

	/**
	 * 发送post请求（8个参数）
	 * 
	 * @param url
	 *            服务器地址
	 * @return
	 */
	public String sendJsonPostData(String url, String paramName,
			String paramValue, String paramName2, String paramValue2,
			String paramName3, String paramValue3, String paramName4,
			String paramValue4, String paramName5, String paramValue5,
			String paramName6, String paramValue6, String paramName7,
			String paramValue7, String paramName8, String paramValue8) {
		try {
			// Eight pairs; each name and value is added exactly as passed, with no filtering of
			// null or empty values.
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(paramName, paramValue));
			params.add(new BasicNameValuePair(paramName2, paramValue2));
			params.add(new BasicNameValuePair(paramName3, paramValue3));
			params.add(new BasicNameValuePair(paramName4, paramValue4));
			params.add(new BasicNameValuePair(paramName5, paramValue5));
			params.add(new BasicNameValuePair(paramName6, paramValue6));
			params.add(new BasicNameValuePair(paramName7, paramValue7));
			params.add(new BasicNameValuePair(paramName8, paramValue8));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("发送post请求 8个参数失败!（发布招商、采购）");
		}
		return null;

	}

	/**
	 * 发送post请求（9个参数）
	 * 
	 * @param url
	 *            服务器地址
	 * @return
	 */
	public String sendJsonPostData(String url, String paramName,
			String paramValue, String paramName2, String paramValue2,
			String paramName3, String paramValue3, String paramName4,
			String paramValue4, String paramName5, String paramValue5,
			String paramName6, String paramValue6, String paramName7,
			String paramValue7, String paramName8, String paramValue8,
			String paramName9, String paramValue9) {
		try {
			// Nine pairs in argument order; as with the other overloads, a new client is made for
			// this one request.
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(paramName, paramValue));
			params.add(new BasicNameValuePair(paramName2, paramValue2));
			params.add(new BasicNameValuePair(paramName3, paramValue3));
			params.add(new BasicNameValuePair(paramName4, paramValue4));
			params.add(new BasicNameValuePair(paramName5, paramValue5));
			params.add(new BasicNameValuePair(paramName6, paramValue6));
			params.add(new BasicNameValuePair(paramName7, paramValue7));
			params.add(new BasicNameValuePair(paramName8, paramValue8));
			params.add(new BasicNameValuePair(paramName9, paramValue9));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("发送post请求 9个参数失败!（发布商品）");
		}
		return null;

	}

	/**
	 * 发送post请求（19个参数）
	 * 
	 * @param url
	 *            服务器地址
	 * @return
	 */
	public String sendJsonPostData(String url, String paramName,
			String paramValue, String paramName2, String paramValue2,
			String paramName3, String paramValue3, String paramName4,
			String paramValue4, String paramName5, String paramValue5,
			String paramName6, String paramValue6, String paramName7,
			String paramValue7, String paramName8, String paramValue8,
			String paramName9, String paramValue9, String paramName10,
			String paramValue10, String paramName11, String paramValue11,
			String paramName12, String paramValue12, String paramName13,
			String paramValue13, String paramName14, String paramValue14,
			String paramName15, String paramValue15, String paramName16,
			String paramValue16, String paramName17, String paramValue17,
			String paramName18, String paramValue18, String paramName19,
			String paramValue19) {
		try {
			// Nineteen pairs built by position; for forms whose fields vary, the Map overload
			// further down builds the list by iterating entries instead.
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(paramName, paramValue));
			params.add(new BasicNameValuePair(paramName2, paramValue2));
			params.add(new BasicNameValuePair(paramName3, paramValue3));
			params.add(new BasicNameValuePair(paramName4, paramValue4));
			params.add(new BasicNameValuePair(paramName5, paramValue5));
			params.add(new BasicNameValuePair(paramName6, paramValue6));
			params.add(new BasicNameValuePair(paramName7, paramValue7));
			params.add(new BasicNameValuePair(paramName8, paramValue8));
			params.add(new BasicNameValuePair(paramName9, paramValue9));
			params.add(new BasicNameValuePair(paramName10, paramValue10));
			params.add(new BasicNameValuePair(paramName11, paramValue11));
			params.add(new BasicNameValuePair(paramName12, paramValue12));
			params.add(new BasicNameValuePair(paramName13, paramValue13));
			params.add(new BasicNameValuePair(paramName14, paramValue14));
			params.add(new BasicNameValuePair(paramName15, paramValue15));
			params.add(new BasicNameValuePair(paramName16, paramValue16));
			params.add(new BasicNameValuePair(paramName17, paramValue17));
			params.add(new BasicNameValuePair(paramName18, paramValue18));
			params.add(new BasicNameValuePair(paramName19, paramValue19));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("发送post请求 19个参数失败!（申请厂商）");
		}
		return null;

	}

	/**
	 * 发送post请求（22个参数）
	 * 
	 * @param url
	 *            服务器地址
	 * @return
	 */
	public String sendJsonPostData(String url, String paramName,
			String paramValue, String paramName2, String paramValue2,
			String paramName3, String paramValue3, String paramName4,
			String paramValue4, String paramName5, String paramValue5,
			String paramName6, String paramValue6, String paramName7,
			String paramValue7, String paramName8, String paramValue8,
			String paramName9, String paramValue9, String paramName10,
			String paramValue10, String paramName11, String paramValue11,
			String paramName12, String paramValue12, String paramName13,
			String paramValue13, String paramName14, String paramValue14,
			String paramName15, String paramValue15, String paramName16,
			String paramValue16, String paramName17, String paramValue17,
			String paramName18, String paramValue18, String paramName19,
			String paramValue19, String paramName20, String paramValue20,
			String paramName21, String paramValue21, String paramName22,
			String paramValue22) {
		try {
			// Twenty-two pairs in argument order; the body is returned on 200 and null otherwise.
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(paramName, paramValue));
			params.add(new BasicNameValuePair(paramName2, paramValue2));
			params.add(new BasicNameValuePair(paramName3, paramValue3));
			params.add(new BasicNameValuePair(paramName4, paramValue4));
			params.add(new BasicNameValuePair(paramName5, paramValue5));
			params.add(new BasicNameValuePair(paramName6, paramValue6));
			params.add(new BasicNameValuePair(paramName7, paramValue7));
			params.add(new BasicNameValuePair(paramName8, paramValue8));
			params.add(new BasicNameValuePair(paramName9, paramValue9));
			params.add(new BasicNameValuePair(paramName10, paramValue10));
			params.add(new BasicNameValuePair(paramName11, paramValue11));
			params.add(new BasicNameValuePair(paramName12, paramValue12));
			params.add(new BasicNameValuePair(paramName13, paramValue13));
			params.add(new BasicNameValuePair(paramName14, paramValue14));
			params.add(new BasicNameValuePair(paramName15, paramValue15));
			params.add(new BasicNameValuePair(paramName16, paramValue16));
			params.add(new BasicNameValuePair(paramName17, paramValue17));
			params.add(new BasicNameValuePair(paramName18, paramValue18));
			params.add(new BasicNameValuePair(paramName19, paramValue19));
			params.add(new BasicNameValuePair(paramName20, paramValue20));
			params.add(new BasicNameValuePair(paramName21, paramValue21));
			params.add(new BasicNameValuePair(paramName22, paramValue22));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("发送post请求 19个参数失败!（申请批发批发商或零售商）");
		}
		return null;

	}

	/*
	 * -------------------------------------------------------解析返回的json格式的
	 * 方法-------------------------------------------------------
	 */
	/**
	 * 解析首页广告数据
	 * 
	 * @param jsonData
	 *            服务器返回的json格式数据
	 * @return
	 */
	public List<H_ADInfo> getH_adData(String jsonData) {
		// Returned even on failure, so a body that does not parse gives an empty list and one that
		// fails part-way gives the entries read before the bad one. Example: three ads where the
		// second lacks "appfor" give a list of one.
		List<H_ADInfo> h_adList = new ArrayList<H_ADInfo>();
		try {
			// The body must be a top-level JSON array; a JSON object or a null body makes this
			// constructor throw, and the empty list is returned.
			JSONArray jsarr = new JSONArray(jsonData);
			for (int i = 0; i < jsarr.length(); i++) {
				H_ADInfo h_adinfo = new H_ADInfo();
				JSONObject js = jsarr.getJSONObject(i);
				// get throws JSONException when a key is absent, which ends the loop; a key
				// holding JSON null comes back as the text "null" through toString.
				h_adinfo.setUid(js.get("uid").toString());
				h_adinfo.setPid(js.get("pid").toString());
				h_adinfo.setImageUrl(js.get("imgurl").toString());
				h_adinfo.setAppfor(js.get("appfor").toString());
				// Added only after all four setters succeed, so no half-filled ad object enters
				// the list.
				h_adList.add(h_adinfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析首页广告数据失败！");
		}
		return h_adList;
	}
	
	/**
	 * 解析首页厂家或批发商
	 * 
	 * @param jsonData
	 *            服务器返回的json格式数据
	 * @return
	 */
	public List<H_FactoryInfo> getH_FactoryInfo(String jsonData) {
		List<H_FactoryInfo> h_factoryList = new ArrayList<H_FactoryInfo>();
		try {
			// Only the first element of the outer array is read; an empty outer array makes
			// getJSONObject(0) throw and the list stays empty.
			JSONArray jsarr = new JSONArray(jsonData);
			JSONObject js = jsarr.getJSONObject(0);
			// The "listf" value is turned back into text and parsed again, which works whether the
			// server sends it as a nested array or as a string holding array JSON.
			String listfString = js.get("listf").toString();
			JSONArray lisfArray = new JSONArray(listfString);
			for (int i = 0; i < lisfArray.length(); i++) {
				JSONObject jInfo = lisfArray.getJSONObject(i);
				H_FactoryInfo info = new H_FactoryInfo();
				info.setRluid(jInfo.get("rluid").toString());
				info.setFname(jInfo.get("fname").toString());
				info.setSqlnum(jInfo.get("sqlnum").toString());
				info.setFu_logo(jInfo.get("fu_logo").toString());
				info.setOem(jInfo.get("oem").toString());
				info.setRecommend(jInfo.get("recommend").toString());
				// Unlike the fields above, fu_status is read with getString and passed through
				// Utils.isNull.
				info.setFu_status(Utils.isNull(jInfo.getString("fu_status")));
				h_factoryList.add(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析首页厂家、批发商数据失败！");
		}
		return h_factoryList;
	}
	
	/**
	 * 解析搜到的厂家和商家 利用类FactoryInfo
	 * @param jsonData
	 * @return
	 */
	public List<H_FactoryInfo> getFactoryInfo(String jsonData){
		List<H_FactoryInfo> fList = new ArrayList<H_FactoryInfo>();
		try {
			// Expects a top-level array of factory objects; each field is read with getString, so
			// numbers and booleans arrive as their string form.
			JSONArray ja = new JSONArray(jsonData);
			for(int i=0;i<ja.length();i++){
				JSONObject js = ja.getJSONObject(i);
				H_FactoryInfo info = new H_FactoryInfo();
				info.setRluid(Utils.isNull(js.getString("rluid")));
				info.setFname(Utils.isNull(js.getString("fname")));
				info.setSqlnum(Utils.isNull(js.getString("sqlnum")));
				info.setFu_logo(Utils.isNull(js.getString("fu_logo")));
				info.setOem(Utils.isNull(js.getString("oem")));
				info.setRecommend(Utils.isNull(js.getString("recommend")));
				info.setFu_status(Utils.isNull(js.getString("fu_status")));
				// A missing key in any element throws before this add, so the returned list holds
				// only the elements before it.
				fList.add(info);
			}
		} catch (Exception e) {
			System.out.println("解析底部导航之厂商数据失败！");
			e.printStackTrace();
		}
		return fList;
	}
	
	/**
	 * 解析搜到的厂家和商家 底部搜索
	 * @param str_ft  "fuser"表示厂家，否则为商家
	 * @param jsonData
	 * @return
	 */
	public List<H_FactoryInfo> getFactoryInfoForSrearch(String str_ft, String jsonData){
		List<H_FactoryInfo> fList = new ArrayList<H_FactoryInfo>();
		try {
			// Both branches read from the first element of the outer array only; which inner array
			// is used depends on str_ft.
			JSONArray ja = new JSONArray(jsonData);
			JSONObject jsonObject = ja.getJSONObject(0);
			// The check ignores case and puts the constant first, so "FUSER" takes this branch,
			// while null or any other value reads the "muser" array.
			if("fuser".equalsIgnoreCase(str_ft)){
				String fuser = jsonObject.getString("fuser");
				JSONArray arr = new JSONArray(fuser);
				for(int i=0;i<arr.length();i++){
					JSONObject mJsonObj = arr.getJSONObject(i);
					H_FactoryInfo info = new H_FactoryInfo();
					info.setRluid(Utils.isNull(mJsonObj.getString("rluid")));
					info.setFname(Utils.isNull(mJsonObj.getString("fname")));
					info.setSqlnum(Utils.isNull(mJsonObj.getString("sqlnum")));
					info.setFu_logo(Utils.isNull(mJsonObj.getString("fu_logo")));
					info.setOem(Utils.isNull(mJsonObj.getString("oem")));
					info.setRecommend(Utils.isNull(mJsonObj.getString("recommend")));
					info.setFu_status(Utils.isNull(mJsonObj.getString("fu_status")));
					fList.add(info);
				}
			}else{
				// Merchant keys are mapped onto the same H_FactoryInfo fields as factories (mname
				// to fname, mu_logo to logo, mu_type to oem, mu_status to status), so callers read
				// both kinds through the same getters.
				String muser = jsonObject.getString("muser");
				JSONArray arr = new JSONArray(muser);
				for(int i=0;i<arr.length();i++){
					JSONObject mJsonObj = arr.getJSONObject(i);
					H_FactoryInfo info = new H_FactoryInfo();
					info.setRluid(Utils.isNull(mJsonObj.getString("rluid")));
					info.setFname(Utils.isNull(mJsonObj.getString("mname")));
					info.setSqlnum(Utils.isNull(mJsonObj.getString("sqlnum")));
					info.setFu_logo(Utils.isNull(mJsonObj.getString("mu_logo")));
					info.setOem(Utils.isNull(mJsonObj.getString("mu_type")));
					info.setRecommend(Utils.isNull(mJsonObj.getString("recommend")));
					info.setFu_status(Utils.isNull(mJsonObj.getString("mu_status")));
					fList.add(info);
				}
			}
		} catch (Exception e) {
			System.out.println("解析底部导航之厂商数据失败！");
			e.printStackTrace();
		}
		return fList;
	}
	
	
	/**
	 * 解析批发商所有商品集合,利用RetailInfo
	 * @param jsonData
	 * @return
	 */
	public List<RetailInfo> getRetail_ListDataForResearch(String jsonData){
		List<RetailInfo> retaiList = new ArrayList<RetailInfo>();
		try {
			JSONArray ja = new JSONArray(jsonData);
			JSONObject jsonObject = ja.getJSONObject(0);
			// Reads only the "product" array inside the first element; an outer array whose first
			// element has no "product" key throws and returns an empty list.
			String product = jsonObject.getString("product");
			JSONArray arr = new JSONArray(product);
			for(int i=0;i<arr.length();i++){
				JSONObject mJsonObj = arr.getJSONObject(i);
				RetailInfo info = new RetailInfo();
				info.setU_id(Utils.isNull(mJsonObj.getString("u_id")));
				info.setP_id(Utils.isNull(mJsonObj.getString("p_id")));
				info.setP_barvalue(mJsonObj.getString("p_barvalue"));
				info.setP_name(Utils.isNull(mJsonObj.getString("p_name")));
				info.setP_imgurl(Utils.isNull(mJsonObj.getString("p_imgurl")));
				info.setP_price(Utils.isNull(mJsonObj.getString("p_price")));
				info.setP_discount(Utils.isNull(mJsonObj.getString("p_discount")));
				info.setP_category(Utils.isNull(mJsonObj.getString("p_category")));
				info.setP_browse(Utils.isNull(mJsonObj.getString("p_browse")));
				// Each product becomes one RetailInfo; the loop order keeps the server's order.
				retaiList.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析零售页卖家数据失败！");
		}
		return retaiList;
	}
	
	
	/**
	 * 解析搜到的批发商
	 * @param jsonData
	 * @return
	 */
	public List<H_FactoryInfo> getShopInfo(String jsonData){
		List<H_FactoryInfo> sList = new ArrayList<H_FactoryInfo>();
		try {
			// Same key mapping as the merchant branch of getFactoryInfoForSrearch, but over a
			// top-level array and with get().toString() for most fields.
			JSONArray ja = new JSONArray(jsonData);
			for(int i=0;i<ja.length();i++){
				JSONObject js = ja.getJSONObject(i);
				H_FactoryInfo info = new H_FactoryInfo();
				info.setRluid(js.get("rluid").toString());
				info.setFname(js.get("mname").toString());
				info.setSqlnum(js.get("sqlnum").toString());
				info.setFu_logo(js.get("mu_logo").toString());
				info.setOem(js.get("mu_type").toString());
				info.setRecommend(js.get("recommend").toString());
				info.setFu_status(Utils.isNull(js.getString("mu_status")));
				sList.add(info);
			}
		} catch (Exception e) {
			System.out.println("解析底部导航之批发商数据失败！");
			e.printStackTrace();
		}
		return sList;
	}
	
	/**
	 * 解析首页、厂商页、商家页 各广告剩余位子
	 * @param jsonData
	 * @return
	 */
	public Map<String,String> getAdverSize(String jsonData){
		Map<String,String> map = new HashMap<String,String>();
		try {
			JSONArray ja = new JSONArray(jsonData);
			for(int i=0;i<ja.length();i++){
				JSONObject js = ja.getJSONObject(i);
				// Keyed by "sear" with "sqlnum" as value; a repeated sear keeps the last value.
				// Example: [{sear:"a",sqlnum:"2"},{sear:"a",sqlnum:"5"}] maps "a" to "5".
				map.put(js.getString("sear"), js.getString("sqlnum"));
			}
		} catch (Exception e) {
			System.out.println("解析首页，厂商页，商家页广告剩余位子数组失败！");
			e.printStackTrace();
		}
		return map;
	}
	
	
	/**
	 * 解析零售页广告数据
	 * @param jsonData
	 * @return
	 */
	public List<Retail_ADInfo> getRetail_adData(String jsonData){
		List<Retail_ADInfo> retail_adInfoList = new ArrayList<Retail_ADInfo>();
		try {
			// Same array shape and keys as getH_adData, but fills Retail_ADInfo; the same
			// partial-list rule holds on failure.
			JSONArray jsarr = new JSONArray(jsonData);
			for (int i = 0; i < jsarr.length(); i++) {
				Retail_ADInfo info = new Retail_ADInfo();
				JSONObject js = jsarr.getJSONObject(i);
				info.setUid(js.get("uid").toString());
				info.setPid(js.get("pid").toString());
				info.setImageUrl(js.get("imgurl").toString());
				info.setAppfor(js.get("appfor").toString());
				retail_adInfoList.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析零售页广告数据失败！");
		}
		return retail_adInfoList;
	}
	
	/**
	 * 解析零售页卖家
	 * 
	 * @param jsonData
	 *            服务器返回的json格式数据
	 * @return
	 */
	public List<RetailInfo> getRetail_ListData(String jsonData) {
		List<RetailInfo> list = new ArrayList<RetailInfo>();
		try {
			// Unlike getRetail_ListDataForResearch, the product objects sit directly in the
			// top-level array, not under a "product" key.
			JSONArray jsarr = new JSONArray(jsonData);
			for (int i = 0; i < jsarr.length(); i++) {
				RetailInfo info = new RetailInfo();
				JSONObject js = jsarr.getJSONObject(i);
				info.setU_id(Utils.isNull(js.getString("u_id")));
				info.setP_id(Utils.isNull(js.getString("p_id")));
				info.setP_barvalue(js.getString("p_barvalue").toString());
				info.setP_name(Utils.isNull(js.getString("p_name")));
				info.setP_imgurl(Utils.isNull(js.getString("p_imgurl")));
				info.setP_price(Utils.isNull(js.getString("p_price")));
				info.setP_discount(Utils.isNull(js.getString("p_discount")));
				info.setP_category(Utils.isNull(js.getString("p_category")));
				info.setP_browse(Utils.isNull(js.getString("p_browse")));
				// The list keeps the server's order; an element missing any key stops the loop
				// before it is added.
				list.add(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析零售页卖家数据失败！");
		}
		return list;
	}
	
	/**
	 * 解析商家|新品|销量|价格|顶部信息
	 * 
	 * @param jsonData
	 *            服务器返回的json格式数据
	 * @return
	 */
	public FactoryInfo getFactoryOrShopInfo(String jsonData) {
		FactoryInfo factoryInfo = new FactoryInfo();
		try {
			// The body is expected to be one JSON object; wrapping it in brackets lets JSONArray
			// parse it and getJSONObject(0) return it. If the body is already an array, the first
			// element is an array, getJSONObject throws, and an empty FactoryInfo is returned.
			String js_json = "["+jsonData+"]";
			JSONArray jsarr = new JSONArray(js_json);
			JSONObject js = jsarr.getJSONObject(0);
			// Keys here are upper case (RLUID, NAME, LOGO, TYPE), unlike the lower-case keys the
			// other factory parsers read.
			factoryInfo.setFu_id(js.get("RLUID").toString());
			factoryInfo.setFname(js.get("NAME").toString());
			factoryInfo.setFu_logo(js.get("LOGO").toString());
			factoryInfo.setOem(js.get("TYPE").toString());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析商家|新品|销量|价格|顶部信息失败！");
		}
		return factoryInfo;
	}
	
	/**
	 * 解析申请成厂商json信息
	 * @param jsonData
	 * @return
	 */
	public FactoryInfo getApplyFactoryInfo(String jsonData) {
		FactoryInfo info = new FactoryInfo();
		try {
			// The same bracket wrapping is used for a single-object body as in
			// getFactoryOrShopInfo.
			String js_json = "["+jsonData+"]";
			JSONArray jsarr = new JSONArray(js_json);
			JSONObject jfo = jsarr.getJSONObject(0);
			// Fields are set top to bottom, so a missing key leaves that field and every later one
			// unset while earlier ones keep their values. Example: without "fu_capital", id
			// through corporate name are filled and capital onward stay unset.
			info.setFu_id(jfo.get("fu_id").toString());
			info.setFname(jfo.get("fname").toString());
			info.setFu_logo(jfo.get("fu_logo").toString());
			info.setOem(jfo.get("oem").toString());
			info.setIsoem(jfo.get("isoem").toString());
			info.setFu_indus(jfo.get("fu_indus").toString()); 
			info.setFu_corper(jfo.get("fu_corper").toString());
			info.setFu_capital(jfo.get("fu_capital").toString());
			info.setFu_attn(jfo.get("fu_attn").toString());
			info.setFu_attn_tel(jfo.get("fu_attn_tel").toString());
			info.setFu_attn_wechat(jfo.get("fu_attn_wechat").toString());
			info.setFu_attn_qq(jfo.get("fu_attn_qq").toString());
			info.setSqlnum(jfo.get("sqlnum").toString());
			// The server key "descom" fills desc, and "fu_address" fills address; other names
			// match the setter names directly.
			info.setDesc(jfo.get("descom").toString());
			info.setProv(jfo.get("prov").toString());
			info.setCity(jfo.get("city").toString());
			info.setAddress(jfo.get("fu_address").toString());
			info.setLat(jfo.get("lat").toString());
			info.setLon(jfo.get("lon").toString());
			info.setApplystate(jfo.get("applystate").toString());
			info.setFu_status(jfo.get("fu_status").toString());
			info.setBusno(jfo.get("busno").toString());
			// "busincenurl" is stored through setBusin; this is the last field, so it is set only
			// when every key above was present.
			info.setBusin(jfo.get("busincenurl").toString());
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析申请成厂商json信息失败！");
		}
		return info;
	}
	
	/**
	 * 解析申请成为批发商json信息
	 * @param jsonData
	 * @return
	 */
	public FactoryInfo getApplyShopInfo(String jsonData) {
		FactoryInfo info = new FactoryInfo();
		try {
			String js_json = "["+jsonData+"]";
			JSONArray jsarr = new JSONArray(js_json);
			JSONObject jfo = jsarr.getJSONObject(0);
			// Reads the mu_-prefixed merchant keys into the same FactoryInfo fields the factory
			// parser uses; isoem is not read here.
			info.setFu_id(jfo.get("rluid").toString());
			info.setFname(jfo.get("mname").toString());
			info.setFu_logo(jfo.get("mu_logo").toString());
			info.setOem(jfo.get("mu_type").toString());
			info.setFu_indus(jfo.get("mu_indus").toString()); 
			info.setFu_corper(jfo.get("mu_corper").toString());
			info.setFu_capital(jfo.get("mu_capital").toString());
			info.setFu_attn(jfo.get("mu_attn").toString());
			info.setFu_attn_tel(jfo.get("mu_attn_tel").toString());
			info.setFu_attn_wechat(jfo.get("mu_attn_wechat").toString());
			info.setFu_attn_qq(jfo.get("mu_attn_qq").toString());
			info.setSqlnum(jfo.get("sqlnum").toString());
			info.setDesc(jfo.get("descom").toString());
			info.setProv(jfo.get("prov").toString());
			info.setCity(jfo.get("city").toString());
			info.setAddress(jfo.get("mu_address").toString());
			info.setLat(jfo.get("lat").toString());
			info.setLon(jfo.get("lon").toString());
			info.setApplystate(jfo.get("applystate").toString());
			info.setFu_status(jfo.get("mu_status").toString());
			// mu_unit and flag are read only by the shop and retail parsers, not by
			// getApplyFactoryInfo.
			info.setUnit(jfo.get("mu_unit").toString());
			info.setflag(jfo.get("flag").toString());
			info.setBusin(jfo.get("busincenurl").toString());
			info.setBusno(jfo.get("busno").toString());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析申请成为批发商json信息失败！");
		}
		return info;
	}
	
	/**
	 * 解析申请成为零售商json信息
	 * @param jsonData
	 * @return
	 */
	public FactoryInfo getApplyRetailInfo(String jsonData) {
		FactoryInfo info = new FactoryInfo();
		try {
			String js_json = "["+jsonData+"]";
			JSONArray jsarr = new JSONArray(js_json);
			JSONObject jfo = jsarr.getJSONObject(0);
			// Key mapping is the same as getApplyShopInfo, field for field; only the failure
			// message printed differs.
			info.setFu_id(jfo.get("rluid").toString());
			info.setFname(jfo.get("mname").toString());
			info.setFu_logo(jfo.get("mu_logo").toString());
			info.setOem(jfo.get("mu_type").toString());
			info.setFu_indus(jfo.get("mu_indus").toString()); 
			info.setFu_corper(jfo.get("mu_corper").toString());
			info.setFu_capital(jfo.get("mu_capital").toString());
			info.setFu_attn(jfo.get("mu_attn").toString());
			info.setFu_attn_tel(jfo.get("mu_attn_tel").toString());
			info.setFu_attn_wechat(jfo.get("mu_attn_wechat").toString());
			info.setFu_attn_qq(jfo.get("mu_attn_qq").toString());
			info.setSqlnum(jfo.get("sqlnum").toString());
			info.setDesc(jfo.get("descom").toString());
			info.setProv(jfo.get("prov").toString());
			info.setCity(jfo.get("city").toString());
			info.setAddress(jfo.get("mu_address").toString());
			info.setLat(jfo.get("lat").toString());
			info.setLon(jfo.get("lon").toString());
			info.setApplystate(jfo.get("applystate").toString());
			info.setFu_status(jfo.get("mu_status").toString());
			info.setUnit(jfo.get("mu_unit").toString());
			info.setflag(jfo.get("flag").toString());
			info.setBusin(jfo.get("busincenurl").toString());
			info.setBusno(jfo.get("busno").toString());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析申请成为零售商json信息失败！");
		}
		return info;
	}
	
	
	
	/**
	 * 解析商家信息|法人|资金|微信|QQ|简介
	 * 
	 * @param jsonData
	 *            服务器返回的json格式数据
	 * @return
	 */
	public FactoryInfo getFactoryOrShopShowInfo(String jsonData) {
		FactoryInfo factoryInfo = new FactoryInfo();
		try {
			String js_json = "["+jsonData+"]";
			JSONArray jsarr = new JSONArray(js_json);
			JSONObject js = jsarr.getJSONObject(0);
			// type "0" selects the nested "fuser" object with fu_ keys and "1" selects "muser"
			// with mu_ keys; any other value, or a missing type, leaves the result empty.
			if("0".equals(js.get("type").toString())){
				String fuserDate = js.get("fuser").toString();
				// The nested value is turned back into text and bracket-wrapped, the same
				// single-object method used on the outer body.
				String js_fuserDate = "["+fuserDate+"]";
				JSONArray js_fuserDate_array = new JSONArray(js_fuserDate);
				JSONObject js2 = js_fuserDate_array.getJSONObject(0);
				
				factoryInfo.setFu_id(js2.get("fu_id").toString());
				factoryInfo.setFname(js2.get("fname").toString());
				factoryInfo.setFu_logo(js2.get("fu_logo").toString());
				factoryInfo.setOem(js2.get("oem").toString());
				factoryInfo.setFu_indus(js2.get("fu_indus").toString()); 
				factoryInfo.setFu_corper(js2.get("fu_corper").toString());
				factoryInfo.setFu_capital(js2.get("fu_capital").toString());
				factoryInfo.setFu_attn(js2.get("fu_attn").toString());
				factoryInfo.setFu_attn_tel(js2.get("fu_attn_tel").toString());
				factoryInfo.setFu_attn_wechat(js2.get("fu_attn_wechat").toString());
				factoryInfo.setFu_attn_qq(js2.get("fu_attn_qq").toString());
				factoryInfo.setSqlnum(js2.get("sqlnum").toString());
				factoryInfo.setDesc(js2.get("descom").toString());
				factoryInfo.setProv(js2.get("prov").toString());
				factoryInfo.setCity(js2.get("city").toString());
				factoryInfo.setApplystate(js2.get("applystate").toString());
				factoryInfo.setFu_status(js2.get("fu_status").toString());
			}
			// Checked on its own rather than as else-if; a single type value can match at most one
			// of the two strings, so at most one branch fills the result.
			if("1".equals(js.get("type").toString())){
				String muserDate = js.get("muser").toString();
				String js_muserDate = "["+muserDate+"]";
				JSONArray js_muserDate_array = new JSONArray(js_muserDate);
				JSONObject js2 = js_muserDate_array.getJSONObject(0);
				
				// Merchant fields land in the same FactoryInfo setters as the factory branch, so
				// callers read both kinds the same way; address, lat and lon are not read in
				// either branch.
				factoryInfo.setFu_id(js2.get("rluid").toString());
				factoryInfo.setFname(js2.get("mname").toString());
				factoryInfo.setFu_logo(js2.get("mu_logo").toString());
				factoryInfo.setOem(js2.get("mu_type").toString());
				factoryInfo.setFu_indus(js2.get("mu_indus").toString()); 
				factoryInfo.setFu_corper(js2.get("mu_corper").toString());
				factoryInfo.setFu_capital(js2.get("mu_capital").toString());
				factoryInfo.setFu_attn(js2.get("mu_attn").toString());
				factoryInfo.setFu_attn_tel(js2.get("mu_attn_tel").toString());
				factoryInfo.setFu_attn_wechat(js2.get("mu_attn_wechat").toString());
				factoryInfo.setFu_attn_qq(js2.get("mu_attn_qq").toString());
				factoryInfo.setSqlnum(js2.get("sqlnum").toString());
				factoryInfo.setDesc(js2.get("descom").toString());
				factoryInfo.setProv(js2.get("prov").toString());
				factoryInfo.setCity(js2.get("city").toString());
				factoryInfo.setApplystate(js2.get("applystate").toString());
				factoryInfo.setFu_status(js2.get("mu_status").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析商家信息|法人|资金|微信|QQ|简介|等失败！");
		}
		return factoryInfo;
	}
	
	/**
	 * 解析进入商品列表之后的商家夹带商品轮播图、推荐商品、商家电话等的所有信息
	 * 
	 * @param jsonData
	 *            服务器返回的json格式数据
	 * @return
	 */
	public ProductAndFactoryInfo getProductAndFactoryInfo(String jsonData) {
		ProductAndFactoryInfo productAndFactoryInfo = new ProductAndFactoryInfo();
		try {
			JSONArray jaArr = new JSONArray(jsonData);
			// All sections come from the first element of the outer array; a missing section key
			// throws before any setter runs, giving an empty object.
			JSONObject js = jaArr.getJSONObject(0);
			String listimg = js.get("listimg").toString();//商品图片
			String listpro = js.get("listpro").toString();//商品详细信息
			String listusc = js.get("listusc").toString();//商品二级服务的内容
			String lgname = js.get("lgname").toString();//店面名字
			String citystr = js.get("citystr").toString();//店铺地址
			String listsize = js.get("listsize").toString();
			JSONArray listimgJsArr = new JSONArray(listimg);
			// listpro holds a single product object, so it is bracket-wrapped like the other
			// single-object parsers; listimg and listusc are arrays and are parsed directly.
			JSONArray listproJsArr = new JSONArray("[" + listpro + "]");
			JSONArray listuscJsArr = new JSONArray(listusc);
			// These three setters run before the arrays are walked, so a failure in the images or
			// product fields still returns an object carrying name, address and evaluation.
			productAndFactoryInfo.setLgname(lgname);
			productAndFactoryInfo.setP_address(citystr);
			productAndFactoryInfo.setP_evaluation(listsize);//表示商家评价
			// Sized from the parsed array, so the images array length always equals the number of
			// listimg entries; an entry without img_path throws and images is never set.
			String[] images = new String[listimgJsArr.length()];
			for (int i = 0; i < listimgJsArr.length(); i++) {
				JSONObject jInfo = listimgJsArr.getJSONObject(i);
				images[i] = jInfo.get("img_path").toString();
			}
			productAndFactoryInfo.setImages(images);

			// The wrapped array has one element, so this loop runs once and sets each product
			// field a single time.
			for (int i = 0; i < listproJsArr.length(); i++) {
				JSONObject jInfo = listproJsArr.getJSONObject(i);

				productAndFactoryInfo.setT_id(jInfo.get("t_id").toString());
				productAndFactoryInfo.setP_name(jInfo.get("p_name").toString());
				productAndFactoryInfo.setP_price(jInfo.get("p_price").toString());
				productAndFactoryInfo.setP_express(jInfo.get("p_express")
						.toString());
				productAndFactoryInfo.setP_invert(jInfo.get("p_invert")
						.toString());
				productAndFactoryInfo.setP_desc(jInfo.get("p_desc").toString());
				productAndFactoryInfo.setU_id(jInfo.get("u_id").toString());
				productAndFactoryInfo.setP_id(jInfo.get("p_id").toString());
				productAndFactoryInfo.setP_barvalue(jInfo.get("p_barvalue").toString());
				productAndFactoryInfo.setP_barvalue2(jInfo.get("p_barvalue2").toString());
				productAndFactoryInfo.setP_type(jInfo.get("p_type").toString());
				productAndFactoryInfo.setP_discount(jInfo.get("p_discount").toString());
				productAndFactoryInfo.setBarcon1(jInfo.get("barcon1").toString());
				productAndFactoryInfo.setBarprice1(jInfo.get("barprice1").toString());
				productAndFactoryInfo.setBarcon2(jInfo.get("barcon2").toString());
				productAndFactoryInfo.setBarprice2(jInfo.get("barprice2").toString());
				productAndFactoryInfo.setBarcon3(jInfo.get("barcon3").toString());
				productAndFactoryInfo.setBarprice3(jInfo.get("barprice3").toString());
				productAndFactoryInfo.setPlnum(jInfo.get("plnum").toString());
				productAndFactoryInfo.setPsnum(jInfo.get("psnum").toString());
				productAndFactoryInfo.setTfname(jInfo.get("tfname").toString());
				productAndFactoryInfo.setBrand(jInfo.get("brand").toString());
				productAndFactoryInfo.setSlife(jInfo.get("slife").toString());
				productAndFactoryInfo.setNctent(jInfo.get("nctent").toString());
				productAndFactoryInfo.setSmet(jInfo.get("smet").toString());
				productAndFactoryInfo.setPori(jInfo.get("pori").toString());
				productAndFactoryInfo.setFadd(jInfo.get("fadd").toString());
				productAndFactoryInfo.setFing(jInfo.get("fing").toString());
				productAndFactoryInfo.setPriceflag(jInfo.get("priceflag").toString());
			}
			
			// Same indexing as images: slot i holds the svarstr of entry i, and the array is set
			// only after every entry is read.
			String[] listuscs = new String[listuscJsArr.length()];
			for (int i = 0; i < listuscJsArr.length(); i++) {
				JSONObject listuscJo = listuscJsArr.getJSONObject(i);
				listuscs[i] = listuscJo.get("svarstr").toString();
			}
			productAndFactoryInfo.setListusc(listuscs);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "解析商品和商家的所有信息（商品轮播图、价格、商家电话等）失败！");
		}
		return productAndFactoryInfo;
	}

	/**
	 * 解析商品 新品，销量，促销等Json数据
	 * @param jsonData
	 * @return
	 */
	public List<ProductInfo> getProductInfo(String jsonData){
		List<ProductInfo> productList = new ArrayList<ProductInfo>();
		try {
			JSONArray ja = new JSONArray(jsonData);
			for(int i=0;i<ja.length();i++){
				// Every field uses get().toString() except p_barvalue, which goes through
				// getString and Utils.isNull; a missing key stops the loop either way.
				JSONObject js = ja.getJSONObject(i);
				ProductInfo info = new ProductInfo();
				info.setU_id(js.get("u_id").toString());
				info.setP_id(js.get("p_id").toString());
				info.setT_id(js.get("t_id").toString());
				info.setP_name(js.get("p_name").toString());
				info.setP_imgurl(js.get("p_imgurl").toString());
				info.setP_price(js.get("p_price").toString());
				info.setP_desc(js.get("p_desc").toString());
				info.setP_barvalue(Utils.isNull(js.getString("p_barvalue")));
				productList.add(info);
			}
		} catch (Exception e) {
			System.out.println("解析 新品|销量|价格 json数据失败！");
			e.printStackTrace();
		}
		return productList;
	}
	
	/**
	 * 获取活动列表
	 * @param jsonData
	 * @return
	 */
	public List<EventsInfo> getEventsData(String jsonData){
		List<EventsInfo> list = new ArrayList<EventsInfo>();
		try {
			JSONArray jsarr = new JSONArray(jsonData);
			for(int i=0;i<jsarr.length();i++){
				JSONObject js = jsarr.getJSONObject(i);
				EventsInfo info = new EventsInfo();
				// rluid goes to uid and evid to eid; start and end times are copied as the
				// server's text with no date parsing.
				info.setUid(js.get("rluid").toString());
				info.setEid(js.get("evid").toString());
				info.setImg(js.get("imgurl").toString());
				info.setTitle(js.get("title").toString());
				info.setContent(js.get("content").toString());
				info.setStart(js.get("starttime").toString());
				info.setEnd(js.get("endtime").toString());
				list.add(info);
			}
		} catch (Exception e) {
			System.out.println("解析活动数据失败！");
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析首页批发页和零售页价格信息
	 * @param jsonData
	 * @return
	 */
	public Map<String,List<PricesInfo>> getPriceData(String jsonData){
		Map<String,List<PricesInfo>> map = new HashMap<String,List<PricesInfo>>();
		List<PricesInfo> list1 = new ArrayList<PricesInfo>(); //首页数据
		List<PricesInfo> list2 = new ArrayList<PricesInfo>();    //批发页数据
		List<PricesInfo> list3 = new ArrayList<PricesInfo>(); //零售页数据
		try {
			JSONArray jsarr = new JSONArray(jsonData);
			// The three price arrays live under key16, key30 and key17 of the first element; a
			// missing key throws before any list is filled, giving an empty map.
			JSONObject js = jsarr.getJSONObject(0);
			String key16 = js.get("key16").toString();
			String key30 = js.get("key30").toString();
			String key17 = js.get("key17").toString();
			JSONArray listkey16 = new JSONArray(key16);
			JSONArray listkey30 = new JSONArray(key30);
			JSONArray listkey17 = new JSONArray(key17);
			
			for(int i=0;i<listkey16.length();i++){
				JSONObject jInfo = listkey16.getJSONObject(i);
				PricesInfo info = new PricesInfo();
				info.setTime(jInfo.get("apday").toString());
				info.setPrice(jInfo.get("price").toString());
				list1.add(info);
				// The put sits inside the loop, so a map key exists only when its array has at
				// least one entry; repeating it with the same list changes nothing. Example: key16
				// with 3 rows and an empty key30 give "home" with 3 items and no "key30" entry, so
				// map.get("key30") is null.
				map.put("home", list1);
			}
			
			for(int i=0;i<listkey30.length();i++){
				JSONObject jInfo = listkey30.getJSONObject(i);
				PricesInfo info = new PricesInfo();
				info.setTime(jInfo.get("apday").toString());
				info.setPrice(jInfo.get("price").toString());
				list2.add(info);
				// This list is stored under the literal key "key30", while the other two use
				// "home" and "retail".
				map.put("key30", list2);
			}
			
			
			for(int i=0;i<listkey17.length();i++){
				JSONObject jInfo = listkey17.getJSONObject(i);
				PricesInfo info = new PricesInfo();
				info.setTime(jInfo.get("apday").toString());
				info.setPrice(jInfo.get("price").toString());
				list3.add(info);
				// A failure in this third loop leaves "home" and "key30" in the map while "retail"
				// may be missing or partly filled.
				map.put("retail", list3);
			}
			
			
		} catch (Exception e) {
			System.out.println("解析首页、批发页、零售页广告价格信息失败！");
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * 查询厂商信息集合(1张logo，三张商品图)
	 * @param jsonData
	 * @return
	 */
	public List<FactoryBusinessInfo> getFactoryBusinessInfoListData(String jsonData){
		// The whole raw body is printed to stdout before parsing.
		System.out.println("数据加载："+jsonData);
		List<FactoryBusinessInfo> factoryBusinessInfoList = new ArrayList<FactoryBusinessInfo>();
		try {
			JSONArray jsarr = new JSONArray(jsonData);
			for (int i = 0; i < jsarr.length(); i++) {
				JSONObject js = jsarr.getJSONObject(i);
				FactoryBusinessInfo info = new FactoryBusinessInfo();
				info.setId(js.get("id").toString());
				// "key" fills the name and "level" fills sqlnum; the remaining header fields map
				// to tel, type and logo.
				info.setName(js.get("key").toString());
				info.setTel(js.get("fu_attn_tel").toString());
				info.setType(js.get("oem").toString());
				info.setLogoUrl(js.get("logo").toString());
				info.setSqlnum(js.get("level").toString());
				String data = js.get("value").toString();
				JSONArray jsarr2 = new JSONArray(data);
				// The eight arrays are parallel: index j in each refers to the same entry of
				// "value", so callers must read them by the same index. Example: a value array of
				// 3 items gives eight arrays of length 3, and ids[1] belongs with title[1].
				String[] prov = new String[jsarr2.length()];
				String[] city = new String[jsarr2.length()];
				String[] ids = new String[jsarr2.length()];
				String[] imageUrls = new String[jsarr2.length()];
				String[] title = new String[jsarr2.length()];
				String[] reqment = new String[jsarr2.length()];
				String[] posup = new String[jsarr2.length()];
				String[] remarks = new String[jsarr2.length()];
				for(int j=0;j<jsarr2.length();j++){
					JSONObject js2 = jsarr2.getJSONObject(j);
					prov[j] = js2.get("prov").toString();
					city[j] = js2.get("city").toString();
					ids[j] = js2.get("mc_id").toString();
					imageUrls[j] = js2.get("mc_img").toString();
					title[j] = js2.get("mc_title").toString();
					reqment[j] = js2.get("mc_reqment").toString();
					posup[j] = js2.get("mc_posup").toString();
					remarks[j] = js2.get("mc_content").toString();
				}
				info.setProv(prov);
				info.setCity(city);
				info.setIds(ids);
				info.setImageUrls(imageUrls);
				info.setTitle(title);
				info.setReqment(reqment);
				info.setPosup(posup);
				info.setRemarks(remarks);
				// Added only after all arrays are set, so a failing entry is dropped whole and
				// also stops every later entry.
				factoryBusinessInfoList.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("查询厂商信息集合(1张logo，三张商品图)失败！");
		}
		return factoryBusinessInfoList;
	}
	
	
	
	/**
	 * 解析发布商品时带回来的类目和类型
	 * @param jsonData
	 * @return
	 */
	public List<Map<String,String>> getTypeInfo(String jsonData){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		try {
			// The body is one object holding both lists, so it gets the usual bracket wrapping.
			String js_json = "["+jsonData+"]";
			JSONArray jsarr = new JSONArray(js_json);
			JSONObject js = jsarr.getJSONObject(0);
			
			String str_category = js.get("listtype").toString();
			String str_type = js.get("listpar").toString();
			
			JSONArray js_category = new JSONArray(str_category);
			JSONArray js_type = new JSONArray(str_type);
			Map<String,String> map1 = new HashMap<String,String>();
			for(int i=0;i<js_category.length();i++){
				JSONObject js_c = js_category.getJSONObject(i);
				// Two maps in fixed order: index 0 from listtype, index 1 from listpar, each keyed
				// by t_name with t_id as value; a repeated name keeps the last id.
				map1.put(js_c.get("t_name").toString(),js_c.get("t_id").toString());
			}
			// A failure in the next loop leaves the list holding only this category map, so a
			// caller reading index 1 must check the size first.
			list.add(map1);
			Map<String,String> map2 = new HashMap<String,String>();
			for(int i=0;i<js_type.length();i++){
				JSONObject js_t = js_type.getJSONObject(i);
				map2.put(js_t.get("t_name").toString(),js_t.get("t_id").toString());
			}
			list.add(map2);
		} catch (Exception e) {
			System.out.println("发布商品时，解析类目、类型对象数据失败！");
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析发布商品的类目(t_id, t_name)
	 * @param jsonData
	 * @return
	 */
	public List<String[]> getSecondTypeInfo(String jsonData){
		List<String[]> list = new ArrayList<String[]>();
		try {
			
			JSONArray js_category = new JSONArray(jsonData);
			for(int i=0;i<js_category.length();i++){
				JSONObject js_c = js_category.getJSONObject(i);
				// Each entry is [t_id, t_name], id first, the reverse of the name-to-id maps built
				// by getTypeInfo.
				String[] str = {js_c.get("t_id").toString(),js_c.get("t_name").toString()};
				list.add(str);
			}
		} catch (Exception e) {
			// Only a fixed message is logged and the exception is dropped; entries parsed so far
			// are still returned.
			LogUtils.Loge("","发布商品时，解析类目、类型对象数据失败！");
		}
		return list;
	}
	
	/**
	 * 解析商家保障
	 * @param jsonData
	 * @return
	 */
	public String[] getEnsuresInfo(String jsonData){
		// null is returned when the body does not parse as an array; once parsed, the array has
		// one slot per element and slots after a failing element stay null.
		String[] ensures = null;
		try {
			JSONArray jsarr = new JSONArray(jsonData);
			ensures = new String[jsarr.length()];
			for(int i=0;i<jsarr.length();i++){
				JSONObject jsonObject = jsarr.getJSONObject(i);
				// Only s_content is kept; other keys in each element are ignored.
				ensures[i] = jsonObject.get("s_content").toString();
			}
		} catch (Exception e) {
			System.out.println("申请批发商时，解析商家保障数据失败！");
			e.printStackTrace();
		}
		return ensures;
	}
	
	/**
	 * 解析广告信息
	 * @param jsonData
	 */
	public Map<String,List<AdverManagaInfo>> getAdverManagaData(String jsonData){
		Map<String,List<AdverManagaInfo>> map = new HashMap<String,List<AdverManagaInfo>>();
		try {
			JSONArray jsarr = new JSONArray(jsonData);
			JSONObject jsonObject = jsarr.getJSONObject(0);
			// The three lists live under adver2, adver1 and adver0 of the first element; each
			// becomes its own list below.
			String adver_not_passed_json = jsonObject.get("adver2").toString();  //审核拒绝
			String adver_under_review_json = jsonObject.get("adver1").toString();//审核中
			String adver_has_passed = jsonObject.get("adver0").toString();//通过的广告
			
			// All three arrays are parsed before any list is built, so a malformed section gives
			// an empty map; a bad entry later drops its own list and the lists after it.
			JSONArray ja_not_passed = new JSONArray(adver_not_passed_json);
			JSONArray ja_under_review = new JSONArray(adver_under_review_json);
			JSONArray ja_has_passed = new JSONArray(adver_has_passed);
			
			List<AdverManagaInfo> list_not_passed = new ArrayList<AdverManagaInfo>();
			for (int i = 0; i < ja_not_passed.length(); i++) {
				JSONObject jo_n = ja_not_passed.getJSONObject(i);
				AdverManagaInfo info = new AdverManagaInfo();
				info.setUid(jo_n.get("uid").toString());
				info.setPid(jo_n.get("pid").toString());
				info.setImg(jo_n.get("imgurl").toString());
				info.setName(jo_n.get("adname").toString());
				info.setDesc(jo_n.get("descontent").toString());
				info.setTime(jo_n.get("apday").toString());
				info.setStarttime(jo_n.get("starttime").toString());
				info.setEndtime(jo_n.get("endtime").toString());
				info.setPrice(jo_n.get("price").toString());
				info.setSear(jo_n.get("sear").toString());
				// The state label is set here from which array the entry came from, not read from
				// the server.
				info.setState("审核拒绝");
				list_not_passed.add(info);
			}
			// Stored under "adver_not_passed"; the other two lists use "adver_under_review" and
			// "adver_has_passed".
			map.put("adver_not_passed", list_not_passed);
			
			List<AdverManagaInfo> list_under_review = new ArrayList<AdverManagaInfo>();
			for (int i = 0; i < ja_under_review.length(); i++) {
				JSONObject jo_n = ja_under_review.getJSONObject(i);
				AdverManagaInfo info = new AdverManagaInfo();
				info.setUid(jo_n.get("uid").toString());
				info.setPid(jo_n.get("pid").toString());
				info.setImg(jo_n.get("imgurl").toString());
				info.setName(jo_n.get("adname").toString());
				info.setDesc(jo_n.get("descontent").toString());
				info.setTime(jo_n.get("apday").toString());
				info.setStarttime(jo_n.get("starttime").toString());
				info.setEndtime(jo_n.get("endtime").toString());
				info.setPrice(jo_n.get("price").toString());
				info.setSear(jo_n.get("sear").toString());
				info.setState("审核中");
				list_under_review.add(info);
			}
			map.put("adver_under_review", list_under_review);
			
			List<AdverManagaInfo> list_has_passed = new ArrayList<AdverManagaInfo>();
			for (int i = 0; i < ja_has_passed.length(); i++) {
				JSONObject jo_n = ja_has_passed.getJSONObject(i);
				AdverManagaInfo info = new AdverManagaInfo();
				info.setUid(jo_n.get("uid").toString());
				info.setPid(jo_n.get("pid").toString());
				info.setImg(jo_n.get("imgurl").toString());
				info.setName(jo_n.get("adname").toString());
				info.setDesc(jo_n.get("descontent").toString());
				info.setTime(jo_n.get("apday").toString());
				info.setStarttime(jo_n.get("starttime").toString());
				info.setEndtime(jo_n.get("endtime").toString());
				info.setPrice(jo_n.get("price").toString());
				info.setSear(jo_n.get("sear").toString());
				info.setState("审核通过");
				list_has_passed.add(info);
			}
			// Put only if every passed entry parsed; otherwise the map holds just the lists put
			// before the failure.
			map.put("adver_has_passed", list_has_passed);
			
		} catch (Exception e) {
			System.out.println("解析广告未通过、审核中、已发布信息失败！");
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * 解析商家评价
	 * @param jsonData
	 * @return
	 */
	public List<EvaluationInfo> getEvaluationData(String jsonData){
		// Uses fastjson to bind each array element to EvaluationInfo by property name; unlike the
		// other parsers there is no catch here, so a parse error reaches the caller.
		List<EvaluationInfo> list = JSON.parseArray(jsonData, EvaluationInfo.class);
		return list;
	}
	
	public static List<String> getSafe() {
		// Returns the stored reference itself, so changes made through it are seen by every later
		// caller.
		return safe;
	}

	public static void setSafe(List<String> safe) {
		// Replaces the list for the whole process, since the field is static.
		NetWorkerService.safe = safe;
	}
	
	/**
	 * 记录新浪微博json的userId
	 * */
	public static LocalUserInfo parseWeiBoUserInfoJson(String json) {
		LocalUserInfo info;
		try {
			// Works on the application-wide user object in place rather than on a new one, so the
			// fields set here show up everywhere that object is used.
			info = BaseApplication.localUserInfo;
			JSONArray jsonArray = new JSONArray("[" + json + "]");
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			// id is written before name; if name is missing, the shared object keeps the new id
			// but the method returns null.
			info.setSecondID(jsonObject.getString("id"));
			info.setNickName(jsonObject.getString("name"));
		} catch (Exception e) {
			LogUtils.Loge("", e.toString());
			// null tells the caller the parse failed even when the shared object was partly
			// updated.
			info = null;
		}
		return info;
	}

	public static Bitmap getDataFromWeb(String strUrl) {
		Bitmap bitmap = null;
		try {
			// Static image fetch over HttpURLConnection instead of HttpClient; it returns null on
			// any exception or when BitmapFactory cannot decode the stream.
			URL picurl = new URL(strUrl);
			HttpURLConnection conn = (HttpURLConnection) picurl
					.openConnection();
			// Only the connect phase is limited, to 6000 ms; reading the body uses the
			// connection's default timeout.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			// Caching is off, so each call downloads the image again.
			conn.setUseCaches(false);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream returns null when the bytes are not an image format it supports, and
			// that null is returned as is.
			bitmap = BitmapFactory.decodeStream(is);// 得到网络返回的Bitmap
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 解析出QQ用户信息
	 * */
	public static LocalUserInfo parseQQInfoJson(JSONObject jsonObject) {
		// Returns the shared application user object whether or not screen_name was found, unlike
		// parseWeiBoUserInfoJson, which returns null on failure.
		LocalUserInfo localUserInfo = BaseApplication.localUserInfo;
		try {
			localUserInfo.setNickName(jsonObject.getString("screen_name"));
		} catch (Exception e) {
			LogUtils.Loge("", "parseQQInfoJson方法出错：" + e.toString());
		}
		return localUserInfo;
	}
	
	/**
	 * 发送post请求,多个参数情况
	 * @param map 参数集合
	 * @param url 服务器地址
	 * @return 
	 */
	public String sendJsonPostData(String url,Map<String, String> map){
		try {		
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Pair order follows the map's iteration order, so a HashMap sends fields in no fixed
			// order and a LinkedHashMap in insertion order.
			Set<Map.Entry<String, String>> sets = map.entrySet();
			Iterator<Map.Entry<String, String>> iter = sets.iterator();
			while(iter.hasNext()){
				Map.Entry<String, String> entry = iter.next();
				// Each value goes through Utils.isReturnNull before encoding; keys are sent as
				// given.
				params.add(new BasicNameValuePair(entry.getKey(), Utils.isReturnNull(entry.getValue())));
			}
			// Encoded as UTF-8, like the fixed-arity overloads.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);		
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			// Only e.toString() is logged; the caller sees null, the same as for a non-200 status.
			LogUtils.Loge("", e.toString());
		}
		return null;
	}
	
	/**
	 * 解析省份
	 * */
	public static Map<String, String> parseProvince(String json){
		Map<String, String> provinceMap = new HashMap<String, String>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Going by the code, the map key is c_id and the value is c_name, so lookups go by
				// id; a repeated c_id keeps the last name.
				String value = jsonObject.getString("c_id");
				String key = jsonObject.getString("c_name");
				provinceMap.put(value, key);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.Loge("", e.toString());
		}
		// Entries parsed before a failure are kept, so the map can be partly filled.
		return provinceMap;
	}
	
	/**
	 * 解析城市
	 * */
	public static Map<String, String> parseCity(String json){
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Same id-to-name mapping as parseProvince; both are static and keep entries read
				// before a failure.
				String value = jsonObject.getString("c_id");
				String key = jsonObject.getString("c_name");
				map.put(value, key);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.Loge("", e.toString());
		}
		return map;
	}
	
	/**
	 * 解析nearby 最近厂家
	 * */
	public static List<FactoryInfo> parseNearBy(String json){
		List<FactoryInfo> list = new ArrayList<FactoryInfo>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FactoryInfo info = new FactoryInfo();
				// Only name, lat and lon are filled; lat and lon stay strings with no numeric
				// conversion.
				info.setFname(jsonObject.getString("name"));
				info.setLat(jsonObject.getString("lat"));
				info.setLon(jsonObject.getString("lon"));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.Loge("", e.toString());
		}
		return list;
	}
	
	/**
	 * 解析登录返回的报文
	 * */
	public static String[] parseLogin(String json){
		// Always returns a two-slot array, never null: [uid, utype]. On failure the unfilled slots
		// stay null, e.g. a body without utype gives [uid, null].
		String[] str = new String[2];
		JSONObject object;
		try {
			// The single login object is bracket-wrapped like the other one-object parsers; only
			// JSONException is caught here.
			object = new JSONArray("[" + json + "]").getJSONObject(0);
			str[0] = object.getString("uid");
			str[1] = object.getString("utype");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.Loge("", e.toString());
		}
		return str;
	}
	
	/**
	 * 解析一级菜单数据
	 * */
	public static List<String[]> parseFirstMenu(String json){
		List<String[]> list = new ArrayList<String[]>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for(int i=0;i<jsonArray.length();i++){
				// Each entry is [t_id, t_name], in the same order as getSecondTypeInfo.
				String str[] = new String[2];
				JSONObject object = jsonArray.getJSONObject(i);
				str[0] = object.getString("t_id");
				str[1] = object.getString("t_name");
				list.add(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.Loge("", e.toString());
			// Returns null instead of a partial list on failure, so callers must check for null
			// before using the result.
			return null;
		}
		return list;
	}
	
	/**
	 * 解析二级菜单数据
	 * */
	public List<String[]> parseSecondMenu(String json){
		List<String[]> list = new ArrayList<String[]>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for(int i=0;i<jsonArray.length();i++){
				// Adds imgurl as a third slot; it is an instance method, unlike parseFirstMenu,
				// but with the same null-on-failure rule.
				String str[] = new String[3];
				JSONObject object = jsonArray.getJSONObject(i);
				str[0] = object.getString("t_id");
				str[1] = object.getString("t_name");
				str[2] = object.getString("imgurl");
				list.add(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.Loge("", e.toString());
			// Any missing key in any element discards every entry read so far and returns null.
			return null;
		}
		return list;
	}
}
