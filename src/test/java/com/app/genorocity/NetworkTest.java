/*
 * Calls UserRequestApi directly with a recording listener to check how the network layer reports
 * stub-server replies. Callbacks arrive only after the call returns, and a failure reported in the
 * reply body still comes through onRequestCompleted. A token the server rejects signs the user
 * out, and a stopped server produces onRequestFailed. Listener records each task's tag under
 * completed or failed and keeps the last completed JSON reply, which the tests parse with
 * ParseUserResponse.
 */
package com.app.genorocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.SignInActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.util.GenerocityPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The network layer against the backend replacement: replies, errors and a server that is down. */
public class NetworkTest extends AppTestBase {

    /** Records what the network layer calls back. */
    static class Listener implements AppRequest {
        /**
         * Tags in callback order, so index 0 and index 1 match the first and second request.
         */
        final List<String> completed = new ArrayList<>();
        final List<String> failed = new ArrayList<>();
        /**
         * Holds only the latest completed reply; each completion overwrites it.
         */
        JSONObject reply;

        @Override
        public <T> void onRequestStarted(BaseTask<T> task) {
        }

        @Override
        public <T> void onRequestCompleted(BaseTask<T> task) {
            reply = task.getJsonResponse();
            completed.add(task.getTag());
        }

        @Override
        public <T> void onRequestFailed(BaseTask<T> task) {
            failed.add(task.getTag());
        }
    }

    @Test
    public void signUpThenSignInStoresTheNewSession() throws Exception {
        Listener listener = new Listener();
        UserRequestApi.getInstance(context()).signUpUser("Ann", "Lee", "ann@example.com", "+1", "5551234",
                "secret1", "0", "0", listener);
        // Checked right away: a synchronous callback would already have filled the list.
        assertTrue("callbacks come after the call returns", listener.completed.isEmpty());
        waitFor(() -> !listener.completed.isEmpty());
        assertEquals("tag_sign_up", listener.completed.get(0));
        assertTrue(ParseUserResponse.isResponseSuccessful(listener.reply, context()));

        UserRequestApi.getInstance(context()).signInUser("ann@example.com", "secret1", "0", "0", "", listener);
        waitFor(() -> listener.completed.size() == 2);
        assertEquals("tag_sign_in", listener.completed.get(1));
        // Parsing the sign-in reply stores its token in preferences, and that token is the key the
        // stub's sessions map uses for the signed-in user.
        ParseUserResponse.parseSignUpResponse(listener.reply, context());
        String token = GenerocityPreferences.getUserToken(context());
        assertEquals("ann@example.com", store.sessions.get(token).profile.get("Email").getAsString());
    }

    @Test
    public void wrongPasswordComesBackAsACompletedReplyWithTheServersMessage() throws Exception {
        Listener listener = new Listener();
        UserRequestApi.getInstance(context()).signInUser("demo@example.com", "wrong", "0", "0", "", listener);
        waitFor(() -> !listener.completed.isEmpty());
        // A wrong password is a normal reply whose body reports failure, so it lands in completed
        // and failed stays empty.
        assertFalse(ParseUserResponse.isResponseSuccessful(listener.reply, context()));
        assertEquals("Invalid email or password.", listener.reply.getJSONObject("error").getString("message"));
        assertTrue(listener.failed.isEmpty());
    }

    @Test
    public void aRejectedTokenSignsTheUserOut() {
        // A token the stub does not know: MainActivity's first request is refused, the stored
        // token is reset to 0, and SignInActivity is started.
        GenerocityPreferences.setUserToken(context(), "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(main::isFinishing);
        assertEquals("0", GenerocityPreferences.getUserToken(main));
        assertEquals(SignInActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aServerThatIsDownGivesOnRequestFailed() {
        // With the server stopped, the request fails at the connection instead of returning a
        // reply.
        server.stop();
        Listener listener = new Listener();
        UserRequestApi.getInstance(context()).forgotPassword("demo@example.com", listener);
        waitFor(() -> !listener.failed.isEmpty());
        assertEquals("tag_forgot_password", listener.failed.get(0));
        assertTrue(listener.completed.isEmpty());
        // Starts a new server on the same Store and fixed port, so the server field points at a
        // running instance again.
        server = new stubserver.BackendServer(store);
        try {
            server.start(stubserver.BackendServer.PORT);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
