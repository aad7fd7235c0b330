/*
 * Runs as a single Robolectric test. It brings up the server on a data file, grants the phone
 * permission, sets an IMEI, launches whichever activity the manifest names as launcher, waits for
 * the menus, then reports the title, up to eight menu labels and the IMEI before rendering the
 * window. Native graphics and the fixed 360x640 dp xhdpi qualifiers let the picture be drawn with
 * real pixels at a known size.
 */
package com.bradatia.android.bradatia;

import static com.bradatia.android.bradatia.StubServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;

/**
 * The start (not a test; see README): the stand-in server from stubs/, then the home screen as a
 * phone's launcher opens it. Prints what it shows and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Calls start rather than serve, so the file is used directly; a server that is already
        // listening keeps its own data.
        StubServer.start(Path.of("stubs/app-data.properties"));
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: the user allows the phone permission, and the device has an IMEI.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        // Resolves the launcher from the manifest instead of naming a class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast requires the launcher to be MainActivity or a subclass of it.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        waitFor(() -> activity.menus != null);

        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText());
        for (int i = 0; i < Math.min(8, activity.menus.size()); i++) {
            System.out.println("Menu " + i + ": " + ((TextView) MainActivityTest.slot(activity, i).getChildAt(1)).getText());
        }
        System.out.println("IMEI: " + activity.lbImei.getText());

        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/home.png");
    }
}
