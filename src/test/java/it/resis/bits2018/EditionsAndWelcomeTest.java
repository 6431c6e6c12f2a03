/*
 * Drives EditionsListActivity and WelcomeActivity against the test server's data. The tests cover
 * listing the editions, refusing an unavailable edition, sending a rejected token back to sign-in,
 * failing softly when the server is unreachable, and each Welcome button. Views that fill from the
 * network are awaited with waitUntil, not assumed ready after setup().
 */
package it.resis.bits2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import it.resis.bits2018.activities.BarcodeCaptureActivity;
import it.resis.bits2018.activities.DocumentListActivity;
import it.resis.bits2018.activities.EditionsListActivity;
import it.resis.bits2018.activities.InfoActivity;
import it.resis.bits2018.activities.SignInActivity;
import it.resis.bits2018.activities.WebViewProgramActivity;
import it.resis.bits2018.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditionsAndWelcomeTest extends AppTestSupport {

    @Test
    public void theEditionsListShowsEachEditionAndOpensTheAvailableOne() throws Exception {
        signedIn();
        // Clears the stored year and logo so that the assertions at the end can only pass if the
        // click itself wrote them.
        preferences().edit().remove("ACTIVE_YEAR").remove("YEAR_LOGO").commit();
        EditionsListActivity activity = Robolectric.buildActivity(EditionsListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for exactly two rows; the checks below assume the available edition comes first
        // and the unavailable one second.
        waitUntil(() -> list.getChildCount() == 2);

        View available = list.getChildAt(0);
        assertEquals("Annual meeting 2018", text(available, R.id.title));
        assertEquals("Turin", text(available, R.id.location));
        assertEquals("27-29 June 2018", text(available, R.id.editionDate));
        waitUntil(() -> ((ImageView) available.findViewById(R.id.icon)).getDrawable() != null);

        // Tapping the second, unavailable edition is expected to show the Italian toast and start
        // no screen.
        list.getChildAt(1).performClick();
        assertEquals("Evento non disponibile", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        available.performClick();
        assertOpens(WelcomeActivity.class, nextStarted(activity));
        assertEquals("2018", preferences().getString("ACTIVE_YEAR", null));
        // The server's editions call prefixes each logo name with its /files/ URL, so the stored
        // logo is that full address.
        assertTrue(preferences().getString("YEAR_LOGO", "").endsWith("/files/logo.png"));
    }

    @Test
    public void anUnknownTokenGoesBackToSignIn() {
        // The server never issued this token, so it answers 401, and the list is expected to send
        // the user back to sign-in.
        preferences().edit().putString("email", ATTENDEE).putString("token", "forged").commit();
        EditionsListActivity activity = Robolectric.buildActivity(EditionsListActivity.class).setup().get();

        assertOpens(SignInActivity.class, nextStarted(activity));
    }

    @Test
    public void anUnreachableServerEndsTheLoadingWithAMessage() throws Exception {
        signedIn();
        serverUnreachable();
        EditionsListActivity activity = Robolectric.buildActivity(EditionsListActivity.class).setup().get();

        // On failure the loading dots go GONE and the generic failure toast appears; waiting on
        // the dots orders the toast check after the failure.
        waitUntil(() -> activity.findViewById(R.id.loading_dots).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.generic_operation_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void welcomeShowsTheActiveEditionAndOpensEachScreen() throws Exception {
        signedIn();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertEquals("Edition 2018", text(activity.getWindow().getDecorView(), R.id.year));
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.logo)).getDrawable() != null);

        // Buttons and screens are paired by index, so a new button needs its screen at the same
        // position.
        int[] buttons = {R.id.buttonEditions, R.id.buttonAbstracts, R.id.buttonEvents, R.id.buttonInfo};
        Class<?>[] screens = {EditionsListActivity.class, DocumentListActivity.class, WebViewProgramActivity.class, InfoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertOpens(screens[i], nextStarted(activity));
        }
        // The scan button is expected to start the scanner for a result with request code 9001 and
        // AutoFocus on, which is why it is read as a for-result start.
        activity.findViewById(R.id.buttonScanCode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertOpens(BarcodeCaptureActivity.class, scan.intent);
        assertEquals(9001, scan.requestCode);
        assertTrue(scan.intent.getBooleanExtra("AutoFocus", false));
    }
}
