package com.melvovio.app.modules.launcher;

import static com.melvovio.app.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import com.melvovio.app.loopdcontainer.LoopdAccessCodeActivity;
import com.melvovio.cetpa7641.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ActivateAccountActivityTest {

	/**
	 * Started before each test and stopped after it, so each test gets a fresh server on the same
	 * port; stop(0) frees the port at once for the next bind.
	 */
	private HttpServer accountApi;

	@Before
	public void startStandIn() throws Exception {
		accountApi = startAccountApi("ev1", "ann@example.com");
	}

	@After
	public void stopStandIn() {
		accountApi.stop(0);
	}

	/**
	 * Pressing OK and then idling the main looper lets any navigation the OK causes happen before
	 * the caller checks started activities. The message is still readable from the shadow after
	 * the click.
	 */
	private static String alertMessageThenOk() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(alert).getMessage().toString();
	}

	@Test
	public void opensInActivationAndRecoveryMode() {
		ActivateAccountActivity activity = open("ev1", false, false);
		assertEquals("Activate account", activity.getSupportActionBar().getTitle().toString());
		assertEquals("Activate", ((Button) activity.findViewById(R.id.btActivate)).getText().toString());

		// The second argument, forgotPassword, switches both the title and the button to recovery
		// wording.
		activity = open("ev1", true, false);
		assertEquals("Password recovery", activity.getSupportActionBar().getTitle().toString());
		assertEquals("Recover password", ((Button) activity.findViewById(R.id.btActivate)).getText().toString());
	}

	@Test
	public void knownAccountGetsMailAndOkGoesToLoginUnknownStays() throws Exception {
		ActivateAccountActivity activity = open("ev1", false, false);
		activate(activity, "bob@example.com");
		assertEquals("Please provide a valid email.", alertMessageThenOk());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		// The same screen is reused; activate waits until an alert other than the previous one
		// appears.
		activate(activity, "ann@example.com");
		assertEquals("Activation mail sent.", alertMessageThenOk());
		assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activate(open("ev1", true, false), "ann@example.com");
		assertEquals("Password recovery mail sent.", alertMessageThenOk());
	}

	@Test
	public void checksBeforeAnyRequest() throws Exception {
		// A null event id gives a toast without any request being sent.
		activate(open(null, false, false), "ann@example.com");
		assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());

		activate(open("ev1", false, false), "");
		activate(open("ev1", false, false), "ann@example");
		// The empty address and the address without a domain ending each add a toast, making three
		// with the null-event one, and no alert was shown at all.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("Please provide a valid email.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With no active network the screen answers with a connection alert instead of a toast.
		shadowOf((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activate(open("ev1", false, false), "ann@example.com");
		assertEquals("Please check your connection.", alertMessageThenOk());
	}

	@Test
	public void loginButtonOpensLoginAndFinishes() {
		ActivateAccountActivity activity = open("ev1", false, false);
		activity.findViewById(R.id.btLogin).performClick();

		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		// passwordRecovery is true because open always passes recovery allowed; homebutton must be
		// true as well.
		assertTrue(login.getBooleanExtra("homebutton", false) && login.getBooleanExtra("passwordRecovery", false));
		assertEquals("ev1", login.getStringExtra("eventid"));
		// The screen closes itself after handing off to login.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closeItemOnlyWithShowCloseButtonOpensAccessCode() {
		// One menu is reused: the first screen adds no item 777, so the item found later belongs
		// to the screen opened with showCloseButton.
		RoboMenu menu = new RoboMenu(getApplication());
		open("ev1", false, false).onCreateOptionsMenu(menu);
		assertNull(menu.findItem(777));

		ActivateAccountActivity activity = open("ev1", false, true);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(777));
		Intent accessCode = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoopdAccessCodeActivity.class.getName(), accessCode.getComponent().getClassName());
		// Only these two flags may be set, so the access code screen starts in a fresh task and
		// the old one is cleared.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, accessCode.getFlags());
	}

	@Test
	public void childResultIsHandedOnAndClosesUnlessOpenEvent() {
		ActivateAccountActivity activity = open("ev1", false, false);
		Intent data = new Intent().putExtra("openEvent", true);
		// A result carrying openEvent true is passed on as this screen's own result, and the
		// screen stays open.
		activity.onActivityResult(1, Activity.RESULT_OK, data);
		assertFalse(activity.isFinishing());
		assertSame(data, shadowOf(activity).getResultIntent());

		// An OK result without openEvent closes the screen.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
		assertTrue(activity.isFinishing());

		activity = open("ev1", false, false);
		// A cancelled result with no data also closes it.
		activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}
}
