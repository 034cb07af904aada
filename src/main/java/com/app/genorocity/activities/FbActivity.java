package com.app.genorocity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Logs in to Facebook and returns the access token under "AuthenticationToken". The opened
 * session stays the active one for later Facebook dialogs. A failed or cancelled login returns
 * RESULT_CANCELED without data.
 */
public class FbActivity extends BaseActivity {

    private Session.StatusCallback mCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if (session.isOpened()) {
                Intent data = new Intent();
                data.putExtra("AuthenticationToken", session.getAccessToken());
                setResult(RESULT_OK, data);
                finish();
            } else if (state.isClosed()) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Session.openActiveSession(this, true, mCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This screen has no options menu.
        return false;
    }
}
