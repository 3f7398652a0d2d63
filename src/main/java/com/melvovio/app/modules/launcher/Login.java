/*
 * A login screen activity; createIntent returns an explicit intent that targets it and carries no
 * extras.
 */
package com.melvovio.app.modules.launcher;

import android.content.Context;
import android.content.Intent;

import com.melvovio.app.TCActivity;

/** The login screen. */
public class Login extends TCActivity {

	public static Intent createIntent(Context context) {
		return new Intent(context, Login.class);
	}
}
