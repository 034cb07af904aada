/*
 * Gives every fragment shortcuts that forward to its host activity: titles, toasts, progress
 * dialogs, network checks, the keyboard and fragment navigation. The toast, dialog and network
 * helpers skip the call when the fragment is detached. The navigation and keyboard helpers act
 * only when the host is a MainActivity. The title, icon and three-argument switchActivity helpers
 * cast the host to BaseActivity and so expect such a host.
 */
package com.app.genorocity.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.MainActivity;

public class BaseFragment extends Fragment {
    public BaseFragment() {
    }

    /**
     * Returns a new ProgressBar on each call, for use as a placeholder view.
     */
    public View getEmptyView() {
        return (View) new ProgressBar(getActivity());
    }

    public void setTitle(String title) {
        ((BaseActivity) getActivity()).setTitle(title);
    }

    public void setTitle(int title) {
        setTitle(getString(title));
    }

    public void setHomeIcon(int resId) {
        ((BaseActivity) getActivity()).setHomeIcon(resId);
    }


    /**
     * Returns null before onCreateView has produced a view, instead of throwing.
     */
    protected View findView(int id) {
        View retval = null;
        if (getView() == null) {
            return null;
        }
        retval = getView().findViewById(id);
        return retval;
    }

    /**
     * Starts the activity from the fragment rather than the activity, so the result comes back to
     * this fragment's onActivityResult with the same requestCode.
     */
    public void switchActivity(Context context, Class<?> clazz, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    public void switchActivity(Context context, Class<?> clazz, Bundle extras) {
        ((BaseActivity) getActivity()).switchActivity(context, clazz, extras);
    }

    public void switchContent(BaseFragment fragment, boolean addToBackStack, String tag) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).switchContent(fragment, addToBackStack, tag);
        }
    }

    public void popTopFragment() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).popTopFragment();
        }
    }

    public void closeKeyboard(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).closeKeyboard(view);
        }
    }

    public void showToast(int message) {
        if(getActivity() != null)
            ((BaseActivity)getActivity()).showToast(message);
    }

    public void showToast(String message) {
        if(getActivity() != null)
            ((BaseActivity)getActivity()).showToast(message);
    }

    /**
     * A detached fragment reports no network.
     */
    public boolean isNetworkAvailable() {
        if(getActivity() != null)
            return ((BaseActivity)getActivity()).isNetworkAvailable();

        return false;
    }

    /**
     * Same check, but also tells the user with the no_connection toast when offline.
     */
    public boolean isNetworkAvailable(boolean isNoise) {
        if (isNetworkAvailable()) {
            return true;
        } else {
            showToast(R.string.no_connection);
            return false;
        }
    }

    public void showProgressDialog() {
        if(getActivity() != null)
            ((BaseActivity)getActivity()).showProgressDialog();
    }

    public void hideProgressDialog() {
        if(getActivity() != null)
            ((BaseActivity)getActivity()).hideProgressDialog();
    }
}
