/*
 * Shows gift card rows in one of three modes set by the constructor's mode value: mode 601 binds
 * rows from the card list, and every other mode binds from the card-order list. The ViewHolder
 * shows or hides the status, balance and enable-switch views by mode. Taps on the activation
 * label, the balance label or the switch send requests through UserRequestApi with this adapter as
 * the callback, and onRequestCompleted then picks its handling by the task tag. The row or card a
 * reply refers to comes either from the tag text after an "@" or from the shared mCardId field,
 * which is set just before a request goes out and is overwritten by the next tap.
 */
package com.app.genorocity.adapters;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.CardResponse;
import com.app.genorocity.objects.GiftCardTransactionModel;
import com.app.genorocity.objects.MyCardOrderModel;
import com.app.genorocity.util.AppConstants;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardsAdapter extends BaseAdapter implements AppConstants, NetworkConstants, AppRequest {

    private Context mContext;
    /**
     * Rows for mode 601; modes 602 and 603 read cardOrderData instead. Both start empty, and
     * either may later be replaced with null, which getCount treats as zero rows.
     */
    private ArrayList<CardResponse.UserCardModel> cardResponseData;
    private ArrayList<MyCardOrderModel.UserCardOrderModel> cardOrderData;
    private int mFragment;
    /**
     * Id of the card behind the latest balance or enable request. Replies are matched against it.
     * It starts empty rather than null so the equals calls in onRequestCompleted work before any
     * tap.
     */
    private String mCardId = "";

    public GiftCardsAdapter(Context mContext, int mFragment) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        cardResponseData = new ArrayList<>();
        cardOrderData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Only mode 601 uses the card list, so modes 602 and 603 both count order rows.
        if (mFragment == 601)
            return cardResponseData != null ? cardResponseData.size() : 0;
        else
            return cardOrderData != null ? cardOrderData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up on the next refresh.
     */
    public void onDataChange(ArrayList<CardResponse.UserCardModel> cardResponseData) {
        this.cardResponseData = cardResponseData;
        notifyDataSetChanged();
    }


    public void onOrderCardDataChange(ArrayList<MyCardOrderModel.UserCardOrderModel> cardOrderData) {
        this.cardOrderData = cardOrderData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_gift_cards, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // Binding happens first; the tags set below are read only later, by the click and switch
        // listeners.
        setData(viewHolder, position);

        //Rows are recycled, so the position tags are refreshed on every bind
        viewHolder.activationStatus.setTag(position);
        viewHolder.balanceInquiry.setTag(position);
        viewHolder.switchEnableDisableCards.setTag(position);

        return convertView;
    }

    /**
     * Picks its source by mode, the same way getCount does. An image URL is built from the trimmed
     * file name under a fixed folder and stays empty when no name is given. The price text joins
     * the currency and the cost with one space, so currency "USD" and cost 25 give "USD 25".
     */
    private void setData(ViewHolder viewHolder, int position) {

        String imageUrl = "";
        String imageName = "";
        String priceValue = "";
        String cardName = "";

        if (mFragment == 601) {
            System.out.println("IF+++++++");

            if (!TextUtils.isEmpty(cardResponseData.get(position).CardImage)
                    && !TextUtils.isEmpty(cardResponseData.get(position).CardImage))
                imageUrl = "http://www.cards.example/UploadedImages/Card/Images/" + cardResponseData.get(position).CardImage.trim();

            if (!TextUtils.isEmpty(cardResponseData.get(position).CardProviderImage)
                    && !TextUtils.isEmpty(cardResponseData.get(position).CardProviderImage))
                imageName = "http://www.cards.example/UploadedImages/Card/Providers/" + cardResponseData.get(position).CardProviderImage.trim();

            priceValue = cardResponseData.get(position).CurrencyName + " " +
                    cardResponseData.get(position).ConsumerCost;

            cardName = cardResponseData.get(position).CardName;

        } else {
            System.out.println("ELSE++++++++++++");

            if (!TextUtils.isEmpty(cardOrderData.get(position).CardImage)
                    && !TextUtils.isEmpty(cardOrderData.get(position).CardImage))
                imageUrl = "http://www.cards.example/UploadedImages/Card/Images/" + cardOrderData.get(position).CardImage.trim();

            if (!TextUtils.isEmpty(cardOrderData.get(position).CardProviderImage)
                    && !TextUtils.isEmpty(cardOrderData.get(position).CardProviderImage))
                imageName = "http://www.cards.example/UploadedImages/Card/Providers/" + cardOrderData.get(position).CardProviderImage.trim();

            String currencyName = "";
            // An order row with no currency still gets the joining space, so a cost of 25 shows as
            // " 25".
            if (!TextUtils.isEmpty(cardOrderData.get(position).CurrencyName))
                currencyName = cardOrderData.get(position).CurrencyName;

            priceValue = currencyName + " " + cardOrderData.get(position).ConsumerCost;

            cardName = cardOrderData.get(position).CardTypeName;

            // The status text, activation label and switch are bound only for order rows; in mode
            // 601 they keep their layout defaults.
            viewHolder.orderStatusText.setText(cardOrderData.get(position).OrderStatusName);

            // A true ConsumerCardStatus shows the activated label, and a false one shows the label
            // the user taps to activate.
            viewHolder.activationStatus.setText((cardOrderData.get(position).ConsumerCardStatus) ?
                    mContext.getResources().getString(R.string.activated) :
                    mContext.getResources().getString(R.string.activate));
            // Only the value 1 checks the switch, and every other value leaves it unchecked. This
            // programmatic change reaches onCheckedChanged, but that method ignores it because the
            // switch is not pressed.
            viewHolder.switchEnableDisableCards.setChecked(cardOrderData.get(position).IsCardEnable == 1 ? true : false);
        }

        // An empty URL is passed when no image name was given.
        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.cardImage);
        ImageLoader.getInstance().displayImage(imageName, viewHolder.providerImage);
        viewHolder.price.setText(priceValue);
        viewHolder.cardName.setText(cardName);
    }


    /**
     * The size check keeps the position below the list size: with 3 rows, position 3 is ignored
     * and position 2 is marked activated.
     */
    public void onCardActivated(int cardPosition) {
        if (cardOrderData != null && cardOrderData.size() >= cardPosition + 1) {
            cardOrderData.get(cardPosition).ConsumerCardStatus = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }


    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        // Only replies that ParseUserResponse accepts as successful reach the tag branches. Any
        // other reply shows the error and rebinds the rows.
        JSONObject jsonObject = task.getJsonResponse();
        System.out.println("Response: " + jsonObject);

        if (ParseUserResponse.isResponseSuccessful(jsonObject, mContext)) {
            if (task.getTag().startsWith("tag_activate_card@")) {
                // The row position follows the "@" in the tag
                String value = task.getTag().toString().substring(task.getTag().toString().indexOf("@") + 1);
                // An empty suffix after "@" falls back to row 0.
                if (TextUtils.isEmpty(value))
                    value = "0";
                try {
                    // The reply must also have a "status" field equal to "success", ignoring case.
                    // A missing field raises JSONException, and a suffix that is not a number
                    // raises NumberFormatException, which the second catch handles. Both cases
                    // show the error toast.
                    if (jsonObject.get("status").toString().equalsIgnoreCase("success")) {
                        onCardActivated(Integer.parseInt(value));
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_error),
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (Exception e) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_error),
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (task.getTag().equalsIgnoreCase("tag_card_transaction")) {
                // If parsing fails, the model stays null, so the balance block below is skipped
                // and no dialog appears. The progress dialog is still hidden.
                GiftCardTransactionModel giftCardTransactionModel = null;
                Gson gson;
                try {
                    gson = new Gson();
                    giftCardTransactionModel = gson.fromJson(jsonObject.toString(), GiftCardTransactionModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList<GiftCardTransactionModel.TransactionData> receiverData = new ArrayList<>();
                ArrayList<GiftCardTransactionModel.TransactionData> senderData = new ArrayList<>();
                String receiverName = "";

                ((BaseActivity) mContext).hideProgressDialog();

                if (giftCardTransactionModel != null && giftCardTransactionModel.data != null && giftCardTransactionModel.data.size() > 0) {

                    // Only transactions with Status 1 count. One transaction can count on both
                    // sides when its sender and receiver ids both equal mCardId. The dialog title
                    // takes the receiver name of the last matching incoming transaction.
                    for (GiftCardTransactionModel.TransactionData data : giftCardTransactionModel.data) {
                        if (data.Status == 1) {
                            if (!TextUtils.isEmpty(data.ReceiverCardNumberId)
                                    && data.ReceiverCardNumberId.equals(mCardId)) {
                                receiverName = data.ReceiverCardName;
                                receiverData.add(data);
                            }
                            if (!TextUtils.isEmpty(data.SenderCardNumberId) && data.SenderCardNumberId.equals(mCardId))
                                senderData.add(data);
                        }
                    }

                    // The balance dialog appears if the card has at least one incoming or
                    // outgoing transaction.
                    if (receiverData.size() > 0 || senderData.size() > 0) {

                        // Balance is incoming total minus outgoing total. Incoming 50 and 20 with
                        // outgoing 30 gives 40 and the positive format. Incoming 10 with outgoing
                        // 25 gives -15, which is shown with the negative format as 15.
                        float receiverBalance = 0;
                        for (int i = 0; i < receiverData.size(); i++) {
                            receiverBalance = receiverBalance + (float) receiverData.get(i).Amount;
                        }

                        float senderBalance = 0;
                        for (int i = 0; i < senderData.size(); i++) {
                            senderBalance = senderBalance + (float) senderData.get(i).Amount;
                        }

                        float remainingBalance = receiverBalance - senderBalance;
                        String balance = "";
                        if (remainingBalance < 0) {
                            balance = String.format(mContext.getString(R.string.negative_dollar),Math.abs(remainingBalance));
                        } else {
                            balance = String.format(mContext.getString(R.string.positive_dollar),remainingBalance);
                        }
                        // When only outgoing transactions matched, receiverName is still empty, so
                        // the dialog has a blank title.
                        showDialog(receiverName, String.format(mContext.getString(R.string.balance_with_value),balance));
                    }
                }
            } else if (task.getTag().equalsIgnoreCase("tag_enable_disable_consumer_card")) {
                ((BaseActivity) mContext).hideProgressDialog();
                // The reply only confirms success, so each card whose Id equals mCardId is flipped
                // locally: 1 becomes 0, and any other value becomes 1. This matches the state the
                // user pressed the switch to.
                if (cardOrderData != null) {
                    for (MyCardOrderModel.UserCardOrderModel card : cardOrderData)
                        if (mCardId.equals(card.Id))
                            card.IsCardEnable = card.IsCardEnable == 1 ? 0 : 1;
                    notifyDataSetChanged();
                }
            }
        } else {
            ((BaseActivity) mContext).hideProgressDialog();
            ((BaseActivity) mContext).showErrorResponse(jsonObject);
            // Rebinding puts each switch back to its stored IsCardEnable value, undoing a toggle
            // the server did not accept.
            notifyDataSetChanged();
        }


    }

    /**
     * Builds a dialog that the user cannot cancel and that shows only the OK button, with the
     * second button hidden. OK is the only way to close it.
     */
    private void showDialog(String headerText, String messageText) {
        final Dialog mDialog = new Dialog(mContext, R.style.MyDialog);
        mDialog.setContentView(R.layout.dialog_wallet);
        mDialog.setCancelable(false);

        TextView titleTV = (TextView) mDialog.findViewById(R.id.title_dialog);
        TextView messageTV = (TextView) mDialog.findViewById(R.id.message_dialog);
        messageTV.setVisibility(View.VISIBLE);
        TextView btnOK = (TextView) mDialog.findViewById(R.id.dialog_button_one);
        TextView btnCancel = (TextView) mDialog.findViewById(R.id.dialog_button_two);

        btnCancel.setVisibility(View.GONE);

        btnOK.setText(mContext.getString(R.string.ok));
        titleTV.setText(headerText);
        messageTV.setText(messageText);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> t) {
        ((BaseActivity) mContext).hideProgressDialog();
        // As in the error branch, the rebind reverts any switch the user pressed, because
        // IsCardEnable was not changed.
        notifyDataSetChanged();
    }

    /**
     * Mode-based visibility is set once, when the holder is created. That works because mFragment
     * is set only in the constructor. Mode 602 leaves the balance label and the switch at their
     * layout defaults.
     */
    private class ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private ImageView cardImage;
        private ImageView providerImage;
        private TextView cardName;
        private TextView price;
        private TextView orderStatusText;
        private TextView activationStatus;
        private TextView balanceInquiry;
        private SwitchCompat switchEnableDisableCards;

        public ViewHolder(View view) {
            this.cardImage = (ImageView) view.findViewById(R.id.card_image);
            this.providerImage = (ImageView) view.findViewById(R.id.provider_image);
            this.cardName = (TextView) view.findViewById(R.id.card_name);
            this.price = (TextView) view.findViewById(R.id.price);
            this.orderStatusText = (TextView) view.findViewById(R.id.status_text);
            this.activationStatus = (TextView) view.findViewById(R.id.activation_status);
            this.balanceInquiry = (TextView) view.findViewById(R.id.balance_inquiry);
            this.switchEnableDisableCards = (SwitchCompat) view.findViewById(R.id.switch_card_enable_disable);

            if (mFragment == 603) {
                orderStatusText.setVisibility(View.VISIBLE);
                balanceInquiry.setVisibility(View.GONE);
                switchEnableDisableCards.setVisibility(View.GONE);
            } else if (mFragment == 602) {
                activationStatus.setVisibility(View.VISIBLE);
            } else if (mFragment == 601) {
                balanceInquiry.setVisibility(View.GONE);
                switchEnableDisableCards.setVisibility(View.GONE);
            }

            // Listeners are attached once per holder. Because holders are reused, each handler
            // reads its row from the view's tag at click time instead of storing a position.
            activationStatus.setOnClickListener(this);
            balanceInquiry.setOnClickListener(this);
            switchEnableDisableCards.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.activation_status) {
                int acitvateCardId = Integer.parseInt(v.getTag().toString());
                // A request is sent only for a card that is not yet activated. The position string
                // from the tag goes along with the request, and unlike the other two actions this
                // path shows no progress dialog.
                if (cardOrderData != null && cardOrderData.get(acitvateCardId).ConsumerCardStatus == false) {
                    UserRequestApi.getInstance(mContext)
                            .activateConsumerCard(GiftCardsAdapter.this, cardOrderData.get(acitvateCardId).BuyerEmail,
                                    cardOrderData.get(acitvateCardId).CardId,
                                    cardOrderData.get(acitvateCardId).CardNumbers, v.getTag().toString());
                }
            } else if (id == R.id.balance_inquiry) {
                // Network availability is checked first, so the progress dialog is shown only when
                // a request will actually be sent.
                if (((BaseActivity) mContext).isNetworkAvailable()) {

                    int position = Integer.parseInt(v.getTag().toString());
                    ((BaseActivity) mContext).showProgressDialog();
                    // mCardId must be set before the request, because the reply handler uses it to
                    // choose the transactions.
                    mCardId = cardOrderData.get(position).Id;
                    UserRequestApi.getInstance(mContext)
                            .consumerCardTransaction(GiftCardsAdapter.this);
                } else {
                    ((BaseActivity) mContext).showToast(mContext.getString(R.string.no_connection));
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // isPressed separates a user toggle from the setChecked call made during binding, so
            // rebinding a row never sends a request.
            if (!buttonView.isPressed())
                return;

            if (((BaseActivity) mContext).isNetworkAvailable()) {
                int position = Integer.parseInt(buttonView.getTag().toString());
                ((BaseActivity) mContext).showProgressDialog();
                mCardId = cardOrderData.get(position).Id;
                UserRequestApi.getInstance(mContext)
                        .enableDisableConsumerCards(GiftCardsAdapter.this, Integer.parseInt(mCardId), isChecked ? 1 : 0);
            } else {
                ((BaseActivity) mContext).showToast(mContext.getString(R.string.no_connection));
            }
        }
    }

}
