/*
 * Shows one showcase banner. The fragment is created with an index and loads the image of the
 * showcase entry at that index from the shared HomeHelper list. When the shop control is tapped,
 * it opens that entry's offer through MainActivity. The entry's value is used as the image URL and
 * its key as the offer id.
 */
package com.app.genorocity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.datahelper.HomeHelper;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.objects.KeyValue;
import com.app.genorocity.util.AppConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BannerFragment extends BaseFragment implements View.OnClickListener, NetworkConstants, AppConstants {
    private TextView mProdName, mOffer, mShop;

    private ImageView mImage;

    int mNum;

    public BannerFragment() {
    }

    /**
     * Create a new instance of BannerFragment, providing "num"
     * as an argument.
     */
    public static BannerFragment newInstance(int num) {
        BannerFragment f = new BannerFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the index falls back to 1, not 0.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_banner, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here because getView() is non-null once onCreateView has returned.
        initViews();
    }

    private void initViews() {
        mProdName = (TextView) getView().findViewById(R.id.home_product_name);
        mOffer = (TextView) getView().findViewById(R.id.home_discount_amount);
        mShop = (TextView) getView().findViewById(R.id.home_shop_product);
        mImage = (ImageView) getView().findViewById(R.id.prod_image);

        mShop.setOnClickListener(this);

        // The showcase list must already hold more than mNum entries; for mNum 3 it needs at least
        // four, or get throws.
        KeyValue keyValue = HomeHelper.getInstance(getActivity()).getShowCaseOffersList().get(mNum);
        ImageLoader.getInstance().displayImage(keyValue.getValue(), mImage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_shop_product) {
            // The entry is read again at tap time, so if the shared list was refilled since, the
            // offer opened is whatever now sits at that index.
            KeyValue keyValue = HomeHelper.getInstance(getActivity()).getShowCaseOffersList().get(mNum);
            Bundle bundle = new Bundle();
            bundle.putString("OfferId", keyValue.getKey());
            // 27 opens the offer details screen
            ((MainActivity) getActivity()).selectItem(27, getResources().getString(R.string.offers), true, bundle);
        }
    }
}
