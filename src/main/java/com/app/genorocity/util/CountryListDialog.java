/*
 * Shows a dialog listing countries built from two parallel string-array resources, narrows the
 * list as the user types, and reports the chosen name and code through a DialogListner before
 * closing. The constructor inflates the layout, hooks the filter box to the adapter's filter,
 * fills the list and sets the click handler; onStop detaches the text watcher.
 */
package com.app.genorocity.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.CountryListAdapter;
import com.app.genorocity.objects.CountryModel;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class CountryListDialog extends Dialog
{
	private static final String TAG = "CityList";
	private ArrayList<CountryModel> mCountryList;
	private EditText filterText = null;
	private ListView list;

	CountryListAdapter adapter = null;
	/**
	 * Each keystroke passes the whole current text to the adapter's filter, so the adapter decides
	 * which rows stay visible.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher()
	{
		@Override
		public void afterTextChanged(Editable s)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			adapter.getFilter().filter(s);
		}
	};

	public CountryListDialog(Context context, final DialogListner listner)
	{
		super(context);
		setContentView(R.layout.dialog_country_list);
		setTitle("Select Country");
		filterText = (EditText) findViewById(R.id.EditBox);
		filterText.addTextChangedListener(filterTextWatcher);
		list = (ListView) findViewById(R.id.List);
		mCountryList = new ArrayList<>();
		String[] countryName = context.getResources().getStringArray(R.array.countries);
		String[] countryCodes = context.getResources().getStringArray(R.array.country_codes);

		// Names and codes are paired by index, so entry i of the countries array goes with entry i
		// of the codes array; the loop runs over the names array's length.
		for (int i=0;i<countryName.length;i++)
		{
			CountryModel countryModel = new CountryModel();
			countryModel.setCountryName(countryName[i]);
			countryModel.setCountryCode(countryCodes[i]);
			mCountryList.add(countryModel);
		}
		adapter = new CountryListAdapter(context, mCountryList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				listner.dialogResponse(mCountryList.get(position).getCountryName(),mCountryList.get(position).getCountryCode());
				dismiss();
			}
		});
	}

	@Override
	public void onStop()
	{
		filterText.removeTextChangedListener(filterTextWatcher);
	}

	public interface DialogListner
	{
		void dialogResponse(String countryName, String coutryCode);
	}
}
