/*
 * Builds the dialogs that a web page's alert, confirm and prompt are shown in. Confirm and prompt
 * go through cancelling, which adds the cancel button and a cancel listener. The user's cancel
 * button, back key or outside tap then cancels the JsResult, and the positive button confirms it.
 * The prompt's EditText starts with the page's default value, and its text is what confirm hands
 * back.
 */
package com.sellaria.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.EditText;

/**
 * Dialogs for the page's alert, confirm and prompt. Each JsResult is confirmed or cancelled
 * exactly once, so the page script does not stay blocked.
 */
public class DialogUtils {

	/**
	 * No JsResult is passed in here, and the single button only closes the dialog.
	 */
	public static AlertDialog getJSOkDialog(Context context, String message) {
		return new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("确定", null)
				.create();
	}

	public static AlertDialog getJSConfirmDialog(Context context, String message, final JsResult result) {
		return cancelling(new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}), result);
	}

	public static AlertDialog getJSInputConfirmDialog(Context context, String message, String defaultValue, final JsPromptResult result) {
		final EditText input = new EditText(context);
		input.setText(defaultValue);
		return cancelling(new AlertDialog.Builder(context)
				.setMessage(message)
				.setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is read at click time, so it returns what the user typed, not
						// defaultValue.
						result.confirm(input.getText().toString());
					}
				}), result);
	}

	/** The cancel button, back and an outside tap all cancel the JsResult. */
	private static AlertDialog cancelling(AlertDialog.Builder builder, final JsResult result) {
		return builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				})
				.create();
	}
}
