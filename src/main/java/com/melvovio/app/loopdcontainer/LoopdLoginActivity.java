package com.melvovio.app.loopdcontainer;

import com.melvovio.app.TCActivity;

/** The Loopd container app's login screen. */
public class LoopdLoginActivity extends TCActivity {

	public static final String EXTRA_PASSWORD_RECOVERY = "EXTRA_PASSWORD_RECOVERY";
}
