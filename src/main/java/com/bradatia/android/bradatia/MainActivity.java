/*
 * Drives the main menu screen. init() runs once: it warns when offline, asks for permission
 * through BaseActivity (the answer arrives in onResultPermission) and loads global settings. It
 * then sets up a local broadcast receiver and token registration, opens an order if the launch
 * intent carries a new-order push, and requests the app menus, which updateMenusLayout spreads
 * over a fixed grid of tiles. The receiver is registered in onResume and dropped in onPause, and
 * the contact and order-status actions are refused until permission is granted.
 */
package com.bradatia.android.bradatia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.bradatia.android.bradatia.activities.BaseActivity;
import com.bradatia.android.bradatia.model.response.AppMenuItem;
import com.bradatia.android.bradatia.model.response.ManufacturerApp;
import com.bradatia.android.bradatia.model.response.MenuResponse;
import com.bradatia.android.bradatia.model.response.product.Setting;
import com.bradatia.android.bradatia.model.response.product.SettingResponse;
import com.bradatia.android.bradatia.service.RouteListener;
import com.bradatia.android.bradatia.utils.Navigator;
import com.bradatia.android.bradatia.utils.Util;

import java.util.List;

public class MainActivity extends BaseActivity implements BaseActivity.PermissionListener {
    public static final String TAG = MainActivity.class.getSimpleName();

    TextView lbImei;

    /**
     * False until onResultPermission reports acceptance; while it is false, llContactClicked and
     * llOrderStatusClicked only show a toast.
     */
    boolean isPermission;
    Setting setting;

    private boolean bInitialized = false;

    /**
     * Runs its steps at most once per instance: later calls return at once, because bInitialized
     * is set after the receiver and token setup.
     */
    void init() {
        if (bInitialized) {
            return;
        }
        Log.i(TAG, "init");

        checkConnection();
        setPermission(this);
        getSetting();

        // Get device token
        initGooglePlayService();
        bInitialized = true;

        Intent intent = getIntent();
        if (intent != null) {
            String pushType = intent.getStringExtra(Constants.PushNotification.TYPE);
            // An order id of 0 is the default when the extra is missing and means there is no
            // order to open, so both a non-empty type and a non-zero id are needed; for example
            // type NEW_PUSH_NOTIFICATION with id 57 opens the detail screen for order 57.
            int orderId = intent.getIntExtra(Constants.PushNotification.ORDER_ID, 0);
            if (!TextUtils.isEmpty(pushType) && orderId != 0) {
                Log.i(TAG, pushType);

                if (pushType.equals(Constants.NEW_PUSH_NOTIFICATION)) {
                    handleNewPushNotification(orderId);
                }
            }
        }

        // Loading app menus
        appMenuLayout = findViewById(R.id.app_menus);
        // appMenuLayout has to be assigned first, because a successful response leads to
        // updateMenusLayout, which reads rows from it.
        getAppMenus();
    }

    // App MENU

    LinearLayout appMenuLayout;
    /**
     * Stays null until a successful menu response; once set it acts as a cache, so later
     * getAppMenus calls make no request.
     */
    List<AppMenuItem> menus;
    ManufacturerApp manufacturerApp;

