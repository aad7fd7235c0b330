/*
 * Robolectric tests of the home screen. Every test builds a MainActivity_ through start(), lets
 * its server requests answer, then inspects views, toasts, dialogs and started intents through
 * Robolectric shadows. setUp resets the state every test relies on: no cached Setting, the server
 * serving settings plus menu data, and the phone permission granted. Answers come from other
 * threads and are posted to the main looper, so tests poll with StubServer.waitFor, which idles
 * that looper, rather than asserting right after start.
 */
package com.bradatia.android.bradatia;

import static com.bradatia.android.bradatia.StubServer.loading;
import static com.bradatia.android.bradatia.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatia.android.bradatia.activities.ContactActivity;
import com.bradatia.android.bradatia.activities.FaqActivity;
import com.bradatia.android.bradatia.activities.ModelUnlockActivity;
import com.bradatia.android.bradatia.activities.OrderStatusActivity;
import com.bradatia.android.bradatia.activities.UnlockImeiServiceActivity;
import com.bradatia.android.bradatia.model.response.product.Setting;
import com.bradatia.android.bradatia.utils.Navigator;
import com.bradatia.android.bradatia.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A properties line whose settings value the server wraps into the setting answer; the contact
     * link is switched on here.
     */
    static final String SETTINGS = "settings={\"turn_on_app_contact_us_link\":\"yes\",\"app_contact_us_link\":\"https://example.com/contact\"}\n";
    /**
     * Menu data keyed by app id 4, the id the server reads from the app_id query. M0 (free) and M1
     * (paid) carry models, M3 carries an error, the rest carry neither, and M8 is a ninth entry.
     * The trailing backslashes join the text-block lines, so the menus value stays on one
     * properties line.
     */
    static final String APP = """
            4.app={"title":"Unlocker"}
            4.menus=[{"title":"M0","model":{"id":10,"product_id":20,"is_paid":0}},\
            {"title":"M1","model":{"id":11,"product_id":21,"is_paid":1}},{"title":"M2"},\
            {"title":"M3","error":"Sold out"},{"title":"M4"},{"title":"M5"},{"title":"M6"},{"title":"M7"},{"title":"M8"}]
            """;

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Setting is static in Util, so clearing it stops one test's loaded value from leaking
        // into the next.
        Util.setGlobalSetting(null);
        // Writes the data file; a server that is already running rereads it on each request, so
        // the new data applies at once.
        StubServer.serve(SETTINGS + APP);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    static MainActivity_ start() {
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    static String opened(Activity activity) {
        // Pops the next started intent, so each call consumes one; the result is null when nothing
        // new was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static LinearLayout slot(MainActivity activity, int i) {
        // Rows of three slots start at child 2 of appMenuLayout; index 4 gives row child 4 / 3 + 2
        // = 3 and column 4 % 3 = 1.
        return (LinearLayout) ((ViewGroup) activity.appMenuLayout.getChildAt(i / 3 + 2)).getChildAt(i % 3);
    }

    @Test
    public void startBindsViewsAndRunsInit() {
        MainActivity_ activity = start();
        assertNotNull(activity.lbImei);
        assertSame(activity.findViewById(R.id.app_menus), activity.appMenuLayout);
        for (int id : new int[]{R.id.btnImeiUnlockService, R.id.btnFaq, R.id.llContact, R.id.llOrderStatus}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void imeiShowsWhenPermittedAndRefusalBlocksContactAndOrderStatus() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", start().lbImei.getText().toString());

        // Denied before the second start, so setPermission really issues a request for the shadow
        // to record.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity_ activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The test delivers the answer itself and reuses the recorded request code, so
        // BaseActivity accepts it as the phone permission result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Drops intents started during creation, so opened() sees only what the taps start.
        shadowOf(activity).clearNextStartedActivities();
        for (int id : new int[]{R.id.llContact, R.id.llOrderStatus}) {
            activity.findViewById(id).performClick();
            assertEquals(app.getString(R.string.txt_no_permission), ShadowToast.getTextOfLatestToast());
            assertNull(opened(activity));
        }
    }

    @Test
    public void withoutNetworkStartWarnsAndOrderStatusOpensNothing() {
        // A null active network makes Util.isNetworkConnected return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity_ activity = start();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.errors_connection)));
        activity.findViewById(R.id.llOrderStatus).performClick();
        assertNull(opened(activity));
    }

    /**
     * Passes if any dialog other than a ProgressDialog is still showing; the progress dialog is
     * left out because it also shows while loading.
     */
    @Test
    public void withoutPlayServicesTheirErrorDialogShows() {
        start();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> !(d instanceof ProgressDialog) && d.isShowing()));
    }

    /**
     * From an activity, startForResult keeps request code 7; from the Application, the start is
     * recorded on the application's shadow instead.
     */
    @Test
    public void intentBuilderStartsHomeScreen() {
        MainActivity_ activity = start();
        MainActivity_.intent(activity).startForResult(7);
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        MainActivity_.intent(app).startForResult(7);
        assertEquals(MainActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The second start serves data without settings, so /setting answers with status false, and
     * the cached Setting must stay the very same object.
     */
    @Test
    public void settingsLoadBehindProgressDialogAndFailedAnswerKeepsThem() throws Exception {
        start();
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
        // loading() turns false once no ProgressDialog is showing, which the test takes as the end
        // of the settings request.
        waitFor(() -> !loading());
        Setting setting = Util.getGlobalSetting();
        assertEquals("https://example.com/contact", setting.app_contact_us_link);

        StubServer.serve(APP);
        start();
        waitFor(() -> !loading());
        assertSame(setting, Util.getGlobalSetting());
    }

    /**
     * For slots 0 to 7, the label is the menu title and child 2 is hidden; the view at child 2 of
     * child 0 shows only for M0, the one model with is_paid 0.
     */
    @Test
    public void menuFillsEightSlots() throws Exception {
        MainActivity_ activity = start();
        waitFor(() -> activity.menus != null);
        assertEquals("Unlocker", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        for (int i = 0; i < 8; i++) {
            LinearLayout slot = slot(activity, i);
            assertEquals("M" + i, ((TextView) slot.getChildAt(1)).getText().toString());
            assertEquals(View.GONE, slot.getChildAt(2).getVisibility());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, ((ViewGroup) slot.getChildAt(0)).getChildAt(2).getVisibility());
        }
    }

    /**
     * First the data has no app, so the server's "Unknown app 4" message is toasted. Then, with
     * the server stopped, the request fails, the listener gets null and the generic text is
     * toasted. A later getAppMenus call against a restarted server must still fill menus.
     */
    @Test
    public void menuFailuresToastAndALaterCallAsksAgain() throws Exception {
        StubServer.serve(SETTINGS);
        start();
        waitFor(() -> "Unknown app 4".equals(ShadowToast.getTextOfLatestToast()));

        // The connection is then refused, and RestAPI passes null to the listener.
        StubServer.stop();
        MainActivity_ activity = start();
        waitFor(() -> app.getString(R.string.something_was_wrong).equals(ShadowToast.getTextOfLatestToast()));
        StubServer.serve(SETTINGS + APP);
        activity.getAppMenus();
        waitFor(() -> activity.menus != null);
    }

    /**
     * Slot 3 alerts its error, and slot 2, with neither model nor error, opens nothing; slots 0
     * and 1 open model unlock with product id "free" or "21" and model id 10 + i.
     */
    @Test
    public void tappingSlotsOpensModelUnlockOrAlertsTheError() throws Exception {
        MainActivity_ activity = start();
        waitFor(() -> activity.menus != null);
        slot(activity, 3).performClick();
        // android.R.id.message is the message view of a standard AlertDialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Sold out", message.getText().toString());
        assertNull(opened(activity));
        slot(activity, 2).performClick();
        assertNull(opened(activity));

        String[] productIds = {"free", "21"};
        for (int i = 0; i < 2; i++) {
            slot(activity, i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ModelUnlockActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(productIds[i], intent.getStringExtra(Navigator.PRODUCT_ID));
            assertEquals(10 + i, intent.getIntExtra(Navigator.MODEL_ID, 0));
        }
    }

    /**
     * The link opens only while the switch reads "yes" and the link is non-empty; "no", an empty
     * link or no cached Setting each fall back to ContactActivity. The cached object is edited in
     * place, so nothing needs reloading.
     */
    @Test
    public void contactOpensTheLinkOnlyWhenTurnedOn() throws Exception {
        MainActivity_ activity = start();
        waitFor(() -> !loading());
        activity.findViewById(R.id.llContact).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/contact", intent.getDataString());

        Setting setting = Util.getGlobalSetting();
        setting.turn_on_app_contact_us_link = "no";
        activity.findViewById(R.id.llContact).performClick();
        assertEquals(ContactActivity.class.getName(), opened(activity));
        setting.turn_on_app_contact_us_link = "yes";
        setting.app_contact_us_link = "";
        activity.findViewById(R.id.llContact).performClick();
        assertEquals(ContactActivity.class.getName(), opened(activity));
        Util.setGlobalSetting(null);
        activity.findViewById(R.id.llContact).performClick();
        assertEquals(ContactActivity.class.getName(), opened(activity));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity_ activity = start();
        activity.findViewById(R.id.btnFaq).performClick();
        assertEquals(FaqActivity.class.getName(), opened(activity));
        activity.findViewById(R.id.btnImeiUnlockService).performClick();
        assertEquals(UnlockImeiServiceActivity.class.getName(), opened(activity));
        activity.findViewById(R.id.llOrderStatus).performClick();
        assertEquals(OrderStatusActivity.class.getName(), opened(activity));
    }
}
