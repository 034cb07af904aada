package com.app.genorocity;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application class. Keeps which screen was shown or closed last, so a receiver can tell whether
 * the app is in the background, sets up the image loader, and sets up Firebase from placeholder
 * project settings.
 */
public class MainApplication extends Application {

    /**
     * Placeholder Firebase project settings. They only satisfy the format checks so that
     * FirebaseInstanceId can be created; they name no real project.
     */
    private static final String FIREBASE_APPLICATION_ID = "1:0:android:0";
    private static final String FIREBASE_PROJECT_ID = "placeholder-project";
    private static final String FIREBASE_API_KEY = "AIzaPlaceholderKeyNotARealFirebaseKey00";

    /**
     * True from an activity's onStop until the next activity's onResume.
     */
    public static boolean isAllActivityClosed;

    public String lastStartedActivityName;

    public String lastClosedActivityName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every list and detail screen loads its images through the shared ImageLoader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Firebase is set up here only when no app was set up from resources already.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(FIREBASE_APPLICATION_ID)
                    .setProjectId(FIREBASE_PROJECT_ID)
                    .setApiKey(FIREBASE_API_KEY)
                    .build());
        }
    }
}
