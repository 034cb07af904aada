/*
 * Drives the account screen's editors end to end in Robolectric against the stub backend, then
 * checks both the server-side user record and what the account view shows afterwards. Each editor
 * test clicks a button on the account view and takes the intent the main activity recorded for a
 * result. It builds that activity with start, works its views, then feeds the editor's result code
 * and data back to the main activity so the account view refreshes. The @Before step resets the
 * shared UserDetails instance, signs in and waits for the profile, so every test starts from the
 * server's copy. The location tests reuse pick and chain from AccountsTest to walk the country,
 * state, city and zip screens in order.
 */
package com.app.genorocity;

import static com.app.genorocity.AccountsTest.chain;
import static com.app.genorocity.AccountsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;

import com.app.genorocity.activities.ChangePasswordActivity;
import com.app.genorocity.activities.ChangePinActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.objects.UserDetails;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;

/** Profile editors, password, PIN and Fitbit, all from MyAccountFragment. */
public class MyAccountTest extends AppTestBase {

    /**
     * Hosts the account fragment; every editor is started from it, and each editor's result must
     * be delivered back to it.
     */
    private MainActivity main;
    /**
     * Root view of the fragment found in content_frame; its buttons open the editors, and its text
     * fields are read after each result to prove the screen refreshed.
     */
    private View account;
    /**
     * Server-side record returned by signIn; assertions read its profile, password and pin
     * directly to prove what the server actually stored.
     */
    private Store.User user;

