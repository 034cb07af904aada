/*
 * Fetches the user's profile, stores it in the shared UserDetails, then flattens its credit cards
 * and enabled gift cards into one list of pages in a swipeable pager. setData runs only after a
 * successful "tag_get_profile" reply, so the pager has no adapter before then. Credit cards come
 * first in list order, followed by gift cards.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import com.app.genorocity.R;
import com.app.genorocity.adapters.CardsQRViewPagerAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.CreditCardDetail;
import com.app.genorocity.objects.IdNameModel;
import com.app.genorocity.objects.MyGiftCardModel;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.views.CustomViewPager;

import java.util.ArrayList;

import org.json.JSONObject;

public class CardsQRListActivity extends BaseActivity implements AppRequest {

    private CardsQRViewPagerAdapter adapter;
    private CustomViewPager viewPager;
    /**
     * Combined list backing the pager; setData only appends to it.
     */
    private ArrayList<IdNameModel> mFinalCardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_view_pager);
        setToolBar();
        setTitle("Saved Cards");
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(0);
        mFinalCardList = new ArrayList<>();
        showProgressDialog();
        // The reply arrives in onRequestCompleted, which fills the pager.
        UserRequestApi.getInstance(this).getProfile(this);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Toggles items 1 to 3 of the menu set up by the base class, so that menu must hold at
        // least four items.
        menu.getItem(1).setVisible(false);
        menu.getItem(2).setVisible(true);
        menu.getItem(3).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {

        JSONObject jObject = task.getJsonResponse();

        // Unsuccessful replies are left to ParseUserResponse; the dialog is hidden on both paths.
        if (ParseUserResponse.isResponseSuccessful(jObject, this)) {
            if (task.getTag().equals("tag_get_profile")) {
                ParseUserResponse.parseUserDetails(this,
                        JSONUtils.getJSONObject(jObject,
                                "data"),
                        UserDetails.getInstance(this));
                setData();
            }
        }

        hideProgressDialog();
    }

    private void setData() {
        ArrayList<CreditCardDetail> mCreditCardList = UserDetails.getInstance(this).getCreditCardList();
        ArrayList<MyGiftCardModel> mMyGiftCardList = UserDetails.getInstance(this).getMyGiftCardList();

        if (mCreditCardList != null && mCreditCardList.size() > 0) {
            for (int i = 0; i < mCreditCardList.size(); i++) {
                CreditCardDetail creditCardModel = mCreditCardList.get(i);
                // Expiry is shown only when both parts are present, e.g. month M and year Y give
                // "M/Y"; otherwise it stays empty.
                String expiry = "";
                if (!TextUtils.isEmpty(creditCardModel.getExpireMonth()) && !TextUtils.isEmpty(creditCardModel.getExpireYear())) {
                    expiry = creditCardModel.getExpireMonth() + "/" + creditCardModel.getExpireYear();
                }
                // Credit-card pages are flagged false and have no image; gift-card pages below are
                // flagged true, carry their image and have no expiry.
                IdNameModel idNameModel = new IdNameModel(creditCardModel.getId(), creditCardModel.getCardTitle(), creditCardModel.getQRCodePath(), false, "", expiry);
                mFinalCardList.add(idNameModel);
            }
        }

        // Only enabled gift cards are shown
        if (mMyGiftCardList != null && mMyGiftCardList.size() > 0) {
            for (int i = 0; i < mMyGiftCardList.size(); i++) {
                // Only an IsCardEnable value of exactly 1 adds the gift card; any other value
                // skips it.
                if (mMyGiftCardList.get(i).IsCardEnable == 1) {
                    MyGiftCardModel myGiftCardModel = mMyGiftCardList.get(i);
                    IdNameModel idNameModel = new IdNameModel(myGiftCardModel.Id, myGiftCardModel.CardName, myGiftCardModel.QRCodePath, true, myGiftCardModel.CardImage, "");
                    mFinalCardList.add(idNameModel);
                }
            }
        }

        // A new adapter is built over the full list each time setData runs.
        adapter = new CardsQRViewPagerAdapter(getSupportFragmentManager(), this, mFinalCardList);
        viewPager.setAdapter(adapter);
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // On failure only the dialog is hidden; no toast is shown and the pager keeps no adapter.
        hideProgressDialog();
    }
}
