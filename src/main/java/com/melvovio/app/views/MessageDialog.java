/*
 * An alert dialog whose positive button takes its text, background and text colour from setters
 * called before it is shown. The colours are applied when the dialog is created.
 */
package com.melvovio.app.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

/** A dialog with a message and one button, which closes it and calls the listener. */
public class MessageDialog extends AlertDialog {

	private int buttonColor;

	private int buttonTextColor;

	private String buttonText;

	public MessageDialog(Context context, boolean cancelable) {
		super(context, cancelable, null);
	}

	public void setButtonColor(int color) {
		buttonColor = color;
	}

	public void setButtonTextColor(int color) {
		buttonTextColor = color;
	}

	public void setButtonText(String text) {
		buttonText = text;
	}

	/**
	 * buttonText is read at this call, so setButtonText must come first; a later text change does
	 * not reach the button.
	 */
	public void setOnButtonClickListener(OnClickListener listener) {
		setButton(BUTTON_POSITIVE, buttonText, listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The button exists only once the dialog is created, so colours are set here; a colour
		// never set stays 0, which is fully transparent.
		Button button = getButton(BUTTON_POSITIVE);
		button.setBackgroundColor(buttonColor);
		button.setTextColor(buttonTextColor);
	}
}
