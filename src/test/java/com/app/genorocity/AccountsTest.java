/*
 * Drives the account screens under Robolectric against the in-process backend, and checks both
 * what the screens show and what the server's store holds afterwards. Robolectric records started
 * activities without launching them, so each step reads the intent a screen started from its
 * shadow and starts that screen with start or next. pick, tapMenu and chain replay user actions:
 * tapping a list row, a toolbar item, and the country, state, city and zip sequence.
 */
package com.app.genorocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.app.genorocity.activities.FbActivity;
import com.app.genorocity.activities.ForgotPasswordActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.SignInActivity;
import com.app.genorocity.activities.SignUpActivity;
import com.app.genorocity.location.CountryActivity;
import com.app.genorocity.location.ZipCodeActivity;
import com.app.genorocity.objects.Location;
import com.app.genorocity.util.GenerocityPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.BackendServer;
import stubserver.Store;

/** Sign in, Facebook, sign up, forgot password and the location chain. */
public class AccountsTest extends AppTestBase {

    /** Waits for the location list and taps the row with this name. */
    static void pick(Activity activity, String name) {
        // Rows arrive asynchronously from the backend, so the loop must not run over an empty
        // adapter.
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // The first row whose name matches exactly is clicked. If the loaded list has no such row,
        // the test fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Location) list.getAdapter().getItem(i)).getName().equals(name)) {
                // No row view is passed, and the position doubles as the row id.
                list.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no row " + name);
    }

    /** Taps the toolbar item with this title, as the user would. */
    static void tapMenu(Activity activity, String title) {
        // Fills a fresh menu through the activity's own onCreateOptionsMenu. Every item whose
        // title matches is performed, and no match does nothing.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++)
            if (title.contentEquals(menu.getItem(i).getTitle()))
                menu.performItemAction(menu.getItem(i), 0);
    }

    /** From this country screen on: picks country, state and city, then submits the zip code. */
    static ZipCodeActivity chain(Activity countries, String country, String state, String city, String zipCode) {
        pick(countries, country);
        // Each pick makes the screen start the next one for a result, which is then started here
        // by hand.
        Activity states = start(shadowOf(countries).getNextStartedActivityForResult().intent);
        pick(states, state);
        Activity cities = start(shadowOf(states).getNextStartedActivityForResult().intent);
        pick(cities, city);
        ZipCodeActivity zip = start(shadowOf(cities).getNextStartedActivityForResult().intent);
        type(zip, R.id.zipcode, zipCode);
        // Returns right after the click, so callers wait for the save to finish.
        zip.findViewById(R.id.submit).performClick();
        return zip;
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so the next call sees a later
        // start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signInWithEmailAndPasswordOpensMain() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.edittext_email, "demo@example.com");
        type(signIn, R.id.edittext_enter_password, "demo1234");
        signIn.findViewById(R.id.btn_signin).performClick();
        // Sign-in goes through the backend, and finishing shows that the reply was handled.
        waitFor(signIn::isFinishing);
        assertEquals(MainActivity.class.getName(), startedClass(signIn));
        // The token saved in preferences must be a session the store maps to this account.
        assertEquals(store.findByEmail("demo@example.com"), store.sessions.get(GenerocityPreferences.getUserToken(signIn)));
    }

