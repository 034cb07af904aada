/*
 * Keeps one lazily created shared instance that holds a travel schedule list, so code that sets
 * the list and code that reads it later see the same object; the list is null until set.
 */
package com.app.genorocity.util;

import com.app.genorocity.objects.DataModel;

@SuppressWarnings("ALL")
public class TravelScheduleHelper
{
	private static TravelScheduleHelper mInstance = null;
	private DataModel.TravelScheduleList mTavelList;
	public static TravelScheduleHelper getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new TravelScheduleHelper();
		}
		return mInstance;
	}
	public DataModel.TravelScheduleList getmTavelList()
	{
		return mTavelList;
	}
	public void setmTavelList(DataModel.TravelScheduleList mTavelList)
	{
		this.mTavelList = mTavelList;
	}
}
