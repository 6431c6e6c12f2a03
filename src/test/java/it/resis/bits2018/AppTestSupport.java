package it.resis.bits2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.squareup.picasso.PicassoProvider;

import it.resis.bits2018.rest.BitsAppApi;
import it.resis.bits2018.rest.RestClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import restserver.ConferenceServer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * What the tests share: the REST stand-in, the host's set-up that Android would do, and waiting
 * for the app's asynchronous calls.
 */
public abstract class AppTestSupport {

    protected static final String ATTENDEE = "anna.rossi@example.org";

    @Before
    public void startHost() throws Exception {
        ConferenceServer.start();
        // Robolectric keeps a sandbox's statics from one test to the next; a new app starts without them.
        setStatic(RestClient.class, "preferences", null);
        setStatic(RestClient.class, "retrofit", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    protected static void setStatic(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Starts the manifest's launcher activity, as the device's launcher does.
     */
    protected static Activity startLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("it.resis.bits2018");
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /**
     * Points the app's calls at a closed port on this machine, so that they fail.
     */
    protected static void serverUnreachable() throws Exception {
        setStatic(RestClient.class, "retrofit", new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").addConverterFactory(GsonConverterFactory.create()).build());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static SharedPreferences preferences() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /**
     * Signs ATTENDEE in at the stand-in and stores what the sign-in screen stores, with 2018 active.
     */
    protected static void signedIn() throws Exception {
        String token = RestClient.getClient().create(BitsAppApi.class).signIn(ATTENDEE).execute().body().token;
        preferences().edit().putString("email", ATTENDEE).putString("token", token)
                .putString("ACTIVE_YEAR", "2018").putString("YEAR_LOGO", ConferenceServer.start().replace("v1/", "files/logo.png")).commit();
    }

    /**
     * Runs the main looper until the condition holds, while the app's calls come back.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void assertOpens(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
