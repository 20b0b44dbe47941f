/*
 * Collects static helpers used across screens. They cover toasts and a two-button dialog,
 * null-safe text checks, input watchers that cut decimals, money and date arithmetic, and bitmap
 * reading, compressing and caching. They also handle uploads, fire-and-forget server calls and
 * push message tests. Network helpers go through AsynHttpUtils, so their callbacks run on the main
 * thread; uploadFaceImage is the exception and blocks its caller. Several helpers read and write
 * BaseApplication.localUserInfo, which must already be set when they run.
 */
package com.android.ymyj.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.FactoryInfo;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.service.BaseApplication;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 常用工具方法
 */
public class Utils {

	/**
	 * Callback of showDialog: setEnsureButton on 确定, setCancleButton on 取消.
	 */
	public interface ShowDialogInterface {
		void setEnsureButton();

		void setCancleButton();
	}

	/**
	 * One stateless callback shared by the delete calls whose answer does not matter.
	 */
	private static final AsynHttpUtils.ResultCallBack IGNORE_RESULT = new AsynHttpUtils.ResultCallBack() {
		@Override
		public void onSuccess(String result) {
		}

		@Override
		public void onFailure(String errorCode) {
		}
	};

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastLongTime(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * A JSON value of null or "null" becomes "", any other value is returned as it is.
	 */
	public static String isNull(String s) {
		// Example: "null" and null both give "", while "" and " null" pass through unchanged.
		return s == null || "null".equals(s) ? "" : s;
	}

	/**
	 * null becomes "", so a form value is never null.
	 */
	public static String isReturnNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * True when s has content, that is it is not null, not blank and not the text "null".
	 */
	public static boolean isNotEmpty(String s) {
		// Trimming happens before the "null" test, so " null " counts as empty, just as "   "
		// does.
		return s != null && s.trim().length() > 0 && !"null".equals(s.trim());
	}

	public static int getScreenWidth(Context context) {
		// widthPixels is the width in the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 输入限制，小数点后最多两位
	 */
	public static void setPricePoint(EditText editText) {
		limitDecimals(editText, 2);
	}

	/**
	 * 保留两位小数（四舍五入）
	 */
	public static double setPricePoint(double value) {
		// BigDecimal.valueOf goes through Double.toString, so 2.675 is read as 2.675 and rounds up
		// to 2.68, not down as its binary value would.
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 输入限制，只能输入整数
	 */
	public static void setNumPoint(EditText editText) {
		limitDecimals(editText, 0);
	}

	/**
	 * Cuts whatever is typed after the decimal point beyond digits places; with 0 the point goes
	 * too.
	 */
	private static void limitDecimals(EditText editText, final int digits) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int dot = s.toString().indexOf('.');
				// Example with two digits: "12.345" has its dot at 2 and three decimals, so
				// everything from index 5 is cut, leaving "12.34". With zero digits, "12.5" is cut
				// from the dot and gives "12", while "12." stays until a digit follows it.
				// Deleting fires this watcher again, and that second pass finds nothing to cut.
				if (dot >= 0 && s.length() - dot - 1 > digits) {
					s.delete(digits == 0 ? dot : dot + 1 + digits, s.length());
				}
			}
		});
	}

	/**
	 * A money text with two decimals ("12" gives "12.00"); text that is not a number is returned
	 * as it is.
	 */
	public static String valueOfdouble(String s) {
		try {
			// "12.345" gives "12.35". A null input throws on trim, the exception is caught, and
			// null comes back.
			return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * 确认对话框（布局 alert_dialog）
	 */
	public static void showDialog(Context context, String title, String message,
			final ShowDialogInterface callback) {
		View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
		TextView tv_alert_dialog_title = (TextView) view.findViewById(R.id.tv_alert_dialog_title);
		TextView tv_alert_dialog_content = (TextView) view.findViewById(R.id.tv_alert_dialog_content);
		TextView tv_alert_dialog_cancle = (TextView) view.findViewById(R.id.tv_alert_dialog_cancle);
		TextView tv_alert_dialog_ensure = (TextView) view.findViewById(R.id.tv_alert_dialog_ensure);
		tv_alert_dialog_title.setText(title);
		tv_alert_dialog_content.setText(message);

		final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
		// The content view and size are set after show(), as in PhoneMessageAlert.
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
		// The dialog takes two thirds of the screen width (for example 720 of 1080 pixels) and
		// only the height of its content.
		mAlertDialog.getWindow().setLayout(getScreenWidth(context) * 2 / 3, LayoutParams.WRAP_CONTENT);
		tv_alert_dialog_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button dismisses the dialog first and then calls back; a null callback
				// makes a tap throw.
				mAlertDialog.dismiss();
				callback.setCancleButton();
			}
		});
		tv_alert_dialog_ensure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				callback.setEnsureButton();
			}
		});
	}

	/**
	 * 显示或隐藏软键盘; view may be null (getCurrentFocus()), then nothing happens.
	 */
	public static void showHideKeyBorad(View view, boolean show) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (show) {
			imm.showSoftInput(view, 0);
		} else {
			// Hiding needs only the window token, so any view attached to the window can close the
			// keyboard.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * The image at uri (the crop output), or null when it cannot be read.
	 */
	public static Bitmap getBitmapFromUri(Uri uri, Context context) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closing in finally releases the stream even when decoding fails. A missing or
				// unreadable file throws IOException, which becomes null.
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Lowers the JPEG quality step by step until the image is at most maxSizeKb kilobytes (or the
	 * quality reaches 10).
	 */
	public static Bitmap compressImage(Bitmap bitmap, float maxSizeKb) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Example: a 300 KB image with a 100 KB limit is recompressed at quality 90, 80 and so on,
		// at most nine more times. At quality 10 the loop stops whatever the size.
		while (baos.size() / 1024f > maxSizeKb && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] data = baos.toByteArray();
		// The result is a new Bitmap decoded from the JPEG bytes, so any transparency is lost; the
		// bitmap passed in is not changed.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Writes the bitmap as file fileName (name used as given) into the cache directory dirName,
	 * the same directory FragmentMineService.isImageExist and Fragment_mine's cache wipe use.
	 */
	public static void saveBitMapToLocal(Context context, Bitmap bitmap, String dirName, String fileName) {
		File file = new File(StorageUtils.getOwnCacheDirectory(context, dirName), fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG ignores the quality value, so the file is lossless. A file of the same name
				// is overwritten, and a failed write is only logged.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			LogUtils.Loge("Utils", e.toString());
		}
	}

	/**
	 * The bitmap saved by saveBitMapToLocal, or null when there is none.
	 */
	public static Bitmap getBitmapFromLocal(Context context, String dirName, String fileName) {
		File file = new File(StorageUtils.getOwnCacheDirectory(context, dirName), fileName);
		// A file that exists but cannot be decoded also gives null, through decodeFile.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/**
	 * 删除服务器上已生成的记录: GET of the given url in the background, the answer is ignored.
	 */
	public static void delPid(String path) {
		AsynHttpUtils.getInstance().sendGet(path, IGNORE_RESULT);
	}

	/**
	 * 删除服务器上已上传的图片: form POST of params (pid, type) in the background, the answer is
	 * ignored.
	 */
	public static void delServicePhoto(String url, Map<String, String> params) {
		AsynHttpUtils.getInstance().sendPost(url, params, IGNORE_RESULT);
	}

	/**
	 * 上传头像. Blocks until done, so call it off the main thread (PersonalProfileActivity reads
	 * the new image name from the server right after it). Same two steps as the other uploads:
	 * the file to UploadImage?type=, which answers the stored image name, then that name bound to
	 * the user through upload/image.htm.
	 */
	public static void uploadFaceImage(Uri uri, final String type, final String userId) {
		RequestParams params = new RequestParams();
		try {
			// The uri's path is used as a local file path; if no file exists there, the error is
			// logged and nothing is sent.
			params.put("file", new File(uri.getPath()));
		} catch (FileNotFoundException e) {
			LogUtils.Loge("Utils", e.toString());
			return;
		}
		// SyncHttpClient runs the request and its callbacks on the calling thread, which is why
		// this method blocks. type is put into the query string as given.
		new SyncHttpClient().post(Constants.SERVER + "/mallApp/UploadImage?type=" + type, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String imageName) {
						// The response body is taken as the stored image name and bound to userId,
						// with imgtype left empty, through AsynExcuteFactory's JSON post.
						Map<String, String> m = new HashMap<String, String>();
						m.put("objId", userId);
						m.put("type", type);
						m.put("imgtype", "");
						m.put("imageName", imageName);
						AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(
								Constants.SERVER + "/mallApp/upload/image.htm?", m);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						LogUtils.Loge("Utils", "uploadFaceImage " + statusCode);
					}
				});
	}

	/**
	 * The factories whose name contains keyword, as a new list (the caller removes entries from
	 * it).
	 */
	public static List<FactoryInfo> search(List<FactoryInfo> list, String keyword) {
		List<FactoryInfo> result = new ArrayList<FactoryInfo>();
		if (list != null) {
			for (FactoryInfo info : list) {
				// contains is case-sensitive, so an empty keyword matches every named factory.
				// Entries with no name never match.
				if (info.getFname() != null && info.getFname().contains(keyword)) {
					result.add(info);
				}
			}
		}
		return result;
	}

	public static boolean matcherMail(String s) {
		return s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 手机号: 11 digits starting with 1.
	 */
	public static boolean matcherNum(String s) {
		// Exactly 11 digits with a leading 1; spaces, a +86 prefix, or 10 or 12 digits all fail.
		return s.matches("^1\\d{10}$");
	}

	public static boolean checkLength(String s, int minLength) {
		// Counts chars, not bytes, and a null string throws.
		return s.length() >= minLength;
	}

	/**
	 * Only letters and digits (Constants.REG_NUM_CHAR).
	 */
	public static boolean checkNumOrWord(String s) {
		return s.matches(Constants.REG_NUM_CHAR);
	}

	/**
	 * Sets text with the part from start to end in the price colour (R.color.orange).
	 */
	public static void reStrColor(Context context, TextView textView, String text, int start, int end) {
		SpannableString span = new SpannableString(text);
		// start and end are char indexes with end exclusive; indexes outside the text make setSpan
		// throw.
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}

	/**
	 * Gives the ListView the height of all its rows and dividers, so that inside a ScrollView it
	 * shows every row.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) means UNSPECIFIED in both directions, so each row reports its natural
			// height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 100 pixels and a 2-pixel divider give 300 + 2 × 2 = 304. The
		// ListView's own padding is not added.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Whole days from startDate to endDate, both read as yyyy-M-d (text after the date, such as a
	 * time, is ignored).
	 */
	public static int daysBetween(String startDate, String endDate) throws ParseException {
		// A new formatter on each call means no SimpleDateFormat instance is shared between
		// threads. Parsing is lenient by default, so single-digit months are accepted.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Example: "2020-01-01" to "2020-01-31" gives 30. An end date before the start gives a
		// negative count, and both dates are read in the default time zone.
		long diff = format.parse(endDate).getTime() - format.parse(startDate).getTime();
		// Rounded, so a day shortened or lengthened by daylight saving still counts as one.
		return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
	}

	/**
	 * 新消息提示音
	 */
	public static void soundAlert(Context context) {
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// When there is no default notification sound the uri is null and nothing plays.
		Ringtone ringtone = uri == null ? null : RingtoneManager.getRingtone(context, uri);
		if (ringtone != null) {
			ringtone.play();
		}
	}

	/**
	 * 消息数增加时保存消息数并提示; type 0 is the temporary-message count, any other the factory
	 * message count. A smaller count is neither stored nor announced.
	 */
	public static void checkChangeCount(Context context, int count, int type) {
		LocalUserInfo userInfo = BaseApplication.localUserInfo;
		if (type == 0) {
			// Only a rise is stored and sounded, so repeating the same count stays silent; after a
			// drop, a later count must exceed the stored value again before it sounds.
			if (count > userInfo.getTempMsgCount()) {
				userInfo.setTempMsgCount(count);
				soundAlert(context);
			}
		} else {
			if (count > userInfo.getFactoryMsg()) {
				userInfo.setFactoryMsg(count);
				soundAlert(context);
			}
		}
	}

	public static boolean isConnected(Context context) {
		// Gives the same answer as ConnectionState.isConnectingToInternet.
		return ConnectionState.isConnectingToInternet(context);
	}

	/**
	 * Refreshes the logged-in user's level, the user type (utype: 1 厂商, 2 商家, 3 个人, 4 零售商),
	 * from webguser/finfo.htm in the background.
	 */
	public static void sendRequestToLevel() {
		String id = BaseApplication.localUserInfo.getID();
		// With no logged-in id, no request is sent.
		if (TextUtils.isEmpty(id)) {
			return;
		}
		AsynHttpUtils.getInstance().sendGet(Constants.SERVER + "/mallApp/webguser/finfo.htm?rluid=" + id,
				new AsynHttpUtils.ResultCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							// getString throws when utype is absent, and that is only logged. A
							// null or empty utype keeps the previous type.
							String type = isNull(new JSONObject(result).getString("utype"));
							if (type.length() > 0) {
								BaseApplication.localUserInfo.setType(type);
							}
						} catch (JSONException e) {
							LogUtils.Loge("Utils", e.toString());
						}
					}

					@Override
					public void onFailure(String errorCode) {
					}
				});
	}

	/**
	 * A push that says the account's user name is no longer valid (推送含"用户名").
	 */
	public static boolean isUserNameErro(String message) {
		// A plain substring test: any message containing the text counts.
		return message != null && message.contains("用户名");
	}

	/**
	 * Whether the push can be for the user of this app: pushes go to the logged-in user's alias
	 * (phone number), so it matches when a user is logged in; otherwise the receiver opens the
	 * login screen.
	 */
	public static boolean isMatchUser(String message) {
		// Beyond the null check the message text is not inspected, so any push matches while an id
		// is stored.
		return message != null && !TextUtils.isEmpty(BaseApplication.localUserInfo.getID());
	}

	/**
	 * A push announcing that an application (厂商/商家) passed the audit (推送含"审核通过").
	 */
	public static boolean isAuditing(String message) {
		// A plain substring test: any message containing the phrase counts as an audit notice.
		return message != null && message.contains("审核通过");
	}
}
