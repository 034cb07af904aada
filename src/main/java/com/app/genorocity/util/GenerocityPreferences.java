/*
 * Stores and reads small per-user values (an authentication token, user id, registration id,
 * profile QR value and two latitude/longitude pairs) in one private SharedPreferences file named
 * by KEY. Every method is static and opens the file from the given Context, and each setter
 * commits its editor synchronously. Coordinates are kept as two separate strings and returned
 * joined as "lat,long"; the device pair can also be filled from the fused location provider
 * through getLocation.
 */
package com.app.genorocity.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;

import com.app.genorocity.networkutils.NetworkConstants;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

@SuppressWarnings("ALL")
public class GenerocityPreferences implements NetworkConstants
{
	private static final String KEY = "Generocityypreferences.pref";
	public static GenerocityPreferences mInstance;
	private static final String REGISTERATION_ID = "RegisterationId";
	private static final String PROFILE_QR = "profile_qr";

	/**
	 * Returns the string "0" when no token has been saved, so callers see "0" rather than null
	 * before setUserToken runs.
	 */
	public static String getUserToken(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		String authenticationToken = preference.getString("AuthenticationToken", "0");
		return authenticationToken;
	}

	public static void setUserToken(Context context, String AuthToken)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString("AuthenticationToken", AuthToken);
		editor.commit();
	}

	/**
	 * The context is cast to Activity for the permission check. getLocation always returns two
	 * comma-separated numbers, so index 0 is latitude and index 1 longitude; with no client,
	 * permission or fix, both are stored as "0.0".
	 */
	public static void setLatLong(Context context, GoogleApiClient mClient)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		Editor editor = preference.edit();
		String location[] = getLocation(mClient, (Activity) context).split(",");
		editor.putString("Lat", location[0]);
		editor.putString("Long", location[1]);
		editor.commit();
	}

	public static void setLatLong(Context context, String latitude, String longitude)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString("Lat", latitude);
		editor.putString("Long", longitude);
		editor.commit();
	}

	/**
	 * Each missing half falls back to "0", so an empty store gives "0,0", while the client-based
	 * setter with no fix leads to "0.0,0.0".
	 */
	public static String getLatLong(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		String latitude = preference.getString("Lat", "0");
		String longitude = preference.getString("Long", "0");
		return latitude + "," + longitude;
	}

	public static void setProfileLatLong(Context context, String latitude, String longitude)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString("UserProfileLatitude", latitude);
		editor.putString("UserProfileLongitude", longitude);
		editor.commit();
	}

	/**
	 * Uses keys separate from the device pair, so setting one pair never changes the other.
	 */
	public static String getProfileLatLong(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		String latitude = preference.getString("UserProfileLatitude", "0");
		String longitude = preference.getString("UserProfileLongitude", "0");
		return latitude + "," + longitude;
	}

	/**
	 * Builds "lat,long" from the last known fused-provider location, for example 51.5 and -0.12
	 * give "51.5,-0.12"; both stay 0 when the client is null, permission is missing or no last
	 * location exists.
	 */
	private static String getLocation(GoogleApiClient mGoogleApiClient, Activity context)
	{
		double latitude = 0, longitude = 0;
		if (mGoogleApiClient != null && AppUtils.checkLocationPermission(context))
		{
			Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			if (mLastLocation != null)
			{
				latitude = mLastLocation.getLatitude();
				longitude = mLastLocation.getLongitude();
			}
		}
		return latitude + "," + longitude;
	}

	public static String getUserId(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		String userId = preference.getString("UserID", "0");
		return userId;
	}

	public static void setUserId(Context context, String userId)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);

		Editor editor = preference.edit();
		editor.putString("UserID", userId);
		editor.commit();
	}

	/**
	 * Removes every key in the file, including the token, ids and both coordinate pairs.
	 */
	public static void clear(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Unlike the other getters, this one and getProfileQRCode return null rather than "0" when
	 * nothing is stored.
	 */
	public static String getRegisterationId(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		String registerationId = preference.getString(REGISTERATION_ID, null);
		return registerationId;
	}

	public static void setRegisterationId(Context context, String registerationId)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(REGISTERATION_ID, registerationId);
		editor.commit();
	}

	public static String getProfileQRCode(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		String profileQR = preference.getString(PROFILE_QR, null);
		return profileQR;
	}

	public static void setProfileQRCode(Context context,String profileQR)
	{
		SharedPreferences preference = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(PROFILE_QR, profileQR);
		editor.commit();
	}
}
