/*
 * Shows a coupon code as a full-screen QR image. onCreate reads the "CouponCode" extra, and
 * initViews encodes it with ZXing's BarcodeEncoder into a square bitmap as wide as the screen less
 * padding_medium. If encoding throws, the stack trace is printed and the image stays empty.
 */
package com.app.genorocity.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.app.genorocity.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * Class to show qr code
 * 
 */
public class FullQRCodeActivity extends BaseActivity {
	/**
	 * Text encoded into the QR image, taken from the "CouponCode" intent extra.
	 */
	String coupanCode;

/**
 * Method to perform inits
 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		coupanCode = getIntent().getStringExtra("CouponCode");
		setContentView(R.layout.qr_code_full_screen);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing the menu and returning true shows an empty options menu.
		menu.clear();
		return true;
	}
/**
 * Method to generate qr code
 */
	private void initViews() {
		ImageView qrCode = (ImageView) findViewById(R.id.full_qr);
		findViewById(R.id.name_image_balance_container).setVisibility(
				View.GONE);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// The same width is used for both sides, so the QR bitmap is square and fits inside the
		// screen width minus padding_medium.
		int width = (int) (outMetrics.widthPixels - getResources()
				.getDimension(R.dimen.padding_medium));

		BarcodeEncoder mBarCodeEncoder = new BarcodeEncoder();

		// Either exception leaves the ImageView without a bitmap; the screen still opens.
		try {
			Bitmap mBitmap = mBarCodeEncoder.encodeBitmap(coupanCode,
					BarcodeFormat.QR_CODE, width, width);
			qrCode.setImageBitmap(mBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

}
