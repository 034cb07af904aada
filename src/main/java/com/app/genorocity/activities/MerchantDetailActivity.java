/*
 * Shows one merchant's details, reading the merchant id passed in the intent and requesting that
 * merchant's record. When the request succeeds, setValueOnViews builds one ListView. Its headers
 * are the merchant contact card, an optional About card, an optional deals-in list and an optional
 * "Offer" heading. The merchant's offers are the rows, and the products appear in a nested list
 * added as a footer. The header views are inflated in onCreate and filled later, so onCreate must
 * run before the response arrives. Taps lead to the full offer list, gift cards, an offer, a
 * product, a map, the dialer or the merchant's web page.
 */
package com.app.genorocity.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.CategoriesAdapter;
import com.app.genorocity.adapters.OfferListAdapter;
import com.app.genorocity.adapters.ProductListAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Merchant;
import com.app.genorocity.objects.MerchantProducts;
import com.app.genorocity.objects.Offer;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.views.ExtendedHeightListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class MerchantDetailActivity extends BaseActivity implements View.OnClickListener,
		NetworkConstants, AppConstants, AppRequest, GenerocityTags {
	
	String merchantId , merchantName ;
	private ListView mOfferListView;
	/**
	 * Both lists sit inside views that are added to the outer offer list: the product list in its
	 * footer and the deals-in list in a header.
	 */
	private ExtendedHeightListView mProductListView, mDelasInListView;
	private OfferListAdapter mOfferAdapter;
	private ArrayList<Offer> mOfferList;
	private ProductListAdapter mProductAdapter;
	private ArrayList<MerchantProducts> mProductList;
	/**
	 * Inflated once in onCreate; setValueOnViews attaches only the ones whose merchant data is
	 * present.
	 */
	private View headerAbout, headerDealsIn, headerOfferList,
			headerProductList, headerItemMerchant, header5;
	private LayoutInflater inflater;
	private CategoriesAdapter mDealsInAdapter;
	private Button mGiftCard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_screen);
		setToolBar();
		setTitle(R.string.merchant_info);

		// The id falls back to "0" when there is no intent, and it is sent unchanged to the server
		// and to every screen opened from here.
		merchantId = getIntent() != null ? getIntent().getStringExtra("MerchantID") : "0";
		merchantName = getIntent().getStringExtra("CompanyName");


		TextView text = (TextView)findViewById(R.id.headline);
		text.setText(merchantName);

		// The wallet button is reused as an "All Offers" button that opens OfferListActivity for
		// this merchant.
		findViewById(R.id.add_to_wallet).setVisibility(View.VISIBLE);
		Button button = (Button) findViewById(R.id.add_to_wallet);
		// The gift card button is made visible in setValueOnViews only when the merchant has at
		// least one gift card.
		mGiftCard = (Button)findViewById(R.id.btn_gift_cards);
		button.setText("All Offers");
		button.setOnClickListener(this);
		mGiftCard.setOnClickListener(this);

		// Each view is inflated with a null parent so it can later be handed to addHeaderView or
		// addFooterView.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerItemMerchant = inflater.inflate(R.layout.item_merchants, null);
		headerAbout = inflater.inflate(R.layout.offer_description, null);
		headerAbout.setBackgroundResource(R.drawable.bg_card);
		headerDealsIn = inflater.inflate(R.layout.extended_height_list, null);
		headerOfferList = inflater.inflate(R.layout.textview_medium, null);
		headerOfferList.setBackgroundColor(getResources().getColor(R.color.window_background));
		headerProductList = inflater.inflate(R.layout.extended_height_list, null);

		// The activity passes itself as the request listener, so the result arrives in
		// onRequestCompleted or onRequestFailed. Both of those hide the dialog shown here. With no
		// network, only the intent's company name is shown.
		if (isNetworkAvailable()) {
			UserRequestApi.getInstance(this).getSingleMerchant(merchantId,
					this);
			showProgressDialog();
		} else {
			showToast(getString(R.string.no_connection));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Removes any items the base activity may add, and returning true still lets the now empty
		// menu be shown.
		menu.clear();
		return true;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle;
		// Both buttons forward the merchant id under the same "MerchantID" key that onCreate
		// reads, so the target screens can fetch the same merchant.
		switch (view.getId()) {
			case R.id.add_to_wallet:
				bundle = new Bundle();
				bundle.putString("MerchantID",merchantId);
				switchActivity(MerchantDetailActivity.this, OfferListActivity.class, bundle);
				break;
			case R.id.btn_gift_cards:
				bundle = new Bundle();
				bundle.putString("MerchantID",merchantId);
				switchActivity(MerchantDetailActivity.this, MerchantGiftCardActivity.class, bundle);
				break;
		}
	}

	/**
	 * Header order is fixed by the order of the addHeaderView calls below: merchant card, About,
	 * deals-in, then the Offer heading. These calls come before setAdapter, as list headers must
	 * on older Android versions.
	 */
	private void setValueOnViews(final Merchant merchant) {
		findViewById(R.id.add_to_wallet).setOnClickListener(this);
		mOfferList = merchant.getMerchantOffers();
		mOfferListView = (ListView) findViewById(R.id.list);
		mOfferAdapter = new OfferListAdapter(this, mOfferList);
		mOfferListView.addHeaderView(headerItemMerchant);

		mProductList = merchant.getProducts();

		mProductAdapter = new ProductListAdapter(MerchantDetailActivity.this,
				mProductList);

		setMerchant(merchant);
		// The literal text "null" is treated like an empty value, and in both cases the About card
		// is left out entirely.
		if (!merchant.getAboutMerchant().equalsIgnoreCase("null") && !merchant.getAboutMerchant().equals("")){
			mOfferListView.addHeaderView(headerAbout);
			TextView offerDescription = ((TextView) headerAbout.findViewById(R.id.offer_description));
			offerDescription.setText("About");
			TextView aboutMerchant = ((TextView) headerAbout.findViewById(R.id.promo_code));
			aboutMerchant.setText(merchant.getAboutMerchant());
			// this line is responsible to hide Barcode Icon from About
			headerAbout.findViewById(R.id.barcode).setVisibility(View.GONE);
		}

		if (merchant.getDealsIn() != null && merchant.getDealsIn().size() > 0) {
			mOfferListView.addHeaderView(headerDealsIn);
			mDelasInListView = (ExtendedHeightListView) headerDealsIn.findViewById(R.id.extended_list);
			mDelasInListView.setExpanded(true);
			mDealsInAdapter = new CategoriesAdapter(this,merchant.getDealsIn());
			mDelasInListView.setAdapter(mDealsInAdapter);
		}

		// Both the "Offer" heading and the bottom wallet bar depend on the merchant having at
		// least one offer.
		if (merchant.getMerchantOffers() != null
				&& merchant.getMerchantOffers().size() > 0) {
			TextView headerOffer = ((TextView) headerOfferList.findViewById(R.id.text));
			headerOffer.setText("Offer");
			headerOffer.setBackgroundResource(R.drawable.bg_card_active);
			mOfferListView.addHeaderView(headerOfferList);
			findViewById(R.id.bottom_wallet).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bottom_wallet).setVisibility(View.GONE);
		}

		mOfferListView.setAdapter(mOfferAdapter);
		mOfferListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {

				// Positions count header views first. For example, with the merchant card, About
				// and Offer headers (3) and 2 offers, position 3 maps to offer 0 and positions 0
				// to 2 are ignored. Position 5 is the product footer: 5 - 3 = 2 is not below the
				// size, so it is ignored too.
				if (position >= mOfferListView.getHeaderViewsCount()
						&& position - mOfferListView.getHeaderViewsCount() < mOfferList.size()) {
					Offer offer = mOfferList.get(position
							- mOfferListView.getHeaderViewsCount());
					Bundle bundle = new Bundle();
					bundle.putString("OfferId", offer.getOfferId());
					switchActivity(MerchantDetailActivity.this,
							OfferActivity.class, bundle);
				}

			}
		});

		// The product list lives inside the footer, under a "Product" heading whose bottom margin
		// is padding_small.
		if (merchant.getProducts() != null
				&& merchant.getProducts().size() > 0) {
			mOfferListView.addFooterView(headerProductList);
			TextView tv2 = ((TextView) headerProductList.findViewById(R.id.heading));
			tv2.setText("Product");
			tv2.setBackgroundResource(R.drawable.bg_card_active);

			LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			txtParam.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.padding_small));

			tv2.setLayoutParams(txtParam);

			mProductListView = (ExtendedHeightListView) headerProductList.findViewById(R.id.extended_list);
			mProductListView.setExpanded(true);
			mProductListView.setHeaderDividersEnabled(true);
			mProductListView.setDividerHeight((int)getResources().getDimension(R.dimen.padding_small));
		}

		// the product list only exists when the merchant has products
		if (mProductListView != null) {
			// The adapter is attached only after the footer has been set up above, so product rows
			// render inside the footer's nested list.
			mProductListView.setAdapter(mProductAdapter);
			mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// The position is relative to the nested product list and its own header
					// count, not to the outer offer list.
					if (position >= mProductListView.getHeaderViewsCount()) {
						MerchantProducts products = mProductList.get(position - mProductListView.getHeaderViewsCount());
						switchProduct(products);
					}

				}
			});
		}

		// The gift card button is only ever switched to visible here; nothing hides it again in
		// this class.
		if (merchant.getMerchantGiftCard().size() > 0)
			mGiftCard.setVisibility(View.VISIBLE);

		System.out.println(merchant.getLatitude()+" "+merchant.getLongitude());

	}

	/**
	 * Fills the merchant card header. A field that is empty or "null" hides its whole row through
	 * setText, so that row's click handler can no longer be reached.
	 */
	private void setMerchant(final Merchant item) {
		findViewById(R.id.button_layout).setVisibility(View.GONE);

		((TextView) findViewById(R.id.headline)).setText(item.getCompanyName());

		headerItemMerchant.findViewById(R.id.merchant_type).setVisibility(View.GONE);

		((TextView) findViewById(R.id.headline)).setText(item.getCompanyName());

		// Tapping the address opens the map screen with name, address and coordinates. The
		// IsMerchantAddress flag marks that this is the merchant's own location.
		TextView merchantAddress = ((TextView) headerItemMerchant.findViewById(R.id.merchant_adddress));
		setText(item.calculateAddress(), merchantAddress,
				headerItemMerchant.findViewById(R.id.address));
		headerItemMerchant.findViewById(R.id.address).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("MerchantName", item.getCompanyName());
				bundle.putString("AddressLine1", item.calculateAddress());
				bundle.putString("Lat", item.getLatitude());
				bundle.putString("Long", item.getLongitude());
				bundle.putBoolean("IsMerchantAddress", true);

				switchActivity(MerchantDetailActivity.this,
						GoogleMapOfferActivity.class, bundle);
			}
		});

		TextView merchantContact = ((TextView) headerItemMerchant.findViewById(R.id.merchant_contact));
		setText(item.getPhone(), merchantContact, headerItemMerchant.findViewById(R.id.contact));
		headerItemMerchant.findViewById(R.id.contact).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialCall(MerchantDetailActivity.this, item.getPhone());
			}
		});

		// The email row actually shows the company URL, and tapping it opens that URL through
		// moveToWeb.
		TextView merchantEmail = ((TextView) headerItemMerchant.findViewById(R.id.merchant_email));
		setText(item.getCompanyUrl(), merchantEmail, headerItemMerchant.findViewById(R.id.email));
		headerItemMerchant.findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				moveToWeb(item.getCompanyUrl());
			}
		});

		ImageView image = (ImageView) headerItemMerchant.findViewById(R.id.merchant_img);
		calculateViewDimen(R.dimen.padding_small_x, image, this);

		// The logo URL is trimmed first, so surrounding whitespace in the stored value does not
		// break the image load.
		ImageLoader.getInstance().displayImage(item.getCompanyLogo().trim(), image);

	}

	/**
	 * On an empty or "null" text, hides the whole row (view1), not just the label. Otherwise it
	 * only sets the text and leaves the row's visibility as the layout defines it.
	 */
	private void setText(String text, TextView view, View view1) {
		if (text.equalsIgnoreCase("null") || text.equalsIgnoreCase("")) {
			view1.setVisibility(View.GONE);
		} else {
			view.setText(text);
		}
	}

	@Override
	public <T> void onRequestStarted(BaseTask<T> task) {

	}

	@Override
	public < T> void onRequestCompleted( BaseTask<T> task) {

		hideProgressDialog();

		JSONObject jsonObject = task.getJsonResponse();

		if (ParseUserResponse.isResponseSuccessful(jsonObject, this)) {

			String tag = task.getTag();

			if (tag.equals("tag_single_merchant")) {
				setValueOnViews(ParseUserResponse.parseSingleMerchant(JSONUtils
						.getJSONObject(jsonObject, "data")));
			}

		}
	}

	@Override
	public <T> void onRequestFailed(BaseTask<T> task) {
		hideProgressDialog();
		showToast(getString(R.string.request_failed));
	}

	/**
	 * The product is passed as Gson JSON under "Product", and MerchantProductDetailsActivity
	 * parses it back with the same class. Any field the class cannot round-trip is lost on the
	 * way.
	 */
	private void switchProduct(MerchantProducts products) {
		Bundle bundle = new Bundle();
		bundle.putString("Product", new Gson().toJson(products, MerchantProducts.class));

		switchActivity(MerchantDetailActivity.this, MerchantProductDetailsActivity.class, bundle);
	}

}
