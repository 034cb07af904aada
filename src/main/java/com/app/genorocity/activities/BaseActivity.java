/*
 * Provides shared behaviour for the activities that extend it: a custom-layout toast and a
 * non-cancellable progress dialog built in onCreate, toolbar and options-menu wiring, helpers that
 * start activities or swap fragments, input checks, view sizing, web view loading and reverse
 * geocoding. Between onResume and onPause it listens on the local broadcast bus, and each heard
 * tone is shown in a top dialog that closes itself. onResume and onStop record in the application
 * object which activity last started or stopped. Address lookup runs getReverseAddress on a
 * background AsyncTask and hands the locality to the listener that calculateAddress stored in a
 * field.
 */
package com.app.genorocity.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.genorocity.MainApplication;
import com.app.genorocity.R;
import com.app.genorocity.datahelper.HomeHelper;
import com.app.genorocity.fragments.BaseFragment;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.util.GenerocityPreferences;
import com.garmevel.core.GarmevelDataTone;
import com.garmevel.core.GarmevelIDTone;
import com.garmevel.core.GarmevelTextTone;
import com.garmevel.core.GarmevelTone;
import com.garmevel.sdk.SDKState;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The constant interfaces give subclasses their constants unqualified; the item-click and request
 * callbacks have empty bodies here and do something only when a subclass overrides them.
 */
public class BaseActivity extends AppCompatActivity implements AppConstants, NetworkConstants, AdapterView.OnItemClickListener, AppRequest, GenerocityTags {

    /**
     * Shared by showToast and the navigation helpers; it stays null when inflating the toast
     * layout fails in onCreate, and then showToast does nothing and the helpers skip cancelling
     * it.
     */
    private Toast toast;
    /**
     * Text view inside the toast layout, rewritten by showToast before every show.
     */
    private TextView text;

    /**
     * Badge inside the notification action view; it stays null until onCreateOptionsMenu finds it,
     * and setNotificationCount ignores calls before then.
     */
    private TextView mNotificationCount;

    /**
     * Built in onCreate, so it reads as null before super.onCreate has run.
     */
    public InputFilter filter;

    /**
     * A single shared spinner; showProgressDialog and hideProgressDialog check isShowing, so
     * repeated calls neither stack dialogs nor dismiss one that is already closed.
     */
    private Dialog progressDialog;

    private Pattern pattern;

    private Matcher matcher;

    /**
     * Listener of the most recent calculateAddress call. A later call replaces it, so an earlier
     * task still running delivers its result to the newer listener.
     */
    private OnAddressCalculatedListener mListener;

