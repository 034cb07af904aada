/*
 * Shares an offer to Facebook and then closes; the activity has no layout of its own. The offer
 * id, title, coupon code, sticker and image come from intent extras. When the native share dialog
 * is available it is presented at once and tracked by a UiLifecycleHelper. Otherwise FbActivity is
 * started with request code 2005, and if it returns data a web feed dialog is shown instead. A
 * share-dialog completion whose gesture is post triggers a reward-points request. The lifecycle
 * overrides forward each callback to the helper so it can follow the pending dialog call.
 */
package com.app.genorocity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.NetworkConstants;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

public class ShareActivity extends BaseActivity implements NetworkConstants, AppRequest {

    /**
     * Created in onCreate before anything else uses it; every lifecycle override below assumes it
     * is non-null.
     */
    private UiLifecycleHelper uiHelper;
    private String offerTitle;
    private String offerCoupanCode;
    private String offerSticker;
    private String offerImage;
    private String offerId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        offerId = getIntent().getStringExtra("OfferId");
        offerTitle = getIntent().getStringExtra("OfferTitle");
        offerCoupanCode = getIntent().getStringExtra("CouponCode");
        offerSticker = getIntent().getStringExtra("OfferSticker");
        offerImage = getIntent().getStringExtra("Image");

        // No session status callback is passed, so session state changes are not reported to this
        // activity.
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);

        if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {


            // Builds the offer details link by replacing the API path segment of the base address
            // with the details path followed by offerId.
            String placeOfferUrl = "http://www.offers-app.example/api/".replace("/api/", "/Offer/Details/" + offerId);

            // Publish the post using the Share Dialog

            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
                    this).setName(offerTitle).setCaption("Coupan Code: " + offerCoupanCode)
                    .setDescription("Offer: " + offerSticker).setPicture(offerImage).setLink(placeOfferUrl).setApplicationName("Genorocity").build();

            // Tracking the call lets uiHelper match the result later delivered to onActivityResult
            // with this dialog.
            uiHelper.trackPendingDialogCall(shareDialog.present());

        } else {
            // Fallback when the native dialog cannot be shown; the result comes back through
            // onActivityResult under the same code.
            startActivityForResult(new Intent(this, FbActivity.class), 2005);


        }
    }


    /**
     * Web fallback. The feed dialog uses whatever Facebook session is active, and its caption is
     * the bare coupon code without the label the share dialog adds.
     */
    private void publishFeedDialog() {
        Bundle params = new Bundle();

        params.putString("name", offerTitle);
        params.putString("caption", offerCoupanCode);
        params.putString("description", offerSticker);
        params.putString("link", "https://developers.facebook.com/android");
        params.putString("picture", offerImage);

        WebDialog feedDialog = (
                new WebDialog.FeedDialogBuilder(this,
                        Session.getActiveSession(),
                        params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

            @Override
            public void onComplete(Bundle values,
                                   FacebookException error) {
                // Unlike the share-dialog path, none of these outcomes calls updateRewardPoints.
                if (error == null) {
                    // When the story is posted, echo the success
                    // and the post Id.
                    final String postId = values.getString("post_id");
                    if (postId != null) {
                        Toast.makeText(ShareActivity.this,
                                "Posted story, id: " + postId,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // User clicked the Cancel button
                        Toast.makeText(getApplicationContext(),
                                "Publish cancelled",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (error instanceof FacebookOperationCanceledException) {
                    // User clicked the "x" button
                    Toast.makeText(getApplicationContext(),
                            "Publish cancelled",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Generic, ex: network error
                    Toast.makeText(getApplicationContext(),
                            "Error posting story",
                            Toast.LENGTH_SHORT).show();
                }
                // Every outcome closes the activity, since it has no screen of its own to return
                // to.
                finish();
            }

        }).build();
        feedDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only a 2005 result carrying data opens the feed dialog. A 2005 result with null data,
        // and every other code, is handed to uiHelper as a possible share-dialog result.
        if (requestCode == 2005 && data != null) {
            publishFeedDialog();
        } else {

            uiHelper.onActivityResult(requestCode, resultCode, data,
                    new FacebookDialog.Callback() {


                        @Override
                        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                            Log.e("Activity",
                                    String.format("Error: %s",
                                            error.toString()));
                            finish();
                        }

                        @Override
                        public void onComplete(
                                FacebookDialog.PendingCall pendingCall,
                                Bundle data) {
                            Log.i("Activity", "Success!");

                            // The completion gesture extra is checked for null or empty before
                            // contentEquals is called on it. Only the value post counts as a
                            // published share; any other gesture just closes the screen.
                            if (data != null && !TextUtils.isEmpty(data.getString("com.facebook.platform.extra.COMPLETION_GESTURE"))
                                    && data.getString("com.facebook.platform.extra.COMPLETION_GESTURE").contentEquals("post")) {
                                updateRewardPoints();
                            }
                            finish();
                        }
                    });
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    /**
     * Sends the request only when a network is available; otherwise no points are requested and
     * nothing is shown. The response callbacks below are empty, so the result is never reported to
     * the user.
     */
    public void updateRewardPoints() {
        if (isNetworkAvailable()) {
            UserRequestApi.getInstance(this).updateFbRewardPoints(this, offerId);
        }
    }


    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {


    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {


        System.out.println("hghgh");
    }
}
