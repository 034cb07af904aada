/*
 * Holds a bitmap and context given at construction, along with two float factors that both start
 * at 1.0.
 */
package com.app.genorocity.util;

import android.content.Context;
import android.graphics.Bitmap;

public class ModifyImage 
{
	private float mWF = 1.0f;
	private float mHF = 1.0f;
	
	private Context mContext;
	private Bitmap mBitmap;
	
	public ModifyImage(Bitmap bitmap, Context context)  
	{
		mBitmap = bitmap;
		mContext = context;
	}
}
