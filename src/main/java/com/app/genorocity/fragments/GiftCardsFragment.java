/*
 * Loads one of three card lists, chosen by the "gift_card_fragment" argument (601, 602 or 603),
 * and shows it through GiftCardsAdapter. Replies come back through onRequestCompleted and are
 * routed by task tag. Card-list replies fill cardData, and order or my-card replies fill
 * cardOrderData. A tap in mode 601 opens GiftCardDetailsActivity straight away with the stored
 * card. A tap in mode 602 or 603 first requests the card's details; the reply carries the tapped
 * position after an "@" in its tag, and getCardDetails builds the screen's bundle from it. The
 * filter dialog's options only show toasts.
 */
package com.app.genorocity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.GiftCardDetailsActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.adapters.GiftCardsAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.CardDetailModel;
import com.app.genorocity.objects.CardResponse;
import com.app.genorocity.objects.MyCardOrderModel;
import com.app.genorocity.util.AppConstants;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class GiftCardsFragment extends BaseFragment implements View.OnClickListener, AppConstants, AppRequest, NetworkConstants, AdapterView.OnItemClickListener, GenerocityTags {
    private ListView mListView;
    private GiftCardsAdapter mAdapter;
    private Dialog mDialog;
    private int mFragment;
    private ArrayList<MyCardOrderModel.UserCardOrderModel>cardOrderData;
    private ArrayList<CardResponse.UserCardModel> cardData;
    /**
     * Callers must supply a bundle holding "gift_card_fragment", because onActivityCreated reads
     * that value from getArguments().
     */
    public static GiftCardsFragment newInstance(Bundle bundle) {
        GiftCardsFragment fragment = new GiftCardsFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6007 matches the request code onItemClick uses for the mode 601 detail screen. The
        // reload asks for mode 603 under the third cards_item title.
        if (resultCode == Activity.RESULT_OK && requestCode == 6007) {
            Bundle bundle=new Bundle();
            bundle.putInt("gift_card_fragment",603);
            ((MainActivity) getActivity()).selectItem(33, getResources().getStringArray(R.array.cards_item)[2], true, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_super_packs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("Cards");
        // The mode picks which request is sent and is passed to the adapter in initViews. A value
        // other than 601, 602 or 603 sends no request. If no network is available, nothing is
        // requested and the list stays empty.
        mFragment = getArguments().getInt("gift_card_fragment");
        if (((MainActivity) getActivity()).isNetworkAvailable()) {
            ((BaseActivity) getActivity()).showProgressDialog();
            if(mFragment==601)
            UserRequestApi.getInstance(getActivity()).getGiftCardList(this);
         else if(mFragment==602)
            {
                UserRequestApi.getInstance(getActivity()).getGiftMyCard(this);
            }
            else if(mFragment==603)
            {
                UserRequestApi.getInstance(getActivity()).getGiftCardOrder(this);
            }
        }
        // onRequestCompleted writes into mAdapter, so the reply must arrive after initViews has
        // run.
        initViews();

    }

    private void initViews() {
            // Starts empty, so onItemClick ignores taps in mode 601 until a non-empty card list
            // has loaded.
            cardData=new ArrayList<>();
            mListView = (ListView) getView().findViewById(R.id.offerlist);
            mListView.setOnItemClickListener(this);
            // mFragment has to be set before this call; the order of steps in onActivityCreated
            // makes sure of that.
            mAdapter = new GiftCardsAdapter(getActivity(),mFragment);
            mListView.setAdapter(mAdapter);
    }


    /**
     * Builds a new bottom-anchored dialog each time the filter is clicked. Its four option rows
     * report back to this fragment's onClick.
     */
    private void initDialog() {
        mDialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.DialogSlideAnim));
        mDialog.setContentView(R.layout.dialog_filter_by);
        mDialog.findViewById(R.id.price_text).setOnClickListener(this);
        mDialog.findViewById(R.id.type_text).setOnClickListener(this);
        mDialog.findViewById(R.id.currency_text).setOnClickListener(this);
        mDialog.findViewById(R.id.status_text).setOnClickListener(this);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter:
                initDialog();
                break;
            case R.id.price_text:
                Toast.makeText(getActivity(), "price_text", Toast.LENGTH_SHORT).show();
                break;
            case R.id.type_text:
                Toast.makeText(getActivity(), "type_text", Toast.LENGTH_SHORT).show();
                break;
            case R.id.currency_text:
                Toast.makeText(getActivity(), "currency_text", Toast.LENGTH_SHORT).show();
                break;
            case R.id.status_text:
                Toast.makeText(getActivity(), "status_text", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> baseTask) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> baseTask) {
        // The fragment may have been detached by the time the reply arrives. In that case the
        // method returns before touching the progress dialog or any views.
        if(getActivity()==null || getView()==null){
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        JSONObject jsonObject = baseTask.getJsonResponse();
        baseTask.getUrl();
        JSONUtils.getJSONArray(jsonObject, "data");
        System.out.println("Response: " + jsonObject);
        Gson gson ;
        if (ParseUserResponse.isResponseSuccessful(jsonObject, getActivity())) {
            // Tags are compared ignoring case. Order replies and my-card replies share the
            // MyCardOrderModel parse and the cardOrderData field.
            if( baseTask.getTag().equalsIgnoreCase("get_gift_card_list_tag")) {
                CardResponse cardResponse= null;
                try {
                    gson = new Gson();
                    cardResponse = gson.fromJson(jsonObject.toString(), CardResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply that fails to parse, or has an empty data list, leaves cardData and the
                // adapter as they were.
                if (cardResponse!=null&&cardResponse.data!=null&& cardResponse.data.size()>0) {
                    cardData=cardResponse.data;
                    setListAllCardData(cardResponse.data);
                }
            }

            else if(baseTask.getTag().equalsIgnoreCase("get_gift_card_order_tag") || baseTask.getTag().equalsIgnoreCase("get_gift_my_card_tag") )
            {
                MyCardOrderModel orderModel= null;
                try {
                    gson=new Gson();
                    orderModel=gson.fromJson(jsonObject.toString(), MyCardOrderModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // As with card lists, an empty or unparsable reply keeps the previous
                // cardOrderData.
                if(orderModel!=null&&orderModel.data!=null&&orderModel.data.size()>0){
                    cardOrderData=orderModel.data;
                    setListOrderCardData(orderModel.data);
                }
            }
            else if(baseTask.getTag().contains("get_card_detail_tag")){
                CardDetailModel cardDetailModel= null;
                try {
                    gson=new Gson();
                    cardDetailModel=gson.fromJson(jsonObject.toString(), CardDetailModel.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            // the clicked list position follows the "@" in the tag
            getCardDetails(baseTask.getTag().toString().substring(baseTask.getTag().toString().indexOf("@")+1),cardDetailModel);
            }
        }
        else
        {
            ((BaseActivity) getActivity()).showErrorResponse(jsonObject);
        }
    }
    private void getCardDetails(String index,CardDetailModel cardDetailModel)
    {
        int position=0;
        try {
            position=Integer.parseInt(index);
        } catch (Exception e){
            e.printStackTrace();
        }
        Bundle bundle=new Bundle();
        bundle.putInt("gift_card_fragment",mFragment);
        if(cardOrderData!=null&& cardOrderData.size()>=0){
            bundle.putString("order_status",cardOrderData.get(position).OrderStatusName);
            bundle.putString("Email",cardOrderData.get(position).BuyerEmail);
            bundle.putString("AddressLine1",cardOrderData.get(position).ShippingAddress);
        }

        if(cardDetailModel!=null&&cardDetailModel.data!=null){
            bundle.putParcelable("gift_card_data",cardDetailModel.data);
            ((BaseActivity)getActivity()).switchActivity(getActivity(), GiftCardDetailsActivity.class, bundle);
        }
        else{
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> baseTask) {
        // Only the activity is checked here, since this path touches no views of the fragment.
        if(getActivity()==null){
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((BaseActivity) getActivity()).showToast(getString(R.string.request_failed));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        bundle.putInt("gift_card_fragment",mFragment);
        // Mode 601 already holds the full card object, so it is passed directly. The screen is
        // started with 6007, the code that onActivityResult checks.
        if(cardData!=null&&cardData.size()>0&&mFragment==601){
            bundle.putParcelable("gift_card_data", cardData.get(position));
            switchActivity(getActivity(), GiftCardDetailsActivity.class, bundle,6007);

        }
        else if(cardOrderData!=null&&cardOrderData.size()>0&&(mFragment==603 || mFragment==602))
        {
            // Modes 602 and 603 only hold order rows, so the details are fetched first. The
            // position passed here comes back in the reply's tag and is read in getCardDetails.
            UserRequestApi.getInstance(getActivity()).getCardDetail(this,cardOrderData.get(position).CardId,position);

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Called with card-list replies only; order replies go through setListOrderCardData instead.
     */
    public void setListAllCardData(ArrayList<CardResponse.UserCardModel> cardData){
        mAdapter.onDataChange(cardData);
    }
    public void setListOrderCardData(ArrayList<MyCardOrderModel.UserCardOrderModel> cardData){
        mAdapter.onOrderCardDataChange(cardData);
    }

}