    /**
     * On success it stores the menus and app info and fills the grid; a failed response toasts the
     * server message, or a generic error when that message is empty, and a null response also
     * gives the generic error.
     */
    public void getAppMenus() {
        if (menus != null) {
            return;
        } else {
            api.getAppMenus(new RouteListener<MenuResponse>() {
                @Override
                public void onSuccess(MenuResponse response) {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            menus = response.menus;
                            manufacturerApp = response.app;
                            updateMenusLayout();
                        } else {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(MainActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MainActivity.this, R.string.something_was_wrong, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(MainActivity.this, R.string.something_was_wrong, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Needs both menus and manufacturerApp and changes nothing if either is null; otherwise it
     * sets the toolbar title and fills one tile per item.
     */
    public void updateMenusLayout() {
        // Check menus
        if (menus == null) {
            return;
        }

        // Check manufacturerApp
        if (manufacturerApp == null) {
            return;
        }

        // Update Toolbar title
        TextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        if (tvToolbarTitle != null) {
            tvToolbarTitle.setText(manufacturerApp.getTitle());
        }

        // Update menus layout
        for (int i = 0; i < menus.size(); i++) {
            // Support MAX 8 Menus
            if (i >= 8) {
                return;
            }

            AppMenuItem menu = menus.get(i);
            // Three tiles per row, starting at child row 2 of appMenuLayout: i = 0 goes to row 2,
            // column 0; i = 4 to row 3, column 1; i = 7 to row 4, column 1.
            int rowIdx = i / 3 + 2;
            int columnIdx = i % 3;

            LinearLayout menuRow = (LinearLayout) appMenuLayout.getChildAt(rowIdx);
            LinearLayout menuLayout = (LinearLayout) menuRow.getChildAt(columnIdx);

            // Set menu title
            TextView tvTitle = (TextView) menuLayout.getChildAt(1);
            tvTitle.setText(menu.title);

            // Set menu price
            TextView tvPrice = (TextView) menuLayout.getChildAt(2);
            // The price is always cleared and hidden, whatever the menu item holds.
            tvPrice.setText("");
            tvPrice.setVisibility(View.GONE);

            // Set menu is paid or not
            RelativeLayout iconLayout = (RelativeLayout) menuLayout.getChildAt(0);
            // Child 2 of the icon layout is the badge: it is shown when is_paid is 0 or less, and
            // hidden when is_paid is positive or the item has no model.
            View ivIsPaid = iconLayout.getChildAt(2);

            if (menu.model != null) {
                int isPaid = menu.model.is_paid;
                if (isPaid <= 0) {
                    ivIsPaid.setVisibility(View.VISIBLE);
                } else {
                    ivIsPaid.setVisibility(View.GONE);
                }
            } else {
                ivIsPaid.setVisibility(View.GONE);
            }

            // Touch
            final int finalI = i;
            menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openModelUnlockScreen(menu, finalI);
                }
            });
        }
    }

    /**
     * Checks run in order: a non-empty error shows an alert whose OK button only closes it, an
     * item without a model does nothing, and only then does the unlock screen open.
     */
    void openModelUnlockScreen(AppMenuItem menu, int index) {
        Log.i(TAG, "openModelUnlockScreen");

        if (!TextUtils.isEmpty(menu.error)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(R.string.alert)
                    .setMessage(menu.error)
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    })
                    .create()
                    .show();
            return;
        }

        // An item without a model has nothing to open.
        if (menu.model == null) {
            return;
        }

        // The first menu opens the free unlock
        if (index == 0) {
            Navigator.openModelUnlockScreen(this, "free", menu.model.id);
            return;
        }

        Navigator.openModelUnlockScreen(MainActivity.this, String.valueOf(menu.model.product_id), menu.model.id);
    }

    //Handle device token
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private boolean isReceiverRegistered;

    /**
     * Builds the one receiver used for both local broadcasts: a PUSH_NOTIFICATION action opens the
     * order named in it, and any other action, here "registrationComplete", only logs whether a
     * DEVICE_TOKEN extra came with it.
     */
    public void initGooglePlayService() {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Constants.PUSH_NOTIFICATION)) {
                    String pushType = intent.getStringExtra(Constants.PushNotification.TYPE);
                    int orderId = intent.getIntExtra(Constants.PushNotification.ORDER_ID, 0);
                    if (pushType != null && orderId != 0) {
                        Log.i(TAG, pushType);

                        if (pushType.equals(Constants.NEW_PUSH_NOTIFICATION)) {
                            handleNewPushNotification(orderId);
                        }
                    }
                } else {
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
                    String deviceToken = intent.getStringExtra(Constants.DEVICE_TOKEN);
                    Log.i(TAG, deviceToken == null ? "No device token received." : "Device token received.");
                }
            }
        };

        // Registering before startService means a "registrationComplete" broadcast sent after this
        // point can reach the receiver, since a local broadcast goes only to receivers registered
        // when it is sent.
        registerReceiver();

        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    private void handleNewPushNotification(int orderId) {
        Navigator.openOrderDetailScreenFromPush(this, orderId);
    }

    /**
     * Guarded by isReceiverRegistered, so "registrationComplete" is registered once until onPause
     * clears the flag; onResume then registers it again.
     */
    private void registerReceiver() {
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Returns true only for ConnectionResult.SUCCESS. Otherwise it shows the error dialog when the
     * user can resolve the problem, or finishes the activity when not, and returns false in both
     * cases, so no registration service starts.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.w(TAG, "onResume");
        // Paired with the unregister in onPause, so push broadcasts and the token result reach
        // this screen only while it is resumed.
        registerReceiver();
        // mRegistrationBroadcastReceiver already exists here, because init runs from onCreate
        // through setContentView before the first onResume.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(Constants.PUSH_NOTIFICATION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.w(TAG, "onPause");
        // unregisterReceiver removes every filter of this receiver, including
        // "registrationComplete", so the flag is cleared for onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
    }

    void btnImeiUnlockServiceClicked() {
        Navigator.openUnlockImeiService(this);
    }

    void btnFaqClicked() {
        Navigator.openFaqScreen(this);
    }

    /**
     * The external link opens only when turn_on_app_contact_us_link is exactly "yes" and
     * app_contact_us_link is non-empty; "no", "Yes", an empty link or a null setting all fall back
     * to the in-app contact screen. Being offline does not stop either path.
     */
    void llContactClicked() {
        checkConnection();

        if (!isPermission) {
            showToast(getString(R.string.txt_no_permission));
            return;
        }

        Util.isNetworkConnected(this);

        Setting setting = Util.getGlobalSetting();
        if (setting != null && !TextUtils.isEmpty(setting.turn_on_app_contact_us_link)
                && !TextUtils.isEmpty(setting.app_contact_us_link)
                && setting.turn_on_app_contact_us_link.equals("yes")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(setting.app_contact_us_link));
            startActivity(intent);

        } else {
            Navigator.openContactScreen(this);

        }
    }

    /**
     * Opens order status only with permission and a network connection; when offline,
     * checkConnection has already shown its toast and nothing opens.
     */
    void llOrderStatusClicked() {
        checkConnection();

        if (!isPermission) {
            showToast(getString(R.string.txt_no_permission));
            return;
        }

        if (Util.isNetworkConnected(this)) {
            Navigator.openOrderStatusScreen(this);
        }

    }

    void checkConnection() {
        if (!Util.isNetworkConnected(this)) {
            showToast(getString(R.string.errors_connection));
        }
    }

    @Override
    public void onResultPermission(boolean isAccepted) {
        this.isPermission = isAccepted;
        if (isPermission) {
            lbImei.setText(Util.getIMEI(this));
        }
    }

    /**
     * Settings are stored only when status is true and settings is non-null, so a failed reply
     * leaves any earlier global setting in place.
     */
    void getSetting() {
        showProgressDialog();

        api.getSetting(new RouteListener<SettingResponse>() {
            @Override
            public void onSuccess(SettingResponse response) {
                hideProgressDialog();

                if (response != null && response.status) {
                    setting = response.settings;
                    if (setting != null) {
                        Util.setGlobalSetting(setting);
                    }
                }
            }
        });
    }
}
