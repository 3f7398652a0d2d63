package com.melvovio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.melvovio.app.modules.launcher.ActivateAccountActivity;
import com.melvovio.cetpa7641.R;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubs.AccountApiStub;

/**
 * The app's start in Robolectric, its host; not a test, and the test run does not pick it up.
 * Arguments: EVENT_ID FORGOT_PASSWORD EMAIL, then the stand-in's accounts (EVENT_ID EMAIL ...).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("app.args", String.join(" ", args));
		JUnitCore.main(AppHost.class.getName());
	}

	@Test
	public void run() throws Exception {
		String[] args = System.getProperty("app.args").split(" ");
		startAccountApi(Arrays.copyOfRange(args, 3, args.length));
		ActivateAccountActivity activity = open(args[0], Boolean.parseBoolean(args[1]), false);
		System.out.println(activity.getSupportActionBar().getTitle());
		activate(activity, args[2]);
		System.out.println(ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast()
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Starts the account API stand-in where R.string.api_base_url points. */
	public static HttpServer startAccountApi(String... accounts) throws Exception {
		return AccountApiStub.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort(), accounts);
	}

	/** Opens the screen from createIntent, with password recovery allowed. */
	public static ActivateAccountActivity open(String eventId, boolean forgotPassword, boolean showCloseButton) {
		return Robolectric.buildActivity(ActivateAccountActivity.class, ActivateAccountActivity.createIntent(
				RuntimeEnvironment.getApplication(), eventId, forgotPassword, true, showCloseButton)).setup().get();
	}

	/** Types email, presses the activate button, and runs the main thread until a new toast or alert shows. */
	public static void activate(ActivateAccountActivity activity, String email) throws InterruptedException {
		Dialog alert = ShadowAlertDialog.getLatestAlertDialog();
		int toasts = ShadowToast.shownToastCount();
		((EditText) activity.findViewById(R.id.etEmail)).setText(email);
		activity.findViewById(R.id.btActivate).performClick();
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts && ShadowAlertDialog.getLatestAlertDialog() == alert; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
