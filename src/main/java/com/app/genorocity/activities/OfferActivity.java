/*
 * Shows one offer fetched from the server by the id in the launching intent, and lets the user add
 * it to or remove it from the wallet, share it, refer it, see it on a map, enlarge its QR code or
 * open one of its products. onCreate starts the single-offer request, and onRequestCompleted
 * routes each response by its task tag. The first response stores the parsed offer in item and
 * fills the screen through setValuesOnViews and then setBottomButtons. Taps reach onClick, which
 * either opens another activity built from item or starts a wallet request; that response comes
 * back through onRequestCompleted and switches the wallet buttons.
 */
package com.app.genorocity.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.app.genorocity.objects.Product;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.util.OfferList;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is its own click listener and request callback, so `this` is handed both to views
 * and to the UserRequestApi calls.
 */
public class OfferActivity extends BaseActivity implements View.OnClickListener,
		AppConstants, NetworkConstants, AppRequest, GenerocityTags,
		AdapterView.OnItemClickListener {
	int mNum;
	/**
	 * Offer parsed from the single-offer response; it stays null until that response arrives, and
	 * the wallet responses update its added-to-wallet flag in place.
	 */
	private Offer item;
	private ImageView iv;
	/**
	 * Confirmation dialog; initDialog replaces it with a new instance each time, together with the
	 * four dialog views below.
	 */
	private Dialog mDialog;

	private TextView headingDialog;
	private TextView messageDialog;
	private TextView buttonOneDialog;
	private TextView buttonTwoDialog;
	/**
	 * Offer id from the launching intent, sent with the fetch, add and remove requests and passed
	 * on when referring.
	 */
	private String offerId;
	/**
	 * Request id from the launching intent, used only by the add-to-wallet request.
	 */
	private String reqId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer_detail);
		setToolBar();
		setTitle("Offers");
		// Both ids stay null if the extras are absent, and that null is what reaches the fetch
		// request.
		if (getIntent() != null) {
			offerId = getIntent().getStringExtra("OfferId");
			reqId = getIntent().getStringExtra("RequestId");
		}
		// Builds the dialog before any response can arrive; showRemoveDialog builds it again
		// before showing it.
		initDialog();
		if (isNetworkAvailable()) {
			// Hidden again in onRequestCompleted or onRequestFailed, since onRequestStarted does
			// nothing.
			showProgressDialog();
			UserRequestApi.getInstance(this).getSingleOffer(offerId, this);
		} else {
			showToast(getString(R.string.no_connection));
		}
	}

	/**
	 * Takes the added-to-wallet flag, "0" or anything else, and shows exactly one bottom control:
	 * "0" shows add_to_wallet, an added but expired offer shows remove_from_wallet, and an added
	 * live offer shows button_layout. For example "1" with an expired offer leaves only
	 * remove_from_wallet visible.
	 */
	private void setBottomButtons(String addedToWallet) {
		if (addedToWallet.equalsIgnoreCase("0")) {
			findViewById(R.id.button_layout).setVisibility(View.GONE);
			findViewById(R.id.remove_from_wallet).setVisibility(View.GONE);
			findViewById(R.id.add_to_wallet).setVisibility(View.VISIBLE);
		} else {
			if (item.isExpired()) {
				// The remove_from_wallet listener is attached only on this branch, the only one
				// that makes the button visible.
				findViewById(R.id.remove_from_wallet).setOnClickListener(this);
				findViewById(R.id.button_layout).setVisibility(View.GONE);
				findViewById(R.id.add_to_wallet).setVisibility(View.GONE);
				findViewById(R.id.remove_from_wallet).setVisibility(
						View.VISIBLE);
			} else {
				findViewById(R.id.remove_from_wallet).setVisibility(View.GONE);
				findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.add_to_wallet).setVisibility(View.GONE);

			}

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Does nothing until item is set by the single-offer response.
		case R.id.refer_to_friend:
			if (item != null) {
				Bundle b = new Bundle();
				b.putString("OfferId", offerId);
				switchActivity(OfferActivity.this, SendReferActivity.class, b);
			}
			break;
		case R.id.add_to_wallet: {
			if (isNetworkAvailable()) {
				showProgressDialog();
				UserRequestApi.getInstance(this).addToWallet(this, offerId,
						reqId);
			} else {
				showToast(getString(R.string.no_connection));
			}
		}
			break;
		// Both remove buttons lead to the same confirmation dialog, and the request is sent only
		// when the user confirms there.
		case R.id.remove:
			showRemoveDialog();
			break;
		case R.id.remove_from_wallet:
			showRemoveDialog();
			break;
		case R.id.dialog_button_one:
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;
		// Button two is the dialog's cancel button, and initDialog sets this activity as its
		// listener.
		case R.id.dialog_button_two:
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;
		case R.id.share: {
			Intent shareIntent = new Intent(this, ShareActivity.class);
			shareIntent.putExtra("OfferId", item.getOfferId());
			shareIntent.putExtra("OfferTitle", item.getOfferTitle());
			shareIntent.putExtra("CouponCode", item.getCouponCode());
			shareIntent.putExtra("OfferSticker", item.getOfferSticker());
			shareIntent.putExtra("Image", item.getImage());
			startActivity(shareIntent);
		}

			break;
		case R.id.location:
			// The map screen takes a list of offers, so the single offer is wrapped in an
			// OfferList and passed as JSON under "list".
			ArrayList<Offer> offerList = new ArrayList<Offer>();
			offerList.add(item);
			OfferList offerHolder = new OfferList();
			offerHolder.offerList = offerList;
			Bundle b = new Bundle();
			b.putString("list",
					new Gson().toJson(offerHolder, OfferList.class));

			switchActivity(OfferActivity.this, GoogleMapOfferActivity.class, b);
			break;
		case R.id.barcode:
			// The full-screen QR view is given only the coupon code and builds its code from that.
			Bundle bundle = new Bundle();
			bundle.putString("CouponCode", item.getCouponCode());
			switchActivity(OfferActivity.this, FullQRCodeActivity.class, bundle);

			break;

		default:
			break;
		}
	}

	/**
	 * Creating a fresh Dialog here means the field references always point at the views of the
	 * dialog that is about to be shown.
	 */
	private void initDialog() {
		mDialog = new Dialog(OfferActivity.this, R.style.MyDialog);
		mDialog.setContentView(R.layout.dialog_wallet);
		// Dialog's title
		headingDialog = (TextView) mDialog.findViewById(R.id.title_dialog);
		// Dialog's message
		messageDialog = (TextView) mDialog.findViewById(R.id.message_dialog);
		messageDialog.setVisibility(View.VISIBLE);
		// Dialog's button 1
		buttonOneDialog = (TextView) mDialog
				.findViewById(R.id.dialog_button_one);
		// Dialog's button 2
		buttonTwoDialog = (TextView) mDialog
				.findViewById(R.id.dialog_button_two);
		buttonTwoDialog.setOnClickListener(this);
	}

	/**
	 * Dialog texts are set only after initDialog has replaced them, and button one's listener
	 * sends the remove request only after the user confirms.
	 */
	private void showRemoveDialog() {
		initDialog();
		headingDialog.setText(getString(R.string.dialog_title_remove));
		messageDialog.setText(getString(R.string.dialog_text_remove));
		buttonOneDialog.setText(getString(R.string.remove));
		mDialog.show();
		buttonOneDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, so the dialog is gone before the progress dialog appears.
				mDialog.dismiss();
				if (isNetworkAvailable()) {
					showProgressDialog();
					UserRequestApi.getInstance(OfferActivity.this)
							.removeFromWallet(OfferActivity.this, offerId);
				} else {
					showToast(getString(R.string.no_connection));
				}
			}

		});
		buttonTwoDialog.setText(getString(R.string.cancel));
	}

	private void setValuesOnViews(Offer offer) {
		// Both calls use a padding dimension and the context; the sizing itself is done in
		// BaseActivity.
		calculateViewDimen(R.dimen.padding_small_x,
				(ImageView) findViewById(R.id.product_image), this);
		calculateViewDimen(R.dimen.padding_small_x,
				(ImageView) findViewById(R.id.expired_image), this);

		// An early guess at the bottom controls; onRequestCompleted calls setBottomButtons right
		// after this method, and that call decides the final visibility.
		if (offer.getAddedToWallet().equalsIgnoreCase("1")) {
			findViewById(R.id.add_to_wallet).setVisibility(View.GONE);

		} else {
			findViewById(R.id.button_layout).setVisibility(View.GONE);

		}
		findViewById(R.id.parent).setVisibility(View.VISIBLE);
		findViewById(R.id.location).setVisibility(View.VISIBLE);
		findViewById(R.id.location).setOnClickListener(this);
		findViewById(R.id.divider).setVisibility(View.VISIBLE);
		// promo_code is made visible here because the SpannableString overload of checkData only
		// hides and never shows.
		findViewById(R.id.offer_description).setVisibility(View.INVISIBLE);
		findViewById(R.id.shadow).setVisibility(View.INVISIBLE);
		findViewById(R.id.offer_divider).setVisibility(View.VISIBLE);
		findViewById(R.id.offer_expiry_date).setVisibility(View.VISIBLE);
		findViewById(R.id.offer_type).setVisibility(View.VISIBLE);
		findViewById(R.id.promo_code).setVisibility(View.VISIBLE);
		findViewById(R.id.refer_to_friend).setOnClickListener(this);
		findViewById(R.id.add_to_wallet).setOnClickListener(this);
		findViewById(R.id.remove).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.remove).setOnClickListener(this);

		ImageView offerImage = (ImageView) findViewById(R.id.product_image);
		ImageLoader.getInstance().displayImage(offer.getImage(), offerImage);

		checkData((TextView) findViewById(R.id.headline), offer.getOfferTitle());

		checkData((TextView) findViewById(R.id.offer_type),
				offer.getOfferSticker());

		checkData((TextView) findViewById(R.id.merchant),
				offer.getMerchantName());

		TextView txtBroadway = (TextView) findViewById(R.id.offer_broadway);
		String nearBy = String.valueOf(offer.getNearByLocation());
		// String.valueOf turns a null location into "null", which checkData then hides; otherwise
		// the distance is added, so "Broadway" with distance "2 km" reads "Broadway (2 km)".
		checkData(txtBroadway,
				nearBy.equals("null") || nearBy.isEmpty() ? nearBy
						: nearBy + " (" + offer.getDistance() + ")");
		// The whole row goes when the location text was hidden, so no empty row is left.
		if (txtBroadway.getVisibility() == View.GONE) {
			findViewById(R.id.broadway_layout).setVisibility(View.GONE);
		}

		checkData((TextView) findViewById(R.id.offer_expiry_date),
				offer.getValidTill());

		checkData((TextView) findViewById(R.id.promo_code),
				offer.getSpannablePromoCode(this));

		View veiw = findViewById(R.id.qr);
		veiw.setVisibility(View.VISIBLE);

		// Looks up promo_code inside the qr view and fills it with the short and the detailed
		// description on two lines.
		TextView text = (TextView) veiw.findViewById(R.id.promo_code);
		text.setText(offer.getOfferShortDesc() + "\n"
				+ offer.getOfferDetailDesc());

		// The cast needs the qr view's parent to supply margin layout params.
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) veiw
				.getLayoutParams();
		marginParams.topMargin = (int) getResources().getDimension(
				R.dimen.padding_small);
		veiw.setLayoutParams(marginParams);

		iv = (ImageView) findViewById(R.id.barcode);
		iv.setVisibility(View.VISIBLE);
		String couponCode = offer.getCouponCode();
		String qrCodeData = couponCode;

		// Encodes the coupon code as a 160 by 160 QR bitmap; if encoding fails, the exception is
		// printed and the image stays without a bitmap, though it is still shown and clickable.
		BarcodeEncoder encoder = new BarcodeEncoder();
		try {
			Bitmap bit = encoder.encodeBitmap(qrCodeData, BarcodeFormat.QR_CODE,
					160, 160);
			iv.setImageBitmap(bit);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		iv.setOnClickListener(this);

		// The points line is shown only while the offer is not in the wallet; the wallet responses
		// later toggle it the same way.
		String pointsCount = offer.getRewardPoints();
		String pointsText = String.format(
				getResources().getString(R.string.offer_reward_points),
				pointsCount);
		TextView points = (TextView) findViewById(R.id.reward_point_offer);
		points.setText(pointsText);
		points.setVisibility(offer.getAddedToWallet().equalsIgnoreCase("1") ? View.GONE
				: View.VISIBLE);
		// setProducts reads item, not its argument, so item must be set before this runs, as
		// onRequestCompleted does.
		setProducts(offer);
	}

	/**
	 * Hides the view when the text is empty or the literal "null" that comes from missing values,
	 * and otherwise shows it with the text; val itself must not be null, because equals is called
	 * on it.
	 */
	private void checkData(View tv, String val) {
		if (val.equals("null") || val.equalsIgnoreCase("")) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			((TextView) tv).setText(val);
		}
	}

	private void checkData(View tv, SpannableString text) {
		// Unlike the String overload, this never sets the view to visible, so callers make it
		// visible first.
		if (text.equals("null") || text.length() == 0) {
			tv.setVisibility(View.GONE);
		} else {
			((TextView) tv).setText(text);
		}
	}

	/**
	 * Fills a two-by-two grid with at most four products in order: index 0 and 1 go into
	 * first_row, and index 2 and 3 into second_row. With three products, three cells are shown and
	 * filled, and the fourth keeps its layout visibility. Any product past the fourth is not
	 * shown. A null or empty list hides both the products section and its heading.
	 */
	private void setProducts(Offer offer) {
		ArrayList<Product> list = item.getProducts();
		if (list != null && list.size() > 0) {
			if (list.size() >= 1) {
				View first = findViewById(R.id.first_row).findViewById(
						R.id.first);
				first.setVisibility(View.VISIBLE);
				final Product product = list.get(0);
				ImageView iv = (ImageView) findViewById(R.id.first_row)
						.findViewById(R.id.first).findViewById(R.id.square);
				// A product's image loads only when it has one, so its image list must not be
				// null.
				if (product.getImages().size() > 0)
					ImageLoader.getInstance().displayImage(
							product.getImages().get(0), iv);
				((TextView) first.findViewById(R.id.merchant)).setText(product
						.getProductName());
				((TextView) first.findViewById(R.id.price)).setText(product
						.getSpannableOfferPrice(Layout.Alignment.ALIGN_NORMAL, this));
				switchProduct(product, first);
			}
			if (list.size() >= 2) {
				View second = findViewById(R.id.first_row).findViewById(
						R.id.second);
				second.setVisibility(View.VISIBLE);
				final Product product = list.get(1);
				ImageView iv = (ImageView) findViewById(R.id.first_row)
						.findViewById(R.id.second).findViewById(R.id.square);
				if (product.getImages().size() > 0)
					ImageLoader.getInstance().displayImage(
							product.getImages().get(0), iv);

				((TextView) second.findViewById(R.id.merchant)).setText(product
						.getProductName());

				((TextView) second.findViewById(R.id.price)).setText(product
						.getSpannableOfferPrice(Layout.Alignment.ALIGN_NORMAL, this));
				switchProduct(product, second);
			}
			if (list.size() >= 3) {
				View third = findViewById(R.id.second_row).findViewById(
						R.id.first);
				third.setVisibility(View.VISIBLE);
				final Product product = list.get(2);
				ImageView iv = (ImageView) findViewById(R.id.second_row)
						.findViewById(R.id.first).findViewById(R.id.square);
				if (product.getImages().size() > 0)
					ImageLoader.getInstance().displayImage(
							product.getImages().get(0), iv);
				((TextView) third.findViewById(R.id.merchant)).setText(product
						.getProductName());

				((TextView) third.findViewById(R.id.price)).setText(product
						.getSpannableOfferPrice(Layout.Alignment.ALIGN_NORMAL, this));
				switchProduct(product, third);
			}
			if (list.size() >= 4) {
				View fourth = findViewById(R.id.second_row).findViewById(
						R.id.second);
				fourth.setVisibility(View.VISIBLE);
				final Product product = list.get(3);
				ImageView iv = (ImageView) findViewById(R.id.second_row)
						.findViewById(R.id.second).findViewById(R.id.square);
				if (product.getImages().size() > 0)
					ImageLoader.getInstance().displayImage(
							product.getImages().get(0), iv);
				((TextView) fourth.findViewById(R.id.merchant)).setText(product
						.getProductName());

				((TextView) fourth.findViewById(R.id.price)).setText(product
						.getSpannableOfferPrice(Layout.Alignment.ALIGN_NORMAL, this));
				switchProduct(product, fourth);
			}
			// All four square cells are sized whatever the product count, including cells that
			// stay hidden.
			calculateSquareViewDimen(
					R.dimen.padding_small_x,
					(ImageView) findViewById(R.id.first_row).findViewById(
							R.id.first).findViewById(R.id.square), this);
			calculateSquareViewDimen(
					R.dimen.padding_small_x,
					(ImageView) findViewById(R.id.first_row).findViewById(
							R.id.second).findViewById(R.id.square), this);
			calculateSquareViewDimen(
					R.dimen.padding_small_x,
					(ImageView) findViewById(R.id.second_row).findViewById(
							R.id.first).findViewById(R.id.square), this);
			calculateSquareViewDimen(
					R.dimen.padding_small_x,
					(ImageView) findViewById(R.id.second_row).findViewById(
							R.id.second).findViewById(R.id.square), this);
		} else {
			findViewById(R.id.applicable).setVisibility(View.GONE);
			findViewById(R.id.products).setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the product as Gson JSON under "Product" to the details screen, which needs to read it
	 * back in the same form.
	 */
	public void switchProduct(final Product product, View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				String p = new Gson().toJson(product, Product.class);
				bundle.putString("Product", p);
				switchActivity(OfferActivity.this,
						ProductDetailsActivity.class, bundle);
			}
		});

	}

	@Override
	public <T> void onRequestCompleted(BaseTask<T> task) {

		JSONObject json = task.getJsonResponse();
		// The same callback serves all three requests, so the task tag picks the branch; an
		// unknown tag only hides the progress dialog.
		if (task.getTag().equals("tag_single_offer")) {
			JSONObject object = JSONUtils.getJSONObject(json, "data");
			item = ParseUserResponse.parseSingleOffer(object);
			setValuesOnViews(item);
			// Called after setValuesOnViews so that these visibilities override the ones set
			// there.
			setBottomButtons(item.getAddedToWallet());
		}
		if (task.getTag().equals("tag_add_to_wallet")) {
			String msg = JSONUtils.getStringfromJSON(json, "data");
			// The server reports success as the string "true" in "data"; only then are the flag
			// and the points line updated.
			if (msg.equalsIgnoreCase("true")) {
				showToast("successfully added to wallet");
				item.setAddedToWallet("1");
				findViewById(R.id.reward_point_offer).setVisibility(View.GONE);
			}
			// Switches the bottom controls to the added state even when the reply is not "true",
			// while item's flag stays as it was.
			setBottomButtons("1");
		}
		if (task.getTag().equals("tag_remove_from_wallet")) {
			showToast(JSONUtils.getStringfromJSON(json, "data"));
			Intent intent = new Intent();
			intent.putExtra("OfferId", item.getOfferId());
			// The result carries the removed offer's id, and it is set before the possible finish
			// so the caller receives it.
			setResult(RESULT_OK, intent);
			item.setAddedToWallet("0");
			setBottomButtons("0");
			findViewById(R.id.reward_point_offer).setVisibility(View.VISIBLE);
			// Closes the screen after removal only when it was started with requestcode 201;
			// otherwise it stays with the add button shown again.
			if (getIntent().getIntExtra("requestcode", 0) == 201) {
				finish();
			}
		}
		// Runs after every completed request, whichever tag matched.
		hideProgressDialog();
	}

	@Override
	public <T> void onRequestStarted(BaseTask<T> task) {
	}

	@Override
	public <T> void onRequestFailed(BaseTask<T> task) {
		// A failed request leaves item and the buttons unchanged and only hides the progress and
		// shows a toast.
		hideProgressDialog();
		showToast(getString(R.string.request_failed));

	}

}
