/*
 * Guesses whether the app is in the background by counting activity start and stop callbacks
 * across the whole Application, and pushes each change to CoreAPI as a background or foreground
 * status code. attach must run before any callback fires, because the callbacks call core
 * directly. detach unregisters the callbacks before it clears core.
 */
package com.garmevel.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class BackgroundHeuristicsManager {
    private Application application;
    private CoreAPI core;
    private boolean inBackground = false;

    BackgroundHeuristicsManager(Application app) {
        application = app;
    }

    /**
     * Registers the callbacks and at once reports the current guess, which stays foreground until
     * a stop brings the two counters level.
     */
    void attach(final CoreAPI core) {
        this.core = core;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        core.updateBackgroundStatus(isInBackground() ? CoreAPI.BG_STATUS_BACKGROUND : CoreAPI.BG_STATUS_FOREGROUND);
    }

    void detach() {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        core = null;
    }

    // this method is only a heuristic!
    protected boolean isInBackground() {
        return inBackground;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Counts only events after registration. Example: two starts give 2 started and 0 stopped
        // (foreground). One stop makes 1 of 2, so nothing changes. A second stop makes 2 == 2, so
        // background. Another start makes 3 > 2, so foreground again.
        int stoppedActivities = 0;
        int startedActivities = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (++stoppedActivities == startedActivities) {
                // heuristic (if ALL activities are either stopped, or stopping, we go in background)
                inBackground = true;
                core.updateBackgroundStatus(CoreAPI.BG_STATUS_BACKGROUND);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (++startedActivities > stoppedActivities) {
                // heuristic (if at least one activity is starting or started, we go in foreground)
                inBackground = false;
                core.updateBackgroundStatus(CoreAPI.BG_STATUS_FOREGROUND);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };
}
