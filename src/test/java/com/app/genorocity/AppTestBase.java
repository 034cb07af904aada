package com.app.genorocity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;

import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.util.GenerocityPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import stubserver.Store;

/**
 * Runs the app under Robolectric against the backend replacement, started in-process for each
 * test where NetworkConstants.BASE_URL points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;
    protected Store store;
    /** The controller of the MainActivity that startMain started last. */
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        server.start(BackendServer.PORT);
        store = server.store;
        // an installed app is signed, as Android reports
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
                .signatures = new Signature[]{new Signature("3082")};
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (where Volley delivers replies) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until a toast with this text is shown: a plain one or the app's own (BaseActivity.showToast). */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.showedCustomToast(text, R.id.text_toast));
    }

    /** The screen the drawer put in MainActivity's content frame. */
    protected static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Stores a session of the seed's demo account, as a sign-in would. */
    protected Store.User signIn() {
        Store.User user = store.findByEmail("demo@example.com");
        GenerocityPreferences.setUserToken(context(), store.newSession(user));
        GenerocityPreferences.setUserId(context(), user.id);
        return user;
    }

    /** Starts MainActivity (signed in) and waits until the profile and categories are in. */
    protected MainActivity startMain() {
        if (GenerocityPreferences.getUserToken(context()).equals("0"))
            signIn();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        waitFor(() -> drawer.getExpandableListAdapter().getChildrenCount(2) > 0);
        return main;
    }

    /** Clicks a drawer group the way a user does and waits for its screen. */
    protected static void clickDrawerGroup(MainActivity main, int group) {
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        drawer.performItemClick(null, flat, drawer.getExpandableListAdapter().getGroupId(group));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /** Expands a drawer group and clicks one of its children. */
    protected static void clickDrawerChild(MainActivity main, int group, int child) {
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        drawer.expandGroup(group);
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        drawer.performItemClick(null, flat, drawer.getExpandableListAdapter().getChildId(group, child));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /** Starts the activity that this one started last, as Android would. */
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return start(intent);
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
