/*
 * Drives the abstract list, a single abstract, best-poster voting and the image viewer through
 * Robolectric, against the REST server that the shared set-up starts, with a user signed in before
 * each test. Asynchronous loads finish inside waitUntil, which runs the main looper until the
 * screen reaches the expected state. Intents are read back from the activity's shadow. The tests
 * rely on the server's fixed data: five abstracts for the active year, with ids 101 and 103
 * present and 999 absent. Failures are produced by storing a forged token or by pointing the
 * client at a closed port.
 */
package it.resis.bits2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.resis.bits2018.activities.BarcodeCaptureActivity;
import it.resis.bits2018.activities.BestPosterUpdatedMessage;
import it.resis.bits2018.activities.DocumentActivity;
import it.resis.bits2018.activities.DocumentListActivity;
import it.resis.bits2018.activities.ImageViewActivity;
import it.resis.bits2018.activities.SignInActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import restserver.ConferenceServer;

/**
 * A 1200dp-tall screen gives the RecyclerView room to lay out the cards that the tests reach by
 * index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AbstractsTest extends AppTestSupport {

    @Before
    public void signIn() throws Exception {
        signedIn();
    }

    private static boolean hasStar(View card, int star) {
        // Compares constant states because two loads of the same drawable are distinct objects but
        // share one constant state.
        return ((ImageView) card.findViewById(R.id.star)).getDrawable().getConstantState() == card.getContext().getDrawable(star).getConstantState();
    }

    private static RecyclerView loadedList(Activity activity, String resultLine) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for both the summary line and a bound card, because the line can match before any
        // card is laid out.
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.searchResultDetails).equals(resultLine) && list.getChildCount() > 0);
        return list;
    }

    private static DocumentActivity openAbstract(int id) {
        // setup() runs create, start and resume; loading counts as finished once the indicator is
        // GONE.
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class, new Intent().putExtra("id", id)).setup().get();
        waitUntil(() -> activity.findViewById(R.id.loading_dots).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void theListShowsTheYearsAbstractsAsCards() {
        DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class).setup().get();
        // "5 abstracts" is the summary line for the active year with no query.
        RecyclerView list = loadedList(activity, "5 abstracts");

        assertEquals(5, list.getAdapter().getItemCount());
        View poster = list.getChildAt(0);
        assertEquals("Ab initio folding of small peptides", text(poster, R.id.title));
        assertEquals("Structural biology", text(poster, R.id.location));
        assertEquals("P12", text(poster, R.id.editionDate));
        assertEquals("Sara Conti", text(poster, R.id.author));
        // The first card is a poster with an outlined, unvoted star; the third card keeps the
        // star's space but hides it.
        assertTrue(hasStar(poster, R.drawable.ic_star_outline));
        assertEquals(View.VISIBLE, poster.findViewById(R.id.star).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.star).getVisibility());

        // A card click opens DocumentActivity with that card's id, 103 for the first card.
        list.getChildAt(0).performClick();
        Intent open = nextStarted(activity);
        assertEquals(DocumentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(103, open.getIntExtra("id", 0));
    }

    @Test
    public void searchOrderAndShowAllKeepOrClearTheText() {
        DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class).setup().get();
        loadedList(activity, "5 abstracts");

        shadowOf(activity).clickMenuItem(R.id.action_search);
        // The search sheet is a dialog, so the root view of its text field is used to reach its
        // button.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.searchText).getRootView();
        ((TextView) sheet.findViewById(R.id.searchText)).setText("GENOMICS");
        sheet.findViewById(R.id.bt_search).performClick();
        // The summary quotes the query exactly as typed.
        RecyclerView list = loadedList(activity, "3 abstracts found for \"GENOMICS\"");
        assertEquals("Copy number variants in cancer cohorts", text(list.getChildAt(0), R.id.title));

        shadowOf(activity).clickMenuItem(R.id.action_order_by_session);
        // Ordering by session reorders the same three results, and the summary line stays as it
        // was.
        waitUntil(() -> text(list.getChildAt(0), R.id.title).equals("Deep learning for splice site prediction"));
        assertEquals("3 abstracts found for \"GENOMICS\"", text(activity.getWindow().getDecorView(), R.id.searchResultDetails));

        shadowOf(activity).clickMenuItem(R.id.action_search);
        // Reopening the search sheet shows the last query.
        assertEquals("GENOMICS", text(ShadowDialog.getLatestDialog().findViewById(R.id.searchText).getRootView(), R.id.searchText));
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(activity).clickMenuItem(R.id.action_show_all);
        // Show-all drops the query and brings back all five.
        loadedList(activity, "5 abstracts");

        shadowOf(activity).clickMenuItem(R.id.action_scan_code);
        // Code scanning is started for a result, so the scanner's answer comes back to the list.
        assertEquals(BarcodeCaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theListEndsItsLoadingWithAMessageWhenTheServerIsUnreachable() throws Exception {
        // Set before the activity is built, so its first load already fails; the indicator still
        // disappears and the generic failure toast is shown.
        serverUnreachable();
        DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class).setup().get();

        waitUntil(() -> activity.findViewById(R.id.loading_dots).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.generic_operation_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownTokenGoesBackToSignIn() {
        // A token the server does not know sends the list screen back to sign-in.
        preferences().edit().putString("token", "forged").commit();
        DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class).setup().get();

        assertOpens(SignInActivity.class, nextStarted(activity));
    }

    @Test
    public void anAbstractShowsItsFieldsSectionsAndLinks() {
        // 101 is an oral talk, so the vote, map, info and availability parts stay GONE.
        DocumentActivity activity = openAbstract(101);

        assertEquals("Oral", activity.getTitle().toString());
        View screen = activity.getWindow().getDecorView();
        assertEquals("Genomics", text(screen, R.id.location));
        assertEquals("Deep learning for splice site prediction", text(screen, R.id.title));
        assertEquals("Anna Rossi, Marco Bianchi", text(screen, R.id.all_authors));
        assertEquals("Anna Rossi", text(screen, R.id.correspondingAuthorHeader));
        assertEquals("Anna Rossi\nanna.rossi@example.org", text(screen, R.id.corresponding_author));
        assertEquals(View.GONE, activity.findViewById(R.id.bestPosterContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.locationContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardInfo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardAvailability).getVisibility());

        // The section opens from its toggle button, closes and reopens from its header, and closes
        // from its hide button; each wait lets the height animation finish.
        View section = activity.findViewById(R.id.lyt_expand_motivation);
        activity.findViewById(R.id.bt_toggle_motivation).performClick();
        waitUntil(() -> section.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.contMotivation).performClick();
        waitUntil(() -> section.getVisibility() == View.GONE);
        activity.findViewById(R.id.contMotivation).performClick();
        waitUntil(() -> section.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.bt_hide_motivation).performClick();
        waitUntil(() -> section.getVisibility() == View.GONE);

        // The PDF link goes to another app as ACTION_VIEW, with the abstract's id in the query
        // string.
        activity.findViewById(R.id.pdfLinkContainer).performClick();
        Intent pdf = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://conference.example/script/abs.pl?ID=101", pdf.getDataString());

        ImageView figure = activity.findViewById(R.id.figure);
        // The figure loads asynchronously, so the click waits for a drawable; the image screen
        // receives the figure's URL.
        waitUntil(() -> figure.getDrawable() != null);
        figure.performClick();
        Intent image = nextStarted(activity);
        assertOpens(ImageViewActivity.class, image);
        assertTrue(image.getStringExtra("image_url").endsWith("/files/figure.png"));
    }

    @Test
    public void aPosterOpensItsMapAndAvailabilityLink() {
        DocumentActivity activity = openAbstract(103);

        // 103 is a poster: the map row names its board, the info card is shown and the figure card
        // is hidden.
        assertEquals("Find P12 on the map", text(activity.getWindow().getDecorView(), R.id.findOnMap));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardInfo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardFigure).getVisibility());

        activity.findViewById(R.id.locationContainer).performClick();
        Intent map = nextStarted(activity);
        assertOpens(ImageViewActivity.class, map);
        // The map URL carries the board code and the active year, 2018, from the preferences.
        assertEquals("https://conference.example/script/location.pl?n=P12&year=2018", map.getStringExtra("image_url"));

        activity.findViewById(R.id.availability).performClick();
        assertEquals("https://example.org/peptide-folding", nextStarted(activity).getDataString());
    }

    @Test
    public void anUnknownAbstractShowsNotFound() {
        // 999 is unknown to the server, so the not-found message shows and the content turns
        // INVISIBLE rather than GONE.
        DocumentActivity activity = openAbstract(999);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.documentNotFoundMessage).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nested_scroll_view).getVisibility());
    }

    @Test
    public void anAbstractThatCannotBeLoadedShowsTheMessage() throws Exception {
        preferences().edit().putString("token", "forged").commit();
        // A refused token and a closed port both end in the same not-found message as a missing
        // abstract.
        assertEquals(View.VISIBLE, openAbstract(101).findViewById(R.id.documentNotFoundMessage).getVisibility());

        serverUnreachable();
        assertEquals(View.VISIBLE, openAbstract(101).findViewById(R.id.documentNotFoundMessage).getVisibility());
    }

    @Test
    public void aVoteFlipsTheStarAndRefreshesTheListWhenItShowsAgain() {
        ActivityController<DocumentListActivity> listScreen = Robolectric.buildActivity(DocumentListActivity.class).setup();
        loadedList(listScreen.get(), "5 abstracts");
        // The list is paused and stopped, as when another screen covers it; it reloads only after
        // it resumes.
        listScreen.pause().stop();

        DocumentActivity activity = openAbstract(103);
        assertEquals(activity.getString(R.string.click_for_best_poster), text(activity.getWindow().getDecorView(), R.id.bestPosterText));
        // The star and its text flip at once, before the server answers.
        activity.findViewById(R.id.bestPosterContainer).performClick();
        assertEquals(activity.getString(R.string.my_best_poster), text(activity.getWindow().getDecorView(), R.id.bestPosterText));
        // A saved vote is posted as a sticky message, which stays until a screen removes it.
        waitUntil(() -> EventBus.getDefault().getStickyEvent(BestPosterUpdatedMessage.class) != null);

        listScreen.restart().resume();
        RecyclerView list = listScreen.get().findViewById(R.id.recycler_view);
        waitUntil(() -> hasStar(list.getChildAt(0), R.drawable.ic_star_yellow));
        // The resumed list shows the voted star on the first card and removes the sticky message.
        assertNull(EventBus.getDefault().getStickyEvent(BestPosterUpdatedMessage.class));
    }

    @Test
    public void aVoteThatIsNotSavedFlipsTheStarBack() throws Exception {
        DocumentActivity activity = openAbstract(103);
        // The token is forged only after the screen has loaded, so only the vote call is refused.
        preferences().edit().putString("token", "forged").commit();
        assertTheVoteFlipsBack(activity);

        serverUnreachable();
        assertTheVoteFlipsBack(activity);
    }

    private static void assertTheVoteFlipsBack(DocumentActivity activity) {
        // The toast count is taken first, so the wait ends only on a toast caused by this click.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.bestPosterContainer).performClick();
        // The text flips at once; after the failure a toast appears, the text flips back and no
        // sticky message is left.
        assertEquals(activity.getString(R.string.my_best_poster), text(activity.getWindow().getDecorView(), R.id.bestPosterText));
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(activity.getString(R.string.generic_operation_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.click_for_best_poster), text(activity.getWindow().getDecorView(), R.id.bestPosterText));
        assertNull(EventBus.getDefault().getStickyEvent(BestPosterUpdatedMessage.class));
    }

    @Test
    public void theImageViewShowsTheImageAndClosesWithoutOne() throws Exception {
        // start() returns the server's base URL, and its API path is swapped for the figure's file
        // path.
        String figure = ConferenceServer.start().replace("v1/", "files/figure.png");
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, new Intent().putExtra("image_url", figure)).setup().get();
        ImageView image = activity.findViewById(R.id.photo_view);
        waitUntil(() -> image.getDrawable() != null);

        // An empty image_url makes the image screen finish at once.
        assertTrue(Robolectric.buildActivity(ImageViewActivity.class, new Intent().putExtra("image_url", "")).setup().get().isFinishing());
    }
}
