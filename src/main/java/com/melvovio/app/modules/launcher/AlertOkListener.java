package com.melvovio.app.modules.launcher;

import android.content.DialogInterface;

/** The OK of ActivateAccountActivity's alert: back to login when goBackToLogin is set, else stay. */
public class AlertOkListener implements DialogInterface.OnClickListener {

	private final ActivateAccountActivity activity;

	private final boolean goBackToLogin;

	public AlertOkListener(ActivateAccountActivity activity, boolean goBackToLogin) {
		this.activity = activity;
		this.goBackToLogin = goBackToLogin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (goBackToLogin) {
			activity.goToLogin();
		}
	}
}