    @Before
    public void openMyAccount() throws Exception {
        // UserDetails is one shared instance; each test starts from the profile the server sends.
        java.lang.reflect.Field instance = UserDetails.class.getDeclaredField("mInstance");
        // The field is private and static, so it is opened by reflection and the target passed to
        // set is null.
        instance.setAccessible(true);
        instance.set(null, null);
        user = signIn();
        main = startMain();
        // The profile arrives asynchronously; while the email is still empty, the account view
        // would not yet hold the server's values.
        waitFor(() -> !UserDetails.getInstance(main).getEmail().isEmpty());
        // The fragment this drawer group shows replaces content_frame, which is where the next
        // line looks for it.
        clickDrawerGroup(main, 18);
        account = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** Clicks a My Account button and builds the editor it opens for a result. */
    private ShadowActivity.IntentForResult open(int button) {
        // Robolectric does not launch the started activity; it only records the intent, and the
        // next line takes that record off the queue.
        account.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * Hands the editor's own result code and data, as it set them before finishing, to the main
     * activity's onActivityResult for the intent that started it. This is how the account view
     * learns about a change.
     */
    private void returnTo(ShadowActivity.IntentForResult started, Activity editor) {
        shadowOf(main).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private JsonObject details() {
        return user.profile.getAsJsonObject("ConsumerAdditionalDetails");
    }

    @Test
    public void personalDetailsSaveToServerAndCancelKeepsThem() {
        // First pass saves: update sends the new first name and finishes the editor once the
        // server answers. The result is delivered only after isFinishing turns true.
        ShadowActivity.IntentForResult started = open(R.id.view_personal_det);
        Activity editor = start(started.intent);
        type(editor, R.id.first_name, "Dana");
        editor.findViewById(R.id.update).performClick();
        waitFor(editor::isFinishing);
        returnTo(started, editor);
        assertEquals("Dana", user.profile.get("FirstName").getAsString());
        // Checks the refreshed account field as well as the stored profile.
        assertEquals("Dana", text(account, R.id.first_name));

        started = open(R.id.view_personal_det);
        editor = start(started.intent);
        type(editor, R.id.first_name, "Zed");
        // Cancel finishes without a save, so both the server profile and the cached UserDetails
        // must still hold the first saved name.
        editor.findViewById(R.id.cancel).performClick();
        returnTo(started, editor);
        assertEquals("Dana", user.profile.get("FirstName").getAsString());
        assertEquals("Dana", UserDetails.getInstance(main).getfName());
    }

    @Test
    public void additionalDetailsSaveHobbyAndBirthDate() {
        ShadowActivity.IntentForResult started = open(R.id.additional_details);
        Activity editor = start(started.intent);
        // The edit button opens the hobby list for a result; that screen is built and driven on
        // its own.
        editor.findViewById(R.id.edit).performClick();
        ShadowActivity.IntentForResult hobbyPick = shadowOf(editor).getNextStartedActivityForResult();
        Activity hobbies = start(hobbyPick.intent);
        ((ListView) hobbies.findViewById(R.id.normal_list)).performItemClick(null, 3, 3);
        hobbies.onBackPressed();
        // The selection reaches the editor only when the list's result is handed to it.
        shadowOf(editor).receiveResult(hobbyPick.intent, shadowOf(hobbies).getResultCode(), shadowOf(hobbies).getResultIntent());
        assertEquals("Music", text(editor, R.id.hobbies));
        editor.findViewById(R.id.calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero based, so month 3 is April. The field then shows 4-7-1990
        // with a trailing space, and the server receives 1990-04-07T00:00:00.
        picker.updateDate(1990, 3, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date callback runs as posted work, so the main looper is idled before dob is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4-7-1990 ", text(editor, R.id.dob));
        editor.findViewById(R.id.update).performClick();
        waitFor(editor::isFinishing);
        returnTo(started, editor);
        // DOB and Hobbies live in ConsumerAdditionalDetails, not at the top level of the profile.
        assertEquals("1990-04-07T00:00:00", details().get("DOB").getAsString());
        assertEquals("Music", details().getAsJsonArray("Hobbies").get(0).getAsJsonObject().get("Value").getAsString());
        assertEquals("Music", text(account, R.id.hobbies));
    }

    @Test
    public void homeLocationChainSavesAndCancelRestoresIt() {
        ShadowActivity.IntentForResult started = open(R.id.view_location);
        Activity countries = start(started.intent);
        // First pass picks a country, opens the state screen it starts, and backs out of both. The
        // cached country id is still 1 even though no city was chosen.
        pick(countries, "India");
        Activity states = start(shadowOf(countries).getNextStartedActivityForResult().intent);
        states.onBackPressed();
        countries.onBackPressed();
        returnTo(started, countries);
        assertEquals("1", UserDetails.getInstance(main).getCountryId());

        started = open(R.id.view_location);
        // chain walks the four screens and returns the last one, which finishes after saving. Its
        // outcome is sent to main as RESULT_OK with no data.
        Activity zip = chain(start(started.intent), "United States", "New York", "Buffalo", "14201");
        waitFor(zip::isFinishing);
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("Buffalo", user.profile.get("City").getAsString());
        assertEquals("14201", user.profile.get("ZipCode").getAsString());
        assertEquals("Buffalo", text(account, R.id.city));
    }

    @Test
    public void workLocationChainThenUpdateSavesOffice() {
        // Only the intent is kept here, because this screen saves through its own update button
        // rather than through a result to main.
        Activity work = start(open(R.id.work_location).intent);
        work.findViewById(R.id.edit).performClick();
        // The chain is started from the work screen, so its result goes back there, and the screen
        // then shows the place as city,state,country.
        ShadowActivity.IntentForResult started = shadowOf(work).getNextStartedActivityForResult();
        assertTrue(chain(start(started.intent), "India", "Karnataka", "Bengaluru", "560001").isFinishing());
        shadowOf(work).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("Bengaluru,Karnataka,India", text(work, R.id.location));
        work.findViewById(R.id.update).performClick();
        waitFor(work::isFinishing);
        assertEquals("Bengaluru", details().get("OfficeCityName").getAsString());
        assertEquals("560001", details().get("OfficeZipCode").getAsString());
        // The top-level home city must stay as it was; only the office fields in the additional
        // details change.
        assertEquals("San Francisco", user.profile.get("City").getAsString());
    }

    @Test
    public void changePasswordChecksOldAndMatchThenKeepsOnlyTheNew() {
        account.findViewById(R.id.view_pass).performClick();
        // This button uses an ordinary start, so the screen is taken through next rather than
        // through the for-result record.
        ChangePasswordActivity screen = next(main);
        type(screen, R.id.oldPass, "wrong-old");
        type(screen, R.id.newPass, "newpass1");
        type(screen, R.id.reNewPass, "newpass2");
        screen.findViewById(R.id.save_password).performClick();
        // Mismatched new entries are caught first, and the local toast text is shown.
        waitForToast(screen.getString(R.string.toast_pswrd_match));
        type(screen, R.id.reNewPass, "newpass1");
        screen.findViewById(R.id.save_password).performClick();
        // Once the new entries match, a wrong old password is refused with the server's message.
        waitForToast("The old password is incorrect.");
        // Entering the signed-in test user's stored password lets the save go through and finish
        // the screen.
        type(screen, R.id.oldPass, "demo1234");
        screen.findViewById(R.id.save_password).performClick();
        waitFor(screen::isFinishing);
        assertTrue(ShadowToast.showedCustomToast("Password changed successfully.", R.id.text_toast));
        // Only the new password remains on the server record.
        assertEquals("newpass1", user.password);
    }

    @Test
    public void pinIsSavedThenUpdatedOnlyWithTheOldPin() {
        ShadowActivity.IntentForResult started = open(R.id.manage_pin);
        ChangePinActivity screen = start(started.intent);
        // With no PIN set yet, the old-PIN field is hidden, so the first save needs only the new
        // PIN entered twice.
        assertEquals(View.GONE, screen.findViewById(R.id.oldPass).getVisibility());
        type(screen, R.id.newPass, "1234");
        type(screen, R.id.reNewPass, "1234");
        screen.findViewById(R.id.save_password).performClick();
        waitFor(screen::isFinishing);
        returnTo(started, screen);
        assertEquals("1234", user.pin);
        // Once a PIN exists, the account button label switches to manage_security_pin.
        assertEquals(main.getString(R.string.manage_security_pin), text(account, R.id.manage_pin));

        ChangePinActivity update = start(open(R.id.manage_pin).intent);
        // A wrong old PIN is refused with a toast, and the stored PIN stays 1234 until the correct
        // old PIN is given.
        type(update, R.id.oldPass, "0000");
        type(update, R.id.newPass, "5678");
        type(update, R.id.reNewPass, "5678");
        update.findViewById(R.id.save_password).performClick();
        waitForToast("The old PIN is incorrect.");
        type(update, R.id.oldPass, "1234");
        update.findViewById(R.id.save_password).performClick();
        waitFor(update::isFinishing);
        assertTrue(ShadowToast.showedCustomToast("Pin updated successfully", R.id.text_toast));
        assertEquals("5678", user.pin);
    }

    /** Plays Fitbit's OAuth page: the WebView is sent to the redirect URL. */
    private Activity redirectFitbit(String url) {
        account.findViewById(R.id.connect_fitbit).performClick();
        Activity login = next(main);
        WebView web = login.findViewById(R.id.webview);
        // Only getUrl carries data; the other members describe a plain main-frame GET redirect.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
        assertTrue(login.isFinishing());
        return next(login);
    }

    @Test
    public void fitbitTokenFromRedirectDrawsStepsAndCalories() {
        // The token and user id sit in the URL fragment after the hash, as an OAuth implicit grant
        // returns them.
        Activity charts = redirectFitbit("http://www.redirect.example/#access_token=fitbit-demo-token&user_id=X1&token_type=Bearer");
        LineChart steps = charts.findViewById(R.id.chart), calories = charts.findViewById(R.id.chart2);
        // Only calories is awaited; the steps chart is read without a separate wait.
        waitFor(() -> calories.getData() != null);
        // An X max of 6 and these Y maxima come from the activity series the stub serves.
        assertEquals(6f, steps.getData().getXMax(), 0);
        assertEquals(11870f, steps.getData().getYMax(), 0);
        assertEquals(6f, calories.getData().getXMax(), 0);
        assertEquals(2512f, calories.getData().getYMax(), 0);
    }

    @Test
    public void fitbitRedirectWithoutTokenAsksNothing() {
        Activity charts = redirectFitbit("http://www.redirect.example/#error=access_denied");
        // A redirect with no access_token passes no_data as the token extra, and after idling the
        // steps chart still has no data.
        assertEquals("no_data", charts.getIntent().getStringExtra("token"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((LineChart) charts.findViewById(R.id.chart)).getData());
    }
}