    @Test
    public void signInRefusesEmptyFieldWrongPasswordAndServerDown() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.edittext_email, "demo@example.com");
        // With no password typed, the local check shows its toast.
        signIn.findViewById(R.id.btn_signin).performClick();
        waitForToast(signIn.getString(R.string.toast_pswrd));
        type(signIn, R.id.edittext_enter_password, "wrong-pass");
        signIn.findViewById(R.id.btn_signin).performClick();
        // With a wrong password, the toast shows the server's message.
        waitForToast("Invalid email or password.");
        server.stop();
        signIn.findViewById(R.id.btn_signin).performClick();
        waitForToast(signIn.getString(R.string.request_failed));
        assertFalse(signIn.isFinishing());
        assertTrue(store.sessions.isEmpty());
        // Restarts the server on the same port so the @After stopServer has a running server to
        // stop.
        server = new BackendServer();
        server.start(BackendServer.PORT);
    }

    @Test
    public void facebookTokenSignsUpFirstToLocationChainThenToMain() {
        // Two passes with the same Facebook token: the first creates the account and opens the
        // location chain, and the second finds the account and opens MainActivity. The account
        // count therefore rises by exactly one.
        int accounts = store.users.size();
        for (String next : new String[]{CountryActivity.class.getName(), MainActivity.class.getName()}) {
            // "0" is the token treated as signed out, as startMain's check shows.
            GenerocityPreferences.setUserToken(context(), "0");
            SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
            signIn.findViewById(R.id.facebook).performClick();
            ShadowActivity.IntentForResult fb = shadowOf(signIn).getNextStartedActivityForResult();
            assertEquals(FbActivity.class.getName(), fb.intent.getComponent().getClassName());
            // Delivers the result FbActivity would return, carrying the token.
            shadowOf(signIn).receiveResult(fb.intent, Activity.RESULT_OK, new Intent().putExtra("AuthenticationToken", "fb-token-7"));
            waitFor(signIn::isFinishing);
            assertEquals(next, startedClass(signIn));
        }
        Store.User user = store.sessions.get(GenerocityPreferences.getUserToken(context()));
        assertEquals("fb-token-7", user.fbAccessToken);
        assertEquals(accounts + 1, store.users.size());
    }

    @Test
    public void signUpWithCountryCodeOpensLocationChainWhereSkipGoesToMain() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(R.id.country_code).performClick();
        ShadowActivity.IntentForResult codePick = shadowOf(signUp).getNextStartedActivityForResult();
        CountryActivity countries = start(codePick.intent);
        pick(countries, "India");
        // Hands the picker's result back to the sign-up screen, as Android would.
        shadowOf(signUp).receiveResult(codePick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+91", text(signUp, R.id.country_code));
        // Clears the picker's intent so the later next(signUp) starts the location chain instead.
        shadowOf(signUp).clearNextStartedActivities();
        type(signUp, R.id.edittext_first_name, "Asha");
        type(signUp, R.id.edittext_last_name, "Rao");
        type(signUp, R.id.edittext_email, "asha@example.com");
        type(signUp, R.id.edittext_phone_no, "9876543210");
        type(signUp, R.id.edittext_enter_password, "secret12");
        // Mismatched passwords must stop sign-up before any account is created.
        type(signUp, R.id.edittext_reenter_password, "secret13");
        signUp.findViewById(R.id.btn_signup).performClick();
        waitForToast(signUp.getString(R.string.toast_pswrd_match));
        assertTrue(store.findByEmail("asha@example.com") == null);
        type(signUp, R.id.edittext_reenter_password, "secret12");
        signUp.findViewById(R.id.btn_signup).performClick();
        // The activity starts only after the backend replies.
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        Store.User user = store.findByEmail("asha@example.com");
        assertEquals("+91", user.profile.get("PhoneCode").getAsString());
        assertEquals(user, store.sessions.get(GenerocityPreferences.getUserToken(signUp)));
        CountryActivity chain = next(signUp);
        // The isSignUp extra marks the chain as part of sign-up, where Skip leads to MainActivity.
        assertTrue(chain.getIntent().getBooleanExtra("isSignUp", false));
        tapMenu(chain, chain.getString(R.string.skip));
        assertEquals(MainActivity.class.getName(), startedClass(chain));
    }

    @Test
    public void locationChainSavesCountryStateCityAndZipThenOpensMain() {
        Store.User user = signIn();
        Intent start = new Intent(context(), CountryActivity.class).putExtra("isSignUp", true).putExtra("isAnotherLocation", false);
        CountryActivity countries = Robolectric.buildActivity(CountryActivity.class, start).setup().get();
        ZipCodeActivity zip = chain(countries, "India", "Maharashtra", "Pune", "411001");
        // The place label joins city, state and country with commas.
        assertEquals("Pune,Maharashtra,India", text(zip, R.id.place));
        waitFor(zip::isFinishing);
        assertEquals(MainActivity.class.getName(), startedClass(zip));
        // The zip screen finishes with RESULT_OK and starts MainActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(zip).getResultCode());
        assertEquals("Pune", user.profile.get("City").getAsString());
        assertEquals("4", user.profile.get("StateId").getAsString());
        assertEquals("2", user.profile.get("CountryId").getAsString());
        assertEquals("411001", user.profile.get("ZipCode").getAsString());
        // Saving the location leaves the account's other profile fields unchanged.
        assertEquals("demo@example.com", user.profile.get("Email").getAsString());
    }

    @Test
    public void forgotPasswordShowsTheServersText() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.forgot_pswrd).performClick();
        ForgotPasswordActivity forgot = next(signIn);
        // On this screen the email input has the id zipcode.
        type(forgot, R.id.zipcode, "nobody@example.com");
        forgot.findViewById(R.id.submit).performClick();
        // Both toast texts come from the server's replies.
        waitForToast("No account is registered with this email.");
        type(forgot, R.id.zipcode, "demo@example.com");
        forgot.findViewById(R.id.submit).performClick();
        waitForToast("A link to reset your password has been sent to demo@example.com.");
        assertNotNull(forgot.findViewById(R.id.info));
    }
}
