package com.app.genorocity.activities;

import android.os.Bundle;

import com.app.genorocity.R;
import com.app.genorocity.fragments.RewardPointsFragment;

/**
 * Shows the reward points screen on its own, when opened from a notification.
 */
public class RewardPointsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_points);
        setToolBar();
        if (savedInstanceState == null) {
            switchContent(RewardPointsFragment.newInstance(REWARD_POINTS_FRAGMENT), false, "RewardPointsFragment");
        }
    }
}
