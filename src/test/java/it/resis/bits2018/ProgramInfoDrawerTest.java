package it.resis.bits2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import it.resis.bits2018.activities.DocumentActivity;
import it.resis.bits2018.activities.DocumentListActivity;
import it.resis.bits2018.activities.InfoActivity;
import it.resis.bits2018.activities.ProgramActivity;
import it.resis.bits2018.activities.WebViewProgramActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramInfoDrawerTest extends AppTestSupport {

    /**
     * Runs before every test, so each screen here starts with a user who is already signed in.
     */
    @Before
    public void signIn() throws Exception {
        signedIn();
    }

    @Test
    public void theProgrammeLoadsTheYearsHtmlAndFollowsItsLinks() {
        WebViewProgramActivity activity = Robolectric.buildActivity(WebViewProgramActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // The HTML arrives through loadDataWithBaseURL once the request returns, so the test waits
        // for that first call.
        waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);

        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The server builds this link from the event's abstract id, 101 here.
        assertTrue(html.contains("<a href=\"abs://101\">Deep learning for splice site prediction</a>"));
        assertTrue(html.contains("Closing remarks"));
        assertEquals(View.VISIBLE, webView.getVisibility());

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "abs://101");
        assertEquals(101, nextStarted(activity).getIntExtra("id", 0));
        // A full abs.pl?id= address is also caught and opens DocumentActivity, with 103 parsed
        // from the query.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://conference.example/script/abs.pl?id=103");
        Intent abstractPage = nextStarted(activity);
        assertOpens(DocumentActivity.class, abstractPage);
        assertEquals(103, abstractPage.getIntExtra("id", 0));
        // Any other URL goes out unchanged in an ACTION_VIEW intent.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/venue");
        Intent other = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://example.org/venue", other.getDataString());
    }

    @Test
    public void programActivityShowsItsContentOnceLoaded() {
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class).setup().get();

        // The scroll view is expected to turn VISIBLE after loading, while the not-found message
        // stays INVISIBLE rather than GONE.
        waitUntil(() -> activity.findViewById(R.id.nested_scroll_view).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.documentNotFoundMessage).getVisibility());
    }

    @Test
    public void theProgrammeScreensShowTheMessageWhenLoadingFails() throws Exception {
        // The server rejects this token with 401, which is the first way to make loading fail.
        preferences().edit().putString("token", "forged").commit();
        assertShowsTheMessage(Robolectric.buildActivity(ProgramActivity.class).setup().get(), R.id.nested_scroll_view);

        // The second way to fail: a fresh ProgramActivity and a WebViewProgramActivity are built
        // with the server unreachable.
        serverUnreachable();
        assertShowsTheMessage(Robolectric.buildActivity(ProgramActivity.class).setup().get(), R.id.nested_scroll_view);
        assertShowsTheMessage(Robolectric.buildActivity(WebViewProgramActivity.class).setup().get(), R.id.webView);
    }

    /**
     * Shared check for failed loads: the not-found message shows and the screen's content view is
     * INVISIBLE.
     */
    private static void assertShowsTheMessage(Activity activity, int content) {
        waitUntil(() -> activity.findViewById(R.id.documentNotFoundMessage).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(content).getVisibility());
    }

    @Test
    public void infoShowsTheVersionAndSendsItsIntents() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();

        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        activity.findViewById(R.id.webLink).performClick();
        assertEquals("https://conference.example/", nextStarted(activity).getDataString());
        activity.findViewById(R.id.mail).performClick();
        Intent mail = nextStarted(activity);
        // The mail link is expected as ACTION_SENDTO with a mailto: URI, not as ACTION_VIEW.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@conference.example", mail.getDataString());
        activity.findViewById(R.id.member).performClick();
        assertEquals("https://conference.example/membership", nextStarted(activity).getDataString());
    }

    @Test
    public void theDrawerChecksTheScreenOnShowAndOpensTheOthers() {
        DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class).setup().get();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Each screen checks its own drawer item: item 0 for the abstracts list here, item 1 for
        // the programme below.
        assertTrue(navigation.getMenu().getItem(0).isChecked());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The drawer's toggle takes the home button here; on a screen opened on top it closes the screen.
        assertFalse(activity.isFinishing());
        // performIdentifierAction fires the drawer's item listener as a tap would; even the item
        // for the screen already shown starts that screen anew.
        navigation.getMenu().performIdentifierAction(R.id.nav_program, 0);
        assertOpens(WebViewProgramActivity.class, nextStarted(activity));
        navigation.getMenu().performIdentifierAction(R.id.nav_abstracts, 0);
        assertOpens(DocumentListActivity.class, nextStarted(activity));

        WebViewProgramActivity program = Robolectric.buildActivity(WebViewProgramActivity.class).setup().get();
        assertTrue(((NavigationView) program.findViewById(R.id.nav_view)).getMenu().getItem(1).isChecked());

        // DocumentActivity is given id 101 as an extra; its home button is expected to finish it,
        // unlike the drawer screens.
        DocumentActivity document = Robolectric.buildActivity(DocumentActivity.class, new Intent().putExtra("id", 101)).setup().get();
        shadowOf(document).clickMenuItem(android.R.id.home);
        assertTrue(document.isFinishing());
    }
}
