/*
 * Keeps one shared instance holding the AssetManager of the Context passed when it is first
 * created.
 */
package com.app.genorocity.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

@SuppressWarnings("ALL")
public class LoadAssets implements AppConstants
{
    private static Context mContext;
    private static LoadAssets mInstance;
    private AssetManager mAssetManager;

    private LoadAssets()
    {
        initManager();
    }

    /**
     * An IOException opening the fonts path, or a null context, is printed and swallowed, so the
     * instance is still built.
     */
    private void initManager() {
        try {
            mAssetManager = mContext.getAssets();
            try {
                mAssetManager.open("assets/fonts");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        } catch (NullPointerException exc){
            exc.printStackTrace();
        }
    }

    /**
     * The context is replaced on every call, but the manager is only read from it when the first
     * instance is built.
     */
    public static LoadAssets getInstance(Context context)
    {
        mContext = context;
        if(mInstance == null)
            mInstance = new LoadAssets();
        return mInstance;
    } 
}
