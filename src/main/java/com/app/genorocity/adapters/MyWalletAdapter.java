/*
 * Shows the user's saved offers, each with an image, sticker, title, merchant, distance, price,
 * validity, description, QR code and an expired overlay. getView inflates or reuses a row and
 * hands it to setData, which fills every field. Text fields go through setVisibility, which hides
 * a field when its text is empty. onDataChange replaces the whole list. mContext must be a
 * BaseActivity, because new rows are sized through it.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.objects.Offer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyWalletAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<Offer> mOfferList;
	public MyWalletAdapter(Context context, ArrayList<Offer> offers) {
		mContext = context;
		mOfferList = offers;
	}
	@Override
	public int getCount() {
		return mOfferList.size();
	}

	public void onDataChange(ArrayList<Offer> offers){
		mOfferList = offers;
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.item_wallet_offerlist, null);
			holder = new ViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.image);
			holder.expired = (ImageView)convertView.findViewById(R.id.expired_image);
			holder.sticker = (TextView)convertView.findViewById(R.id.sticker);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.merchant = (TextView)convertView.findViewById(R.id.merchant);
			holder.distance = (TextView)convertView.findViewById(R.id.distance);
			holder.price = (TextView)convertView.findViewById(R.id.price);
			holder.expiry = (TextView)convertView.findViewById(R.id.expiry);
			holder.shortDesc = (TextView)convertView.findViewById(R.id.shortdesc);
			holder.qrCode = (ImageView)convertView.findViewById(R.id.qrcode);
			((BaseActivity) mContext).calculateViewDimen(R.dimen.padding_small_x,
					holder.image, mContext);
			// The image is sized by calculateViewDimen above only when a row is first inflated, so
			// sizing happens once per row, not on every bind.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}
	
	private void setData(ViewHolder holder, int position){
		Offer offer = mOfferList.get(position);
		ImageLoader.getInstance().displayImage(offer.getImage(), holder.image);

		// Each text field is shown or hidden according to whether its value is empty, so a reused
		// row does not keep text from another offer.
		setVisibility(offer.getOfferSticker(), holder.sticker);
		setVisibility(offer.getOfferTitle(), holder.title);
		setVisibility(offer.getMerchantName(), holder.merchant);
		
		setVisibility(offer.getNearestLocDistance(), holder.distance);
		
		// Visibility is set in both branches, so a reused row hides a price that an earlier offer
		// showed.
		if (offer.priceExist()) {
			holder.price.setVisibility(View.VISIBLE);
			holder.price
					.setText(offer.getSpannableOfferPrice(Layout.Alignment.ALIGN_OPPOSITE, mContext));
		} else {
			holder.price.setVisibility(View.GONE);
		}

		setVisibility(offer.getValidTill(), holder.expiry);
		// The two descriptions are joined by a newline, so this text is never empty and the field
		// is always shown, even when both parts are empty.
		setVisibility(offer.getOfferShortDesc()+"\n"+offer.getOfferDetailDesc(), holder.shortDesc);
		
		// Set on every bind, so a reused row never keeps another offer's QR code.
		holder.qrCode.setImageBitmap(offer.getQRCodeBitmap());
		// Only the exact text "Expired" from getValidTill shows the overlay; the same text also
		// appears in the expiry field set above.
		if (offer.getValidTill().equals("Expired")) {
			holder.expired.setVisibility(View.VISIBLE);
		}
		else
			holder.expired.setVisibility(View.GONE);
	}
	
	/**
	 * Compares from the literal's side, so a null value does not count as empty and the field is
	 * shown. For example, "" hides the field while " " shows it.
	 */
	public void setVisibility(String data, TextView txtView){
		if(!("").equals(data)){
			txtView.setVisibility(View.VISIBLE);
			txtView.setText(data);
		}
		else
			txtView.setVisibility(View.GONE);
	}
	private class ViewHolder{
		private ImageView image, expired, qrCode;
		private TextView sticker, title, merchant, distance, price, expiry, shortDesc;
	}

}
