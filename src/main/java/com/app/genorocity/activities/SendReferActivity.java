/*
 * Lets the user refer an offer to a friend by email. onCreate fetches the offer named by the
 * OfferId extra. When that reply arrives, setText fills the card, shows the parent view and draws
 * a QR code of the coupon code, and only then attaches the Send and Cancel listeners. Send
 * validates the email and posts a referral for the same offerId; a successful referral shows a
 * toast and closes the screen. Both replies come back through onRequestCompleted, which branches
 * on the task tag, and the progress dialog shown before each request is hidden on completion and
 * on failure.
 */
package com.app.genorocity.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Offer;
import com.app.genorocity.util.AppConstants;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.json.JSONObject;

public class SendReferActivity extends BaseActivity implements AppConstants, NetworkConstants, AppRequest, View.OnClickListener, GenerocityTags, AdapterView.OnItemClickListener {


    /**
     * Set once from the intent and reused for both the offer fetch and the referral request.
     */
    private String offerId;
    private EditText mEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_refer);
        setToolBar();
        setTitle("My Wallet");

        // A missing extra leaves offerId null, and that value is passed unchanged to both
        // requests.
        offerId = getIntent().getStringExtra("OfferId");

        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(this).getSingleOffer(offerId, this);
        } else showToast(getString(R.string.no_connection));

        mEmail = (EditText) findViewById(R.id.email);
        mEmail.requestFocus();
    }

    private void moveToPrevious() {
        finish();

    }


    private void sendReferRequest() {
        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(this).referToFriend(mEmail.getText().toString(), offerId, this);
        } else showToast(getString(R.string.no_connection));


    }


    @Override
    public void onClick(View v) {
        // Send and Cancel only reach this method after setText has registered the listeners, that
        // is, after the offer has loaded successfully.
        switch (v.getId()) {
            case R.id.send:
                // An invalid email shows a toast and sends nothing; whether it is valid is decided
                // by the inherited isEmailValid.
                if (!isEmailValid(mEmail.getText().toString()))
                    showToast(getString(R.string.toast_email));
                else
                    sendReferRequest();
                break;
            case R.id.cancel:
                moveToPrevious();
                break;
            default:
                break;

        }
    }


    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        // Hidden before the reply is checked, so the dialog goes away even when the server reports
        // failure.
        hideProgressDialog();
        JSONObject jsonResponse = task.getJsonResponse();
        // Unsuccessful replies get no further handling here; both tag branches below need a
        // successful reply.
        if (ParseUserResponse.isResponseSuccessful(jsonResponse, this)) {
            if (task.getTag().equals("tag_referFriends")) {
                showToast(getString(R.string.toast_email_sent));
                moveToPrevious();
            }
            if (task.getTag().equals("tag_single_offer")) {
                // The offer object sits under the data key of the reply.
                JSONObject offers = JSONUtils.getJSONObject(jsonResponse, "data");
                Offer offer = ParseUserResponse.parseSingleOffer(offers);

                setText(offer);
            }

        }
    }

    /**
     * Runs once per successful offer fetch. Wiring the buttons here means Send cannot fire before
     * the offer's details are on screen.
     */
    private void setText(Offer offer) {
        findViewById(R.id.send).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.parent).setVisibility(View.VISIBLE);
        checkData((TextView) findViewById(R.id.title), offer.getOfferTitle());
        checkData((TextView) findViewById(R.id.merchant), offer.getMerchantName());
        TextView txtOfferPriceRev = (TextView) findViewById(R.id.price);
        // The price row is hidden when the server sends an empty value or the text null in any
        // letter case; otherwise the formatted price span is shown.
        if (offer.getActualPrice().equalsIgnoreCase("null") || offer.getActualPrice().isEmpty())
            txtOfferPriceRev.setVisibility(View.GONE);
        else
            checkData(txtOfferPriceRev, offer.getSpannableOfferPriceRev(Layout.Alignment.ALIGN_NORMAL, SendReferActivity.this));
        TextView txtPromotionTitle = (TextView) findViewById(R.id.promo_code);
        // Same rule as the price: an empty coupon code, or null in any case, hides the promo row.
        if (offer.getCouponCode().equalsIgnoreCase("null") || offer.getCouponCode().isEmpty())
            txtPromotionTitle.setVisibility(View.GONE);
        else
            checkData(txtPromotionTitle, offer.getSpannablePromoCode(SendReferActivity.this));
        checkData((TextView) findViewById(R.id.expire_date), offer.getValidTill());
        // The short description view is looked up inside the item_wallet container, not at
        // activity level.
        checkData((TextView) findViewById(R.id.item_wallet).findViewById(R.id.offer_short_desc), offer.getOfferShortDesc());
        ImageView ivBarCode = (ImageView) findViewById(R.id.barcode);
        ivBarCode.setVisibility(View.VISIBLE);
        String code = offer.getCouponCode();
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        try {
            // Encodes the coupon code as a 160 by 160 pixel QR bitmap. If encoding throws, the
            // exception is printed and the image view stays visible without a new bitmap.
            Bitmap bitmap = barcodeEncoder.encodeBitmap(code, BarcodeFormat.QR_CODE, 160, 160);
            ivBarCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


    }

    /**
     * Hides the view for the exact text null or an empty string, and otherwise shows the value.
     * The value must not be a null reference, since equals is called on it.
     */
    private void checkData(View view, String value) {
        if (value.equals("null") || value.equalsIgnoreCase("")) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ((TextView) view).setText(value);
        }
    }

    /**
     * Overload for formatted spans: an empty span hides the view, and any other span is shown with
     * its styling kept.
     */
    private void checkData(View view, SpannableString value) {
        if (value.equals("null") || value.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ((TextView) view).setText(value);
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // After a failed offer fetch, setText never runs, so the Send and Cancel buttons have no
        // listeners and the screen stays open.
        showToast(getString(R.string.request_failed));
        hideProgressDialog();
    }
}
