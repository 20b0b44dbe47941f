/*
 * Shows a two-step dialog for contacting a shop by phone. The first dialog offers a choice between
 * calling and texting. Confirming it closes that dialog and opens a second one, which shows the
 * number or an SMS preview and then launches the dialer or an SMS app. The radio buttons from the
 * first dialog decide which action the second dialog's confirm button gets. Both dialogs are sized
 * the same way, and one shared instance comes from getInstance.
 */
package com.android.ymyj.utils;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ymyj.R;

/**
 * 对话框
 */
public class PhoneMessageAlert {
	private static PhoneMessageAlert pma;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call; the instance holds no per-call state.
	 */
	public static PhoneMessageAlert getInstance() {
		if (pma == null) {
			pma = new PhoneMessageAlert();
			return pma;
		} else {
			return pma;
		}
	}

	/**
	 * The phone value may be empty or the literal text "null"; in that case the second dialog
	 * shows a no-number message and hides its confirm button. The msg value is used only on the
	 * SMS path.
	 */
	public void sendRequest(final Context context, final String phone,
			final String msg) {
		/**
		 * 单选对话框
		 */
		final View view = LayoutInflater.from(context).inflate(
				R.layout.alert_dialog_single_choice, null);
		final RadioButton rb_call_phone = (RadioButton) view
				.findViewById(R.id.rb_call_phone);
		final RadioButton rb_send_sms = (RadioButton) view
				.findViewById(R.id.rb_send_sms);
		TextView tv_alert_dialog_cancle = (TextView) view
				.findViewById(R.id.tv_alert_dialog_cancle);
		TextView tv_alert_dialog_ensure = (TextView) view
				.findViewById(R.id.tv_alert_dialog_ensure);

		Builder builder = new Builder(context);
		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		// The builder is given no content; the inflated layout replaces the window content after
		// show(). The width is two thirds of the screen in integer math, so a 1080 px screen gives
		// 720.
		mAlertDialog.getWindow().setContentView(view);
		mAlertDialog.getWindow().setLayout(
				Utils.getScreenWidth(context) * 2 / 3, LayoutParams.WRAP_CONTENT);
		tv_alert_dialog_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		tv_alert_dialog_ensure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first dialog is closed before the second is built. The radio buttons are
				// read further down, inside this click, so their state at confirm time picks the
				// action.
				mAlertDialog.dismiss();
				/**
				 * 打电话和发信息
				 */
				View view = LayoutInflater.from(context).inflate(
						R.layout.alert_dialog, null);

				RelativeLayout rl_cancle_ensure = (RelativeLayout) view
						.findViewById(R.id.rl_cancle_ensure);
				TextView tv_alert_dialog_title = (TextView) view
						.findViewById(R.id.tv_alert_dialog_title);
				TextView tv_alert_dialog_content = (TextView) view
						.findViewById(R.id.tv_alert_dialog_content);
				TextView tv_alert_dialog_cancle = (TextView) view
						.findViewById(R.id.tv_alert_dialog_cancle);
				TextView tv_alert_dialog_ensure = (TextView) view
						.findViewById(R.id.tv_alert_dialog_ensure);

				Builder builder = new Builder(context);
				// This dialog shadows the outer one, so the listeners below close only the second
				// dialog.
				final AlertDialog mAlertDialog = builder.create();
				mAlertDialog.show();
				mAlertDialog.getWindow().setContentView(view);
				mAlertDialog.getWindow().setLayout(
						Utils.getScreenWidth(context) * 2 / 3,
						LayoutParams.WRAP_CONTENT);
				if (!TextUtils.isEmpty(phone) && !"null".equals(phone)) {
					tv_alert_dialog_content.setText(phone);
				} else {
					tv_alert_dialog_title.setText("很抱歉：");
					tv_alert_dialog_content.setText("暂无商家号码！");
					tv_alert_dialog_ensure.setVisibility(View.GONE);
					rl_cancle_ensure.setGravity(Gravity.CENTER);
				}
				// If neither radio button is checked, confirm gets no action listener here.
				if (rb_call_phone.isChecked()) {
					tv_alert_dialog_ensure
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// ACTION_CALL places the call at once without stopping in the
									// dialer, which needs the CALL_PHONE permission.
									Uri data = Uri.parse("tel:" + phone);
									String action = "android.intent.action.CALL";
									Intent intent = new Intent(action, data);
									context.startActivity(intent);
									mAlertDialog.dismiss();
								}
							});
				} else if (rb_send_sms.isChecked()) {
					// Without a usable number, the no-number text set above stays in place; only a
					// real number replaces the title and content with the SMS preview.
					if (!TextUtils.isEmpty(phone) && !"null".equals(phone)) {
						tv_alert_dialog_title.setText("发短信给：" + phone);
						tv_alert_dialog_content.setText("短信预览：\n" + msg);
						tv_alert_dialog_ensure.setText("去编辑");
					}
					tv_alert_dialog_ensure
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// An smsto: URI with SENDTO opens an SMS app addressed to the
									// phone, with msg prefilled through the sms_body extra so the
									// user can edit it before sending.
									Uri data = Uri.parse("smsto:" + phone);
									Intent intent = new Intent(
											"android.intent.action.SENDTO", data);
									intent.putExtra("sms_body", msg);
									context.startActivity(intent);
									mAlertDialog.dismiss();
								}
							});
				}
				// Cancel only closes the second dialog; the first one is already closed.
				tv_alert_dialog_cancle.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mAlertDialog.dismiss();
							}
						});
			}
		});
	}
}
