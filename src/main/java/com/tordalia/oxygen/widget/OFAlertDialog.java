/*
 * Builds a title-less dialog from of_alert_dialog and exposes setters for its views. Setters for
 * the optional parts (message, icon, custom view and cancel button) also make those parts visible.
 * A button click goes to whichever listener was set last, because every button setter replaces the
 * button's click listener.
 */
package com.tordalia.oxygen.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.oxygen.R;

/**
 * 提示框：标题、图标、内容或自定义视图、确定和取消按钮。
 * 两个按钮默认关闭对话框；setPositiveButton/setNegativeButton(text, listener)先关闭再回调，
 * setPositiveButtonListener/setNeutralButtonListener只回调。
 */
public class OFAlertDialog extends Dialog {
	private TextView	mTitle;
	private ImageView	mIcon;
	private TextView	mMessage;
	private FrameLayout	mCustom;
	private Button		mOk;
	private Button		mCancel;

	public OFAlertDialog(Context context) {
		super(context);
		// requestWindowFeature must run before setContentView, or the window can no longer take
		// the feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.of_alert_dialog);
		mTitle = (TextView) findViewById(R.id.of_title);
		mIcon = (ImageView) findViewById(R.id.of_icon);
		mMessage = (TextView) findViewById(R.id.of_message);
		mCustom = (FrameLayout) findViewById(R.id.of_custom);
		mOk = (Button) findViewById(R.id.of_ok);
		mCancel = (Button) findViewById(R.id.of_cancel);
		// A shared default for both buttons, replaced by any later button setter.
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		mOk.setOnClickListener(dismiss);
		mCancel.setOnClickListener(dismiss);
	}

	public void setTitles(int resId) {
		mTitle.setText(resId);
	}

	public void setTitles(String title) {
		mTitle.setText(title);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}

	public void setMessage(String message) {
		mMessage.setText(message);
		// The message view becomes visible only here, so a dialog that never calls setMessage
		// keeps whatever visibility the layout gives it.
		mMessage.setVisibility(View.VISIBLE);
	}

	public void setIcon(int resId) {
		// 0, which is never a valid resource id, hides the icon instead of loading an image.
		if (resId == 0) {
			mIcon.setVisibility(View.GONE);
		} else {
			mIcon.setImageResource(resId);
			mIcon.setVisibility(View.VISIBLE);
		}
	}

	public void setCustomView(int layoutId) {
		// Earlier custom content is removed first, so calling this twice keeps only the second
		// layout.
		mCustom.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, mCustom, true);
		mCustom.setVisibility(View.VISIBLE);
	}

	public Button getOkButton() {
		return mOk;
	}

	public void setPositiveButton(int textId, View.OnClickListener listener) {
		mOk.setText(textId);
		mOk.setOnClickListener(dismissThen(listener));
	}

	public void setPositiveButtonListener(View.OnClickListener listener) {
		// Replaces the dismissing listener, so the dialog stays open unless listener dismisses it.
		mOk.setOnClickListener(listener);
	}

	public void setNegativeButton(int textId, View.OnClickListener listener) {
		mCancel.setText(textId);
		mCancel.setVisibility(View.VISIBLE);
		mCancel.setOnClickListener(dismissThen(listener));
	}

	/** null或空串隐藏取消按钮，否则作为它的文字 */
	public void setNegativeButton(String text) {
		// Only the text and visibility change; the button keeps its current click listener.
		if (TextUtils.isEmpty(text)) {
			mCancel.setVisibility(View.GONE);
		} else {
			mCancel.setText(text);
			mCancel.setVisibility(View.VISIBLE);
		}
	}

	public void setNeutralButtonListener(View.OnClickListener listener) {
		// Like setPositiveButtonListener, this replaces the cancel button's dismiss, so the dialog
		// no longer closes by itself on that button.
		mCancel.setOnClickListener(listener);
	}

	private View.OnClickListener dismissThen(final View.OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dismiss call comes before the listener runs; listener must not be null.
				dismiss();
				listener.onClick(v);
			}
		};
	}
}
