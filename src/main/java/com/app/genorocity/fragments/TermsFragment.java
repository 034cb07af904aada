/*
 * Shows an HTML page fetched from the server in a WebView. onViewCreated requests the home page
 * selected by the "pos" argument, and a successful response tagged tag_home_pages hides the
 * progress bar and loads the returned "data" string. Without arguments no request is sent.
 */
package com.app.genorocity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.ParseUserResponse;

import org.json.JSONObject;

public class TermsFragment extends BaseFragment implements AppRequest {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, the layout parameters declared on the layout's root element are not
        // applied at inflation.
        return inflater.inflate(R.layout.fragment_terms_conditions, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // A missing "pos" key reads as 0.
        int pos = bundle.getInt("pos");
        UserRequestApi.getInstance(getActivity()).getHomePages(this, pos);
    }

    private void loadPage(String data) {
        getView().findViewById(R.id.progress_bar).setVisibility(View.GONE);
        WebView webView = (WebView) getView().findViewById(R.id.web_view);
        // JavaScript and DOM storage are enabled for whatever the returned HTML contains.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        String mimeType = "text/html";
        String encoding = "UTF-8";
        // Loaded with a base URL, so the data is not parsed as a URL and needs no escaping.
        webView.loadDataWithBaseURL(null, data, mimeType, encoding, null);
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        // Responses that arrive after the view is gone are dropped, since loadPage needs
        // getView().
        if (getActivity() == null || getView() == null) {
            return;
        }

        JSONObject result = task.getJsonResponse();

        // An unsuccessful response, or one with another tag, leaves the progress bar showing.
        if (ParseUserResponse.isResponseSuccessful(result, getActivity())) {
            if (task.getTag().equals("tag_home_pages")) {
                loadPage(JSONUtils.getStringfromJSON(result, "data"));
            }
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        if (getActivity() == null || getView() == null) {
            return;
        }

        // On failure the progress bar is hidden and no page is loaded.
        getView().findViewById(R.id.progress_bar).setVisibility(View.GONE);
        ((BaseActivity) getActivity()).showToast(getString(R.string.request_failed));
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }
}
