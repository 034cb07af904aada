/*
 * Shows a full-screen QR code for a card with its name and either its image or its expiry date,
 * plus the current balance for gift cards. create packs the card data into the arguments, and
 * onViewCreated reads them back and picks the image folder by the gift-card flag. For gift cards,
 * onViewCreated also starts a transaction request through UserRequestApi with this fragment as the
 * callback. onRequestCompleted then sums the card's counted transactions into a balance shown in
 * mCardBalance, which is looked up before the request is sent.
 */
package com.app.genorocity.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.GiftCardTransactionModel;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class CardQRCodeFragment extends BaseFragment implements NetworkConstants, AppRequest {
    public static final String ARG_IMAGE_URL = "image_url", ARG_CARD_TITLE = "card_title", ARG_CARD_ID = "card_id", ARG_IS_GIFT_CARD = "is_gift_card", ARG_CARD_IMAGE = "card_image", ARG_CARD_EXPIRY = "card_expiry";

    public String mQrCodeUrl, mCardTitle;
    private String mCardImage, mCardExpiry;
    private TextView mCardBalance;
    public int mCardId;
    public boolean mIsGiftCard;

    public CardQRCodeFragment() {

    }

    /**
     * The arguments are the only input; the fields are filled from them in onViewCreated, so the
     * values survive the fragment being recreated.
     */
    public static CardQRCodeFragment create(String imageUrl, String cardTitle, int cardId, boolean isGiftCard, String cardImage, String cardExpiry) {
        Bundle args = new Bundle();
        CardQRCodeFragment fragment = new CardQRCodeFragment();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putString(ARG_CARD_TITLE, cardTitle);
        args.putInt(ARG_CARD_ID, cardId);
        args.putBoolean(ARG_IS_GIFT_CARD, isGiftCard);
        args.putString(ARG_CARD_IMAGE, cardImage);
        args.putString(ARG_CARD_EXPIRY, cardExpiry);

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.qr_code_full_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the screen stays as inflated and no request is made.
        if (getArguments() != null) {
            mCardId = getArguments().getInt(ARG_CARD_ID);
            mCardTitle = getArguments().getString(ARG_CARD_TITLE);
            mQrCodeUrl = getArguments().getString(ARG_IMAGE_URL);
            mIsGiftCard = getArguments().getBoolean(ARG_IS_GIFT_CARD);
            mCardImage = getArguments().getString(ARG_CARD_IMAGE);
            mCardExpiry = getArguments().getString(ARG_CARD_EXPIRY);

            ImageView qrCode = (ImageView) view.findViewById(R.id.qr_image);

            // Hides the full_qr view and shows qr_image, which receives the downloaded code.
            view.findViewById(R.id.full_qr).setVisibility(View.GONE);
            qrCode.setVisibility(View.VISIBLE);

            TextView expiry = (TextView) view.findViewById(R.id.card_expiry);
            ImageView cardImage = (ImageView) view.findViewById(R.id.card_image);

            if (!TextUtils.isEmpty(mCardTitle)) {
                TextView cardTitle = (TextView) view.findViewById(R.id.text_card_name);
                cardTitle.setVisibility(View.VISIBLE);
                cardTitle.setText(getArguments().getString(ARG_CARD_TITLE));
            }

            // The stored value is a file name appended to a fixed folder URL: gift cards use the
            // card QR folder, and other cards use the saved-card QR folder.
            if (!TextUtils.isEmpty(mQrCodeUrl)) {
                String imageUrl;
                if (mIsGiftCard) {
                    imageUrl = "https://www.giftwallet.example/UploadedImages/Card/QR_Code/" + getArguments().getString(ARG_IMAGE_URL);
                    ImageLoader.getInstance().displayImage(imageUrl, qrCode);
                } else {
                    imageUrl = "https://www.giftwallet.example/UploadedImages/SavedCards/QR_Code/" + getArguments().getString(ARG_IMAGE_URL);
                    ImageLoader.getInstance().displayImage(imageUrl, qrCode);
                }
            }

            // Gift cards show the card image and hide the expiry, and other cards do the reverse.
            // When the relevant value is empty, both views keep their layout visibility.
            if (mIsGiftCard) {
                if (!TextUtils.isEmpty(mCardImage)) {
                    expiry.setVisibility(View.GONE);
                    cardImage.setVisibility(View.VISIBLE);

                    String url = "https://www.giftwallet.example/UploadedImages/Card/Images/" + mCardImage;
                    ImageLoader.getInstance().displayImage(url.trim(), cardImage);
                }
            } else {
                if (!TextUtils.isEmpty(mCardExpiry)) {
                    expiry.setVisibility(View.VISIBLE);
                    cardImage.setVisibility(View.GONE);
                    expiry.setText(String.format(getResources().getString(R.string.expiry), mCardExpiry));
                }
            }
            // The balance view is found before the request goes out because onRequestCompleted
            // writes to it.
            if (mIsGiftCard) {
                mCardBalance = (TextView) view.findViewById(R.id.text_card_balance);
                hitTransactionApi();
            }
        }
    }

    /**
     * When offline, only a toast is shown and the progress dialog is not opened, so there is
     * nothing to hide.
     */
    private void hitTransactionApi() {
        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(getActivity()).consumerCardTransaction(this);
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        JSONObject responseJson = task.getJsonResponse();
        hideProgressDialog();
        if (ParseUserResponse.isResponseSuccessful(responseJson, getActivity())) {
            // Only replies tagged tag_card_transaction are handled; replies with any other tag are
            // ignored.
            if (task.getTag().equalsIgnoreCase("tag_card_transaction")) {
                GiftCardTransactionModel data = null;
                // A parse failure is printed and leaves data null, which falls through to the
                // error branch below, as does an empty transaction list.
                try {
                    data = new Gson().fromJson(responseJson.toString(), GiftCardTransactionModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<GiftCardTransactionModel.TransactionData> receiverList = new ArrayList<>();
                ArrayList<GiftCardTransactionModel.TransactionData> senderList = new ArrayList<>();
                if (data != null && data.data != null && data.data.size() > 0) {
                    for (GiftCardTransactionModel.TransactionData transactionData : data.data) {
                        // Only transactions with Status 1 count. Ids are compared as text, so card
                        // 42 matches the string "42". A transaction naming this card as both
                        // sender and receiver is added to both lists and nets to zero.
                        if (transactionData.Status == 1) {
                            if (!TextUtils.isEmpty(transactionData.ReceiverCardNumberId) && transactionData.ReceiverCardNumberId.equals(String.valueOf(mCardId))) {
                                String message = transactionData.ReceiverCardName;
                                receiverList.add(transactionData);
                            }

                            if (!TextUtils.isEmpty(transactionData.SenderCardNumberId) && transactionData.SenderCardNumberId.equals(String.valueOf(mCardId))) {
                                senderList.add(transactionData);
                            }
                        }
                    }
                    hideProgressDialog();

                    // Worked example: received 50 and 20 and sent 30 gives 70 - 30 = 40, shown
                    // with positive_dollar. Received 10 and sent 25 gives -15, shown as 15 through
                    // negative_dollar, so the sign comes from the string resource.
                    float receiverAmount = 0, senderAmount = 0, totalAmount = 0;
                    if (receiverList.size() > 0) {
                        for (int i = 0; i < receiverList.size(); i++) {
                            receiverAmount = receiverAmount + (float) receiverList.get(i).Amount;
                        }
                    }

                    if (senderList.size() > 0) {
                        for (int i = 0; i < senderList.size(); i++) {
                            senderAmount = senderAmount + (float) senderList.get(i).Amount;
                        }
                    }

                    // Balance is what the card received minus what it sent
                    totalAmount = receiverAmount - senderAmount;

                    String amount;
                    if (totalAmount < 0) {
                        amount = String.format(Objects.requireNonNull(getContext()).getString(R.string.negative_dollar), Math.abs(totalAmount));
                    } else {
                        amount = String.format(Objects.requireNonNull(getContext()).getString(R.string.positive_dollar), totalAmount);
                    }
                    // The balance line stays hidden until a total has been computed.
                    mCardBalance.setVisibility(View.VISIBLE);
                    mCardBalance.setText(String.format(getString(R.string.balance_with_value), amount));
                } else {
                    if ((BaseActivity) getActivity() != null)
                        ((BaseActivity) getActivity()).showErrorResponse(responseJson);
                }
            }
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // Closes the dialog opened in hitTransactionApi and tells the user; the balance view stays
        // hidden.
        hideProgressDialog();
        showToast(R.string.request_failed);
    }
}
