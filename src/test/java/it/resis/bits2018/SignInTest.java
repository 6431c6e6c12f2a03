/*
 * Checks the sign-in screen: the launcher is SignInActivity, a registered e-mail stores the e-mail
 * and a token and opens the editions list, an unknown e-mail shows the no_mail_found dialog and
 * stays put, and a stored e-mail with an active year goes straight to Welcome.
 */
package it.resis.bits2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import it.resis.bits2018.activities.EditionsListActivity;
import it.resis.bits2018.activities.SignInActivity;
import it.resis.bits2018.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

    @Test
    public void theLauncherShowsTheSignInScreen() throws Exception {
        Activity activity = startLauncher();

        assertEquals(SignInActivity.class, activity.getClass());
        assertNotNull(activity.findViewById(R.id.email));
        assertEquals("Sign in", ((TextView) activity.findViewById(R.id.buttonSignIn)).getText().toString());
    }

    @Test
    public void aRegisteredEmailSignsInAndOpensTheEditions() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.email)).setText(ATTENDEE);
        // The server matches the e-mail ignoring case and returns a fresh UUID token, which the
        // test then expects in the preferences.
        activity.findViewById(R.id.buttonSignIn).performClick();

        assertOpens(EditionsListActivity.class, nextStarted(activity));
        assertEquals(ATTENDEE, preferences().getString("email", null));
        assertNotNull(preferences().getString("token", null));
    }

    @Test
    public void anUnknownEmailShowsNoMailFound() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.email)).setText("nobody@example.org");
        activity.findViewById(R.id.buttonSignIn).performClick();

        // The dialog only appears after the server answers error 2 for the unknown e-mail, hence
        // the wait.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.no_mail_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aStoredEmailSignsInByItself() {
        // Only the e-mail and a year are stored, with no token, so the activity is expected to
        // sign in by itself and, with a year already chosen, open Welcome instead of the editions
        // list.
        preferences().edit().putString("email", ATTENDEE).putString("ACTIVE_YEAR", "2018").commit();
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();

        assertOpens(WelcomeActivity.class, nextStarted(activity));
    }
}
