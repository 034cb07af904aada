/*
 * Lists merchants with a name, address, phone, company URL and logo, and hides any detail row
 * whose value is empty or the text "null". The list starts empty and onDataChage replaces all of
 * it before a redraw. Rows are reused through a holder kept as the view tag, and every bind sets
 * the visibility again so a reused row does not keep another merchant's fields. mContext must be a
 * BaseActivity, because getView casts it to that type to size the logo.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.objects.Merchant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MerchantListAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<Merchant> mData;
	
	public MerchantListAdapter(Context context){
		mContext = context;
		mData =  new ArrayList<Merchant>();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MerchantsViewHolder holder;
		if (null == convertView) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.item_merchants, null);
			holder = new MerchantsViewHolder((LinearLayout)convertView.findViewById(R.id.merchant_details),
					(TextView)convertView.findViewById(R.id.merchant_type), 
					(TextView)convertView.findViewById(R.id.merchant_adddress),
					(TextView)convertView.findViewById(R.id.merchant_contact),
					(TextView)convertView.findViewById(R.id.merchant_email),
					(ImageView)convertView.findViewById(R.id.merchant_img));
			// The parent containers are kept apart from their text views so that setText can hide
			// a whole container, not just the text.
			holder.addParent = convertView.findViewById(R.id.address);
			holder.phoneParent = convertView.findViewById(R.id.contact);
			holder.emailParent =convertView.findViewById(R.id.email);
			convertView.setTag(holder);
		} else {
			holder = (MerchantsViewHolder) convertView.getTag();
		}
		Merchant merchant = mData.get(position);
		// Every bind makes this layout visible, and nothing in this adapter hides it.
		holder.mLayout.setVisibility(View.VISIBLE);
		holder.name.setText(merchant.getCompanyName());
		setText(merchant.calculateAddress(), holder.address,holder.addParent);
		setText(merchant.getPhone(), holder.phone,holder.phoneParent);
		// The company URL is shown in the row held as email.
		setText(merchant.getCompanyUrl(), holder.email,holder.emailParent);
		((BaseActivity) mContext).calculateViewDimen(R.dimen.padding_small,
				holder.image, mContext);
		// The logo is sized by the calculateViewDimen call above before it loads.
		ImageLoader.getInstance().displayImage(merchant.getCompanyLogo(), holder.image);
		return convertView;
	}
	
	/**
	 * Treats "null" in any letter case, and "", as missing and hides the parent view; any other
	 * value is written to the text view and the parent is shown. A null string throws on the first
	 * equalsIgnoreCase call.
	 */
	private void setText(String data, TextView txtView, View parent){
		if (data.equalsIgnoreCase("null") || data.equalsIgnoreCase("")) {
			parent.setVisibility(View.GONE);
		} else {
			txtView.setText(data);
			parent.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Keeps a reference to the caller's list and redraws.
	 */
	public void onDataChage(ArrayList<Merchant> data){
		mData = data;
		notifyDataSetChanged();
	}
	
	private static class MerchantsViewHolder{
		final LinearLayout mLayout;
		final TextView name;
		final TextView address;
		final TextView phone;
		final TextView email;
		final ImageView image;
		private View addParent, phoneParent, emailParent;
		private MerchantsViewHolder(LinearLayout layout, TextView name, TextView address,
				TextView phone, TextView email, ImageView image){
			mLayout = layout;
			this.name = name;
			this.address = address;
			this.phone = phone;
			this.email = email;
			this.image = image;
		}
	}
	
}