    /**
     * Looked up again by loadWebPage and loadData, so the current layout must contain views with
     * the ids webView and progressbar.
     */
    WebView webView;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // A failed inflate only leaves toast null instead of stopping the activity; the root
        // looked up here may be null, which inflate accepts.
        try {
            View layout = inflater.inflate(R.layout.toast,
                    (ViewGroup) findViewById(R.id.toast_layout_root));
            text = (TextView) layout.findViewById(R.id.text_toast);
            toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);

        } catch (Exception e) {

        }

        // Back presses and outside touches cannot close this dialog, so only hideProgressDialog
        // dismisses it.
        progressDialog = new Dialog(BaseActivity.this, R.style.CustomDialogProgress);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Rejects any inserted text that holds a plain space by returning an empty replacement,
        // while returning null keeps the input as typed; pasting "ab c" inserts nothing, and
        // typing "abc" is accepted.
        filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int i, int i1, Spanned spanned, int i2, int i3) {
                for (int k = i; k < i1; k++) {
                    if (source.charAt(k) == ' ') {
                        return "";
                    }
                }
                return null;
            }
        };

    }

    @Override
    protected void onResume() {
        ((MainApplication) getApplicationContext()).lastStartedActivityName = getClass().getSimpleName();
        ((MainApplication) getApplicationContext()).isAllActivityClosed = false;
        // Both receivers are registered here and unregistered in onPause, so tone and SDK
        // broadcasts reach this activity only while it is in the foreground.
        LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(mToneHeardReceiver,
                new IntentFilter("ACTION_TONE_HEARD"));
        LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(mSdkStateChangedReceiver,
                new IntentFilter("ACTION_SDK_STATE_CHANGED"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The same receiver instances as in onResume are removed, which keeps the registrations
        // balanced across each pause and resume.
        LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(mToneHeardReceiver);
        LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(mSdkStateChangedReceiver);
        super.onPause();
    }

    /**
     * Records this activity as the last one closed and sets the all-closed flag, which the next
     * onResume of any subclass sets back to false.
     */
    @Override
    protected void onStop() {
        ((MainApplication) getApplicationContext()).lastClosedActivityName = getClass().getSimpleName();
        ((MainApplication) getApplicationContext()).isAllActivityClosed = true;
        super.onStop();
    }

    private BroadcastReceiver mSdkStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SDKState newState = (SDKState) intent.getSerializableExtra("EXTRA_SDK_STATE");
        }
    };

    /**
     * Turns the tone in an ACTION_TONE_HEARD broadcast into display text: a text tone shows its
     * text, an ID tone its id, and a data tone only the length of its data array, so a 12-element
     * payload shows "12". Any other tone type, or no tone, leaves the text empty, but the dialog
     * is still shown.
     */
    private BroadcastReceiver mToneHeardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GarmevelTone tone = intent.getParcelableExtra("EXTRA_TONE_OBJECT");
            String toneInfo = "";
            if (tone instanceof GarmevelTextTone) {
                toneInfo += ((GarmevelTextTone) tone).getText();
            } else if (tone instanceof GarmevelIDTone) {
                toneInfo += ((GarmevelIDTone) tone).getToneId();
            } else if (tone instanceof GarmevelDataTone) {
                toneInfo += ((GarmevelDataTone) tone).getData().length;
            }

            // Show the detected tone
            showGarmevelMessage(toneInfo);
        }
    };

    /**
     * Shows the message in an alert placed at the top of the screen and cancels it two seconds
     * later.
     */
    private void showGarmevelMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle("Garmevel");
        builder.setMessage(message);
        AlertDialog adDialog = builder.create();
        WindowManager.LayoutParams wmlp = adDialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.TOP;
        adDialog.show();

        // Dismiss the dialog automatically after two seconds
        final WeakReference<AlertDialog> dialog = new WeakReference<AlertDialog>(adDialog);
        // A no-argument Handler uses the looper of the calling thread, here the main thread on
        // which the receiver runs.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.get() != null)
                    dialog.get().cancel();

            }
        }, 2000);

    }

    /**
     * Installs the layout's toolbar as the action bar and hides its built-in title, home icon and
     * up arrow, because the title and back button come from the custom views title and home. The
     * layout needs a toolbar with id toolbar, and when back is enabled a view with id home, which
     * then behaves like the back key.
     */
    public void setToolBar(boolean isBackEnabled) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        if (isBackEnabled) {
            findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Shorthand for a toolbar whose home view goes back.
     */
    public void setToolBar() {
        setToolBar(true);
    }

    /**
     * Writes into the toolbar's custom title view, not the window title, so the layout must
     * contain a TextView with id title.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    /**
     * Overrides the framework version so resource titles also reach the custom title view.
     */
    @Override
    public void setTitle(int title) {
        setTitle(getString(title));
    }

    public void setHomeIcon(int icon) {
        ((ImageView) findViewById(R.id.home_icon)).setImageResource(icon);
    }

    /**
     * Cancels any visible custom toast before navigating so it does not stay over the next screen;
     * extras are copied into the intent only when they are non-null.
     */
    public void switchActivity(Context ctx, Class<?> cls, Bundle extras) {
        if (toast != null) {
            toast.cancel();
        }
        Intent intent = new Intent(ctx, cls);
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Same as the context variant, but always starts from this activity.
     */
    public void switchActivity(Class<?> cls, Bundle extras) {
        if (toast != null) {
            toast.cancel();
        }
        Intent intent = new Intent(this, cls);
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * The result comes back to this activity's onActivityResult with reqCode, whatever context is
     * passed in.
     */
    public void switchActivity(Context ctx, Class<?> cls, Bundle extras, int reqCode) {
        if (toast != null) {
            toast.cancel();
        }
        Intent intent = new Intent(ctx, cls);
        if (extras != null)
            intent.putExtras(extras);
        startActivityForResult(intent, reqCode);
    }

    /**
     * Hides the keyboard, then replaces whatever is in content_frame with the fragment. The tag
     * names the fragment and, when addToStack is true, its back-stack entry, so back returns to
     * the previous fragment.
     */
    public void switchContent(BaseFragment fragment, boolean addToStack, String tag) {
        if (toast != null) {
            toast.cancel();
        }
        closeKeyboard();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment, tag);
        if (addToStack)
            fragmentTransaction.addToBackStack(tag);
        // commit runs asynchronously and throws IllegalStateException if it is called after the
        // activity has saved its state.
        fragmentTransaction.commit();
    }

    /**
     * Returns true at the first character in the Unicode Arabic block, in Arabic Supplement, in
     * the first part of Arabic Presentation Forms-A, or in Presentation Forms-B. For example,
     * "abc" gives false and any string holding 0x0627 gives true; an empty string gives false and
     * null throws.
     */
    public boolean ContainsArabicLetters(String sentence) {
        for (int i = 0; i < sentence.length(); i++) {
            char c = sentence.charAt(i);
            if (c >= 0x0600 && c <= 0x06FF)
                return true;
            if (c >= 0x0750 && c <= 0x077F)
                return true;
            if (c >= 0xFB50 && c <= 0xFC3F)
                return true;
            if (c >= 0xFE70 && c <= 0xFEFC)
                return true;
        }
        return false;
    }

    /**
     * Opens the system chooser, titled with the app name, for a plain-text send carrying the
     * subject and body.
     */
    public void shareWithIntent(String subject, String text) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, getResources().getText(R.string.app_name)));
    }

    /**
     * Unlike switchContent, it takes the container id, sets no tag, plays the open transition and
     * leaves the keyboard and toast alone; an unnamed back-stack entry is added only when isBack
     * is true.
     */
    public void addFragmentToStack(boolean isBack, BaseFragment fragment, int container) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (isBack)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Reuses the single custom toast and replaces its text, so a new message overwrites whatever
     * the toast showed before.
     */
    public void showToast(String message) {
        if (toast != null) {
            text.setText(message);
            toast.show();
        }
    }

    public void showToast(int message) {
        showToast(getString(message));
    }


    /**
     * Method to check if network connection available.
     *
     * @return boolean true/false
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Any network in CONNECTED state counts, whatever its type; a network that is still
            // connecting counts as unavailable.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }

            }
        }

        return false;
    }

    /**
     * Method to check if network connection available.
     *
     * @return boolean true/false
     */
    public boolean isNetworkAvailable(boolean toast) {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }

            }
        }
        // Only the failure path shows the no-connection toast, and only when the flag is set;
        // inside this method the parameter hides the toast field.
        if (toast)
            showToast(R.string.no_connection);
        return false;
    }

    public boolean isEmailValid(String email) {
        // Matches the platform email pattern against the whole string; null throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * Accepts any TextView, not only EditText, and trims leading and trailing whitespace.
     */
    public String getEditTextData(TextView editText) {

        return editText.getText().toString().trim();

    }

    public void closeKeyboard() {
        closeKeyboard(null);
    }

    /**
     * Uses the given view's window token when one is passed, otherwise the focused view's; with
     * neither, nothing happens.
     */
    public void closeKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        else if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Expects a response shaped like {"error": {"message": ...}} and shows that message in the
     * custom toast.
     */
    public void showErrorResponse(JSONObject response) {
        JSONObject errObj = JSONUtils.getJSONObject(response, "error");
        String errMsg = JSONUtils.getStringfromJSON(errObj, "message").toString();
        showToast(errMsg);
    }


    /**
     * Checks in order and stops at the first failure, which shows one toast: an invalid email, an
     * empty password, then a password shorter than 6 characters once all spaces are removed. " ab
     * cd " becomes "abcd", length 4, and fails the length check. On success it also shows the
     * progress dialog, so the caller must hide it when the request ends.
     */
    public boolean isValidUserCredentials(String username, String password) {
        boolean isValid = false;
        password = password.replaceAll(" ", "");
        if (!isEmailValid(username)) {
            showToast(getString(R.string.toast_email));
        } else if (password.length() == 0) {
            showToast(getString(R.string.toast_pswrd));
        } else if (password.length() < 6) {
            showToast(getString(R.string.toast_pswrd_length));
        } else {
            isValid = true;
            showProgressDialog();
        }
        return isValid;
    }


    /**
     * Sizes the view to the screen width minus the padding dimension on both sides, at a 2:1
     * width-to-height ratio: a 1080 px screen with 16 px padding gives 1048 by 524. A padding id
     * of 0 skips the lookup and uses the full width. The context must be a BaseActivity, and the
     * view must already have layout params.
     */
    public void calculateViewDimen(int padding, View view, Context context) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((BaseActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        if (padding != 0) {
            width = (int) (width - (2 * context.getResources().getDimension(padding)));
        }
        int height = (int) (width * 0.5);


        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;

    }

    /**
     * Uses the same padding rule, then splits the width into col equal columns at 4:3. For 1080
     * px, 16 px padding and 2 columns, (1080 - 32) / 2 = 524 wide and 393 high. A col of 0 throws
     * ArithmeticException.
     */
    public void calculateViewDimen(int padding, View view, Context context, int col) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((BaseActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        if (padding != 0) {
            width = (int) (width - (2 * context.getResources().getDimension(padding)));
        }
        width = width / col;
        int height = (int) (width * 0.75);


        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;

    }

    /**
     * Subtracts four padding widths and halves the rest, which gives two squares per row: 1080 px
     * with 16 px padding gives (1080 - 64) / 2 = 508 per side. With a padding id of 0 the halving
     * is skipped, so the square takes the full screen width.
     */
    public void calculateSquareViewDimen(int padding, View view, Context context) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((BaseActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        if (padding != 0) {
            width = (int) (width - (4 * context.getResources().getDimension(padding)));
            width = (int) (width / (2));
        }


        view.getLayoutParams().width = width;
        view.getLayoutParams().height = width;
        // Setting the edited params again makes the view request a new layout.
        view.setLayoutParams(view.getLayoutParams());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Items are fetched by position, so the main menu resource must hold at least three items;
        // the first is hidden and the next two are shown.
        menu.getItem(0).setVisible(false);
        menu.getItem(1).setVisible(true);
        menu.getItem(2).setVisible(true);

        // Both items use custom action views, so their clicks go to the listeners set on those
        // views and not through onOptionsItemSelected.
        final MenuItem itemNotification = menu.findItem(R.id.notification);
        final MenuItem itemCards = menu.findItem(R.id.cards);
        if (itemNotification != null && itemNotification.getActionView() != null) {
            mNotificationCount = (TextView) itemNotification.getActionView().findViewById(R.id.actionbar_notifcation_textview);
            setNotificationCount();
            itemNotification.getActionView().setOnClickListener(new View.OnClickListener() {
                private Dialog dialog;

                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        }


        if (itemCards != null && itemCards.getActionView() != null) {
            itemCards.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no saved card it shows a toast; a user with a PIN must pass pinDialog;
                    // otherwise the card QR list opens directly.
                    if (UserDetails.getInstance(BaseActivity.this).getCreditCardList().size() < 1) {
                        showToast(getResources().getString(R.string.no_saved_card));
                    } else {
                        if (UserDetails.getInstance(BaseActivity.this).getHasPIN()) {
                            pinDialog();
                        } else {
                            switchActivity(BaseActivity.this, CardsQRListActivity.class, null);
                        }
                    }
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the unread count from HomeHelper in the badge and hides the badge at zero; it does
     * nothing until the menu has been created.
     */
    public void setNotificationCount() {
        if (mNotificationCount != null) {
            int count = HomeHelper.getInstance(BaseActivity.this).getUnreadNotificationCount();
            if (count != 0) {
                mNotificationCount.setVisibility(View.VISIBLE);
                mNotificationCount.setText("" + count);
            } else {
                mNotificationCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks for the PIN in a custom alert that outside touches cannot close; OK sends the entered
     * text, which may be empty, to verifySecurityPin with this activity.
     */
    private void pinDialog() {
        final Dialog dialog = new Dialog(BaseActivity.this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.setCanceledOnTouchOutside(false);

        TextView txtMessage = (TextView) dialog.findViewById(R.id.text_message);
        txtMessage.setText(getResources().getString(R.string.enter_pin));

        dialog.findViewById(R.id.button_okay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View promptsView) {
                // The dialog's views stay reachable after dismiss, so the PIN is read after the
                // dialog closes.
                dialog.dismiss();
                EditText editText = (EditText) dialog.findViewById(R.id.text_pin);
                String pin = editText.getText().toString();
                UserRequestApi.getInstance(BaseActivity.this).verifySecurityPin(BaseActivity.this, pin);
            }
        });
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void moveToWeb(String url) {
        String strUrl;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            strUrl = url;
        } else {
            strUrl = "http://" + url;
        }
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(strUrl));
            startActivity(i);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(BaseActivity.this, getResources().getString(R.string.not_app_found) + " Please install a webbrowser", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Search opens SearchActivity, the notification id is consumed with no action because its
        // action view handles clicks, and the home id acts as back.
        switch (itemId) {

            case R.id.search:
                switchActivity(BaseActivity.this, SearchActivity.class, null);
                return true;
            case R.id.notification:
                return true;
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * The menu needs a search item whose action view is an AppCompat SearchView, or the cast
     * fails. While the search view is expanded the first menu item is hidden and the action bar
     * icon is swapped; collapsing shows the item again. Returning true from both callbacks lets
     * the expand or collapse go ahead.
     */
    public MenuItem setupSearchView(final Menu menu, TextView.OnEditorActionListener l, SearchView.OnQueryTextListener listener) {
        MenuItem item = menu.findItem(R.id.search);
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                getSupportActionBar().setIcon(R.drawable.ic_generocity);

                menu.getItem(0).setVisible(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                menu.getItem(0).setVisible(true);
                return true;
            }
        });
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getString(R.string.search));
        return item;
    }

    /**
     * Opens NotificationActivity; the notification action view's click listener calls it.
     */
    void showDialog() {
        switchActivity(this, NotificationActivity.class, null);
    }

    /**
     * Strips at most one comma from each end and keeps inner ones: ",a,b," becomes "a,b", ",,"
     * becomes "", and ",,x" becomes ",x". The second length check covers a lone comma, which is
     * empty after the first cut.
     */
    public String removeCommas(String value) {
        if (value.length() > 0) {
            if (value.charAt(0) == ',') {
                value = value.substring(1, value.length());
            }
            if (value.length() > 0 && value.charAt(value.length() - 1) == ',') {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    /**
     * Same contract as the filter field, but it rejects any Unicode space character, not only the
     * plain space.
     */
    public CharSequence filter(CharSequence source, int i, int i1, Spanned spanned, int i2, int i3) {

        for (int k = i; k < i1; k++) {
            if (Character.isSpaceChar(source.charAt(k))) {
                return "";
            }
        }
        return null;
    }

    /**
     * Builds a one-button alert on the given context, which must be an activity context for show
     * to work; the listener receives BUTTON_POSITIVE.
     */
    public void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener listener, String btnText) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message).setTitle(title);


        builder.setPositiveButton(btnText, listener);

        Dialog dialog = builder.create();
        dialog.show();
    }

    public void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener listener, String btnText, String btnText1) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message).setTitle(title);


        builder.setPositiveButton(btnText, listener);
        // Both buttons share one listener, which tells them apart by its which argument:
        // BUTTON_POSITIVE for btnText and BUTTON_NEGATIVE for btnText1.
        builder.setNegativeButton(btnText1, listener);

        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads a "lat,long" string from the saved location and falls back to the profile location
     * when the first splits into fewer than two parts. It returns the locality of the first
     * Geocoder match, which may itself be null, or "" when offline, when a part is not a number,
     * or when the lookup fails or finds nothing. Geocoder does network I/O, which is why
     * CalculateAddress calls this off the main thread.
     */
    public String getReverseAddress() {
        String _latLong[] = GenerocityPreferences.getLatLong(this).split(",");

        if (_latLong.length < 2) {
            _latLong = GenerocityPreferences.getProfileLatLong(this).split(",");
        }
        List<Address> addresses = null;
        if (isNetworkAvailable()) {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(Double.parseDouble(_latLong[0]), Double.parseDouble(_latLong[1]), 1); // Here 1 represent max location result to returned

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (addresses == null || addresses.size() == 0) {
            return "";
        } else
            return addresses.get(0).getLocality();
    }

    /**
     * Stores the listener in the shared field and starts the lookup off the main thread; the
     * listener is called on the main thread with the locality or "".
     */
    public void calculateAddress(Context context, OnAddressCalculatedListener onAddressCalculatedListener) {
        this.mListener = onAddressCalculatedListener;
        new CalculateAddress().execute();
    }

    /**
     * Opens the dialer with the number filled in without placing the call, so no call permission
     * is needed; if no dialer exists, a toast is shown instead.
     */
    public void dialCall(Context context, String phone) {
        try {
            Uri dial = Uri.parse("tel:" + phone);
            startActivity(new Intent(Intent.ACTION_DIAL, dial));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(BaseActivity.this, getResources().getString(R.string.not_app_found), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /**
     * Callable from any thread: on the UI thread it hides the spinner, clears all saved
     * preferences, opens sign-in and finishes this activity and the ones below it with the same
     * affinity, so back cannot return to a signed-in screen.
     */
    public void authenticationError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                Toast.makeText(BaseActivity.this, "Authentication Failed. Please login again!!", Toast.LENGTH_SHORT).show();
                GenerocityPreferences.clear(BaseActivity.this);
                switchActivity(BaseActivity.this, SignInActivity.class, null);
                finishAffinity();
            }
        });
    }

    /**
     * Enables zoom, JavaScript, script-opened windows, overview mode and third-party cookies on
     * the layout's webView, then loads the URL. Because a WebViewClient is set, followed links
     * stay inside the WebView, and the progress bar is hidden when a page finishes.
     */
    public void loadWebPage(String url, Context context) {
        webView=(WebView)findViewById(R.id.webView);
        progressBar=(ProgressBar)findViewById(R.id.progressbar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                progressBar.setVisibility(View.GONE);

                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Same setup as loadWebPage, but it renders the given HTML string, declared as UTF-8, in place
     * of fetching a URL.
     */
    public void loadData(String content) {
        webView=(WebView)findViewById(R.id.webView);
        progressBar=(ProgressBar)findViewById(R.id.progressbar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                progressBar.setVisibility(View.GONE);

                super.onPageFinished(view, url);
            }
        });
        webView.loadData(content, "text/html", "UTF-8");
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {

    }

    /**
     * The listener is read when the task finishes, not when it starts, so it belongs to whichever
     * calculateAddress call ran last.
     */
    public class CalculateAddress extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            return getReverseAddress();
        }

        @Override
        protected void onPostExecute(String address) {
            if (mListener != null)
                mListener.onAddressCalculated(address);
            super.onPostExecute(address);
        }
    }

    /**
     * Loads each followed URL in the same WebView and returns true, which tells WebView the
     * navigation has been handled.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);

            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

    }

    /**
     * Width in pixels of the default display in its current orientation, returned as a float.
     */
    public float getDeviceWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

}
