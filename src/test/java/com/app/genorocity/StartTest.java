/*
 * Tests how the app starts and ends a session. The splash screen waits one second on the main
 * looper before opening sign-in. A stored session makes SignInActivity forward straight to
 * MainActivity, whose drawer, profile and home fragment fill from the stub store. Signing out
 * through the drawer asks for confirmation, then clears both the local token and the server
 * session.
 */
package com.app.genorocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.SignInActivity;
import com.app.genorocity.activities.SplashActivity;
import com.app.genorocity.fragments.HomeFragment;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.GenerocityPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app's start, a stored session, the main screen and signing out. */
public class StartTest extends AppTestBase {

    @Test
    public void splashOpensSignInAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts during setup, because the hand-off to sign-in is delayed.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        // Advancing the paused main looper by one second runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
        SignInActivity signIn = next(splash);
        assertNotNull(signIn.findViewById(R.id.edittext_email));
        assertNotNull(signIn.findViewById(R.id.edittext_enter_password));
        // With no stored session, sign-in stays open and starts nothing.
        assertTrue(shadowOf(signIn).getNextStartedActivity() == null);
    }

    @Test
    public void storedSessionGoesToMainWithProfileCategoriesAndHome() {
        signIn();
        // Because signIn stored a session, SignInActivity finishes during setup and starts
        // MainActivity.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertTrue(signIn.isFinishing());
        Intent intent = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity main = startMain();
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        // Drawer group 2 holds one child per category in the stub store.
        assertEquals(store.array("categories").size(), drawer.getExpandableListAdapter().getChildrenCount(2));
        // The profile is fetched asynchronously, so the test waits for a non-empty email before
        // checking its value.
        waitFor(() -> !UserDetails.getInstance(main).getEmail().isEmpty());
        assertEquals("demo@example.com", UserDetails.getInstance(main).getEmail());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertNotNull((DrawerLayout) main.findViewById(R.id.drawer_layout));
    }

    @Test
    public void signOutAsksThenClearsTheSessionAndOpensSignIn() {
        MainActivity main = startMain();
        String token = GenerocityPreferences.getUserToken(main);
        // Group 19 is the sign-out entry, and dialog button one confirms it.
        clickDrawerGroup(main, 19);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_button_one).performClick();
        waitFor(main::isFinishing);
        // "0" is the preferences' value for no token, and the old token's server session is gone.
        assertEquals("0", GenerocityPreferences.getUserToken(main));
        assertTrue(store.sessions.get(token) == null);
        assertEquals(SignInActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
