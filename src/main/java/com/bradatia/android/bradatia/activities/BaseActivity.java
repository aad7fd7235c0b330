/*
 * Superclass for the screens. Subclasses get the protected service fields and call setPermission,
 * which either answers at once or keeps the listener until Android hands the result to
 * onRequestPermissionsResult. The progress dialog is built on first use and reused by later show
 * and hide calls on the same activity.
 */
package com.bradatia.android.bradatia.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bradatia.android.bradatia.data.SharedPrefs;
import com.bradatia.android.bradatia.route.PaymentAPI;
import com.bradatia.android.bradatia.route.RestAPI;

/**
 * Base of the app's screens: the injected services, the phone permission, a progress dialog and
 * toasts.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Request code that tags the READ_PHONE_STATE request, so onRequestPermissionsResult can tell
     * its answer from other requests.
     */
    private static final int REQUEST_PHONE_STATE = 1;

    protected SharedPrefs sharedPreferences;
    protected RestAPI api;
    protected PaymentAPI paymentAPI;

    /**
     * Set only while a request is pending; a second setPermission call before the answer replaces
     * it, so only the latest listener hears back.
     */
    private PermissionListener permissionListener;
    private ProgressDialog progressDialog;

    public interface PermissionListener {
        void onResultPermission(boolean isAccepted);
    }

    /**
     * Asks for the phone permission and reports the answer to the listener, at once when it is
     * already granted.
     */
    public void setPermission(PermissionListener listener) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            listener.onResultPermission(true);
            return;
        }
        permissionListener = listener;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PHONE_STATE && permissionListener != null) {
            // An empty grantResults array, as when the request is interrupted, counts as refused.
            permissionListener.onResultPermission(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so the back key cannot dismiss it; only hideProgressDialog closes
            // it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
