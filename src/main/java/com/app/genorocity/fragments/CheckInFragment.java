/*
 * Shows the signed-in consumer's QR code, name, photo and whether they have saved credit or gift
 * cards, and lets them check in at a merchant by scanning a QR code, open the current merchant's
 * details, or leave it. Every network call goes through UserRequestApi with this fragment as the
 * callback, and onRequestCompleted picks the handling by the task's tag. The isCheckIn flag links
 * two calls: a successful check-in sets it and asks for merchant info again, and that
 * merchant-info result then opens the check-in offers screen and clears the flag. merchantId and
 * merchantName come from merchant-info results and feed the detail and leave actions.
 */
package com.app.genorocity.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.MerchantCheckInOffersActivity;
import com.app.genorocity.activities.MerchantDetailActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.MerchantInfoModel;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.GenerocityPreferences;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class CheckInFragment extends BaseFragment implements View.OnClickListener,
		AppRequest {

	/**
	 * Filled only from a parsed merchant-info result. merchantId goes to the detail screen and
	 * merchantName into the leave dialog text, so both can still be null if a button is pressed
	 * before that result arrives.
	 */
	private String merchantId, merchantName;
	private TextView tvGiftCard, tvCreditCard;
	/**
	 * True from a successful check-in until the next merchant-info result is handled. While it is
	 * set, requestMerchantInfo skips showing its own progress dialog.
	 */
	private boolean isCheckIn = false;
	/**
	 * Built from UserDetails as first name, a space, then last name. Java string concatenation
	 * turns a null part into the text "null".
	 */
	private String consumerName;
	/**
	 * A file name, appended to the consumer upload path when the photo is loaded.
	 */
	private String consumerImage;

	@Override
	public void setRetainInstance(boolean retain) {
		super.setRetainInstance(retain);
	}

	/**
	 * The bundle becomes the fragment's arguments, so the platform keeps it when it recreates the
	 * fragment.
	 */
	public static CheckInFragment newInstance(Bundle args) {
		CheckInFragment fragment = new CheckInFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.fragment_checkin,
				container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Reset on each new view, so the detail button passes null until a merchant-info result
		// sets it again.
		merchantId = null;

		// find the views by ids
		view.findViewById(R.id.btn_checkin).setOnClickListener(this);
		tvGiftCard = (TextView) view.findViewById(R.id.tv_gift_card);
		tvCreditCard = (TextView) view.findViewById(R.id.tv_credit_card);
		String imgQR = GenerocityPreferences
				.getProfileQRCode(getActivity());

		consumerName = UserDetails.getInstance(getContext()).getfName() + " " + UserDetails.getInstance(getContext()).getlName();
		consumerImage = UserDetails.getInstance(getContext()).getPhoto();

		// A stored QR image is treated as a sign that the profile is already loaded. On the other
		// path, the profile result fills UserDetails and this view is drawn from it then.
		if (imgQR != null) {
			ImageLoader.getInstance().displayImage(imgQR, (ImageView) view.findViewById(R.id.qr_code));
			ImageLoader.getInstance().displayImage("http://www.rewards-app.example/UploadedImages/Consumers/" + consumerImage, (ImageView) view.findViewById(R.id.iv_user_image));
			((TextView) view.findViewById(R.id.tv_user_name)).setText(consumerName);

			// The tick is added only for a non-null, non-empty list. Nothing here removes it
			// again.
			if (UserDetails.getInstance(getContext()).getCreditCardList() != null && UserDetails.getInstance(getContext()).getCreditCardList().size() > 0) {
				tvCreditCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_tick, 0);
			}
			if (UserDetails.getInstance(getContext()).getMyGiftCardList() != null && UserDetails.getInstance(getContext()).getMyGiftCardList().size() > 0) {
				tvGiftCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_tick, 0);
			}

		} else {
			// No stored QR image, so the profile is fetched first. Offline, only a toast appears
			// and the QR, name and photo stay empty.
			if (((BaseActivity) getActivity()).isNetworkAvailable()) {
				((BaseActivity) getActivity()).showProgressDialog();
				UserRequestApi.getInstance(getActivity())
						.getProfile(this);
			} else {
				((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));
			}
		}

		// Runs on both branches, so a profile request and a merchant-info request can be in flight
		// together. Their results are told apart by tag.
		requestMerchantInfo();

		view.findViewById(R.id.merchant_info).setOnClickListener(this);
		view.findViewById(R.id.leave_merchant).setOnClickListener(this);
	}

	/**
	 * Shared by view creation and the check-in success path.
	 */
	private void requestMerchantInfo() {
		if (((BaseActivity) getActivity()).isNetworkAvailable()) {
			if (!isCheckIn)
				((BaseActivity) getActivity()).showProgressDialog();
			UserRequestApi.getInstance(getActivity())
					.getMerchantInfo(this);
		} else {
			((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_checkin:
				launchQRScanner();
				break;
			case R.id.leave_merchant:
				showLeaveMerchantDialog();
				break;
			case R.id.merchant_info:
				Bundle args = new Bundle();
				// May be null if merchant info has not arrived or failed to parse.
				args.putString("MerchantID", merchantId);
				((BaseActivity) getActivity()).switchActivity(getActivity(), MerchantDetailActivity.class, args);
				break;
		}
	}

	public void launchQRScanner() {
		if (isCameraAvailable()) {
			// forSupportFragment sends the scan result back to this fragment's onActivityResult
			// rather than the activity's. The scanner is limited to QR codes and shows an empty
			// prompt.
			IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
			integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
			integrator.setPrompt("");
			integrator.initiateScan();
		} else {
			((MainActivity) getActivity()).showToast(getString(R.string.camera_unavailable));
		}
	}

	public boolean isCameraAvailable() {
		// FEATURE_CAMERA reports a camera facing away from the screen. A device with only a front
		// camera takes the toast path.
		return getActivity().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult returns null for request codes that are not the scanner's. A
		// cancelled scan fails the RESULT_OK test. The scanned text is sent unchanged as the
		// check-in payload.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (result != null && resultCode == Activity.RESULT_OK) {
			String contents = result.getContents();
			if (((BaseActivity) getActivity()).isNetworkAvailable()) {
				((BaseActivity) getActivity()).showProgressDialog();
				UserRequestApi.getInstance(getActivity())
						.checkInRequest(this, contents);
			} else {
				((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));
			}
		}
	}

	private void showLeaveMerchantDialog() {
		new AlertDialog.Builder(getActivity())
				.setMessage(String.format(getString(R.string.dialog_leave_merchant_text), merchantName))
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (((BaseActivity) getActivity()).isNetworkAvailable()) {
							((BaseActivity) getActivity()).showProgressDialog();
							UserRequestApi.getInstance(getActivity()).leaveMerchant(CheckInFragment.this);
						} else {
							((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	@Override
	public <T> void onRequestCompleted(BaseTask<T> task) {
		JSONObject object = task.getJsonResponse();
		if (ParseUserResponse.isResponseSuccessful(object, getActivity())) {

			if (task.getTag().equals("tag_get_profile")) {
				// Parses the "data" object into the UserDetails singleton, then reads the same
				// instance back to redraw the views that onViewCreated skipped.
				ParseUserResponse.parseUserDetails(getActivity(), JSONUtils.getJSONObject(object, "data"), UserDetails.getInstance(getActivity()));
				UserDetails user = UserDetails.getInstance(getActivity());
				consumerName = user.getfName() + " " + user.getlName();
				consumerImage = user.getPhoto();
				View view = getView();
				ImageLoader.getInstance().displayImage(GenerocityPreferences.getProfileQRCode(getActivity()), (ImageView) view.findViewById(R.id.qr_code));
				ImageLoader.getInstance().displayImage("http://www.rewards-app.example/UploadedImages/Consumers/" + consumerImage, (ImageView) view.findViewById(R.id.iv_user_image));
				((TextView) view.findViewById(R.id.tv_user_name)).setText(consumerName);
				if (user.getCreditCardList() != null && user.getCreditCardList().size() > 0) {
					tvCreditCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_tick, 0);
				}
				if (user.getMyGiftCardList() != null && user.getMyGiftCardList().size() > 0) {
					tvGiftCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_tick, 0);
				}
			} else if (task.getTag().equals("tag_checkin_request")) {
				// Set before the new request so that its reply is handled as the follow-up to this
				// check-in.
				isCheckIn = true;
				((BaseActivity) getActivity()).showToast(R.string.checkin_success);
				requestMerchantInfo();
			} else if (task.getTag().equals("tag_get_merchant_info")) {
				// If parsing throws, model stays null. merchantId, merchantName and the bottom
				// layout then keep their previous state, except after a check-in, where they are
				// cleared.
				MerchantInfoModel model = null;
				try {
					model = new Gson().fromJson(JSONUtils.getJSONObject(object, "data").toString(), MerchantInfoModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stays empty if parsing failed. After a check-in, the offers screen then does not
				// open.
				String userID = "";
				if (model != null) {
					merchantId = model.getMerchantId();
					userID = model.getUserId();
					merchantName = model.getName();
					getView().findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
				}
				System.out.println("CheckInFragment.onRequestCompleted IsCheckIn: " + isCheckIn);
				if (isCheckIn) {
					Bundle bundle = new Bundle();
					// The offers screen gets the model's user id under the key "MerchantID", not
					// merchantId. It is an empty string when parsing failed.
					bundle.putString("MerchantID", userID);
					if (model != null) {
						switchActivity(getActivity(), MerchantCheckInOffersActivity.class, bundle);
					} else {
						merchantId = null;
						merchantName = null;
						getView().findViewById(R.id.bottom_layout).setVisibility(View.GONE);
						((BaseActivity) getActivity()).showToast(getString(R.string.toast_error));
					}
					// Cleared on both outcomes, so later merchant-info results only refresh the
					// bottom layout.
					isCheckIn = false;
				}
			} else if (task.getTag().equals("tag_leave_merchant")) {
				((BaseActivity) getActivity()).showToast(R.string.merchant_removed);
				// Only the bottom layout is hidden. merchantId and merchantName keep their last
				// values.
				getView().findViewById(R.id.bottom_layout).setVisibility(View.GONE);

			}
		} else {
			((BaseActivity) getActivity()).showErrorResponse(object);
		}
		((BaseActivity) getActivity()).hideProgressDialog();
	}

	@Override
	public <T> void onRequestStarted(BaseTask<T> task) {

	}

	@Override
	public <T> void onRequestFailed(BaseTask<T> task) {
		// A reply can arrive after the fragment is detached. getActivity() is then null, and the
		// cast below would throw.
		if (getActivity() == null) {
			return;
		}
		((BaseActivity) getActivity()).hideProgressDialog();

	}
}
