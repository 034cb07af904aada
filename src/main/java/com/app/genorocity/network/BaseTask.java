package com.app.genorocity.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.app.genorocity.activities.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One request on the Volley queue. It keeps its own listener and tag, reads the reply body as a
 * JSON object and reports to the listener on the main thread. A 401 reply (bad token) sent to a
 * BaseActivity ends the session through BaseActivity.authenticationError().
 */
public class BaseTask<T> extends Request<T> {

    private final AppRequest mListener;
    private final JSONObject mBody;
    private final Map<String, String> mHeaders;
    private JSONObject mJsonResponse;

    public BaseTask(int method, String url, JSONObject body, Map<String, String> headers, String tag, AppRequest listener) {
        super(method, url, null);
        mBody = body;
        mHeaders = headers;
        mListener = listener;
        setTag(tag);
        setShouldCache(false);
        // One try only: a repeated POST would apply a payment or top-up twice.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
    }

    @Override
    public String getTag() {
        return (String) super.getTag();
    }

    /**
     * The whole reply body; set whenever onRequestCompleted is called.
     */
    public JSONObject getJsonResponse() {
        return mJsonResponse;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return mBody == null ? null : mBody.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            mJsonResponse = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8")));
            return Response.success(null, null);
        } catch (JSONException | UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onRequestCompleted(this);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.statusCode == 401 && mListener instanceof BaseActivity) {
            ((BaseActivity) mListener).authenticationError();
        } else {
            mListener.onRequestFailed(this);
        }
    }
}
