/*
 * The class drives one full cold start. It shares one server across the class: startServer runs
 * before the app is started and sets the domain property, and stopServer shuts the server down.
 * start then replays each screen step in order. The output is printed text plus a PNG of
 * MainActivity's decor view.
 */
package com.dalvario.piece;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvario.TestSupport;
import com.dalvario.piecemain.R;
import com.dalvario.piecemain.ui.main.MainActivity;
import com.dalvario.piecemain.ui.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.PieceServer;

/**
 * Starts the app under Robolectric as a user does on a first launch (README "Start"):
 * mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 * The stand-in server runs first and the app is pointed at it; then the manifest's Application and
 * launcher activity run: permission dialog, "下一步", permissions granted, the 3-second countdown,
 * MainActivity. Writes target/start.png and prints the screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    /**
     * Static so the class-level hooks and the test use the same instance.
     */
    private static PieceServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // before the Application starts, so it registers the "piece" domain on this server
        server = new PieceServer(0, new File("stubs/server"));
        System.setProperty("piece.domain", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server started in startServer once every test in the class has finished.
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, not a hard-coded name. The cast fails
        // if the launcher is no longer a SplashActivity.
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Application: " + app.getClass().getName() + ", launcher: " + splash.getClass().getName());

        // setup() has already run the splash's creation, so the newest dialog is the one it
        // showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
        // Pressing the button is what makes the splash ask for permissions. The step below reads
        // that request.
        dialog.findViewById(R.id.tvNext).performClick();

        // the system's permission prompt, answered "allow" for both
        ShadowActivity shadow = shadowOf(splash);
        // Robolectric records the request, and the answer must be sent back as an activity result
        // carrying the same names.
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        System.out.println("permissions asked: " + String.join(", ", asked));
        // Only these two permissions are granted in the app's shadow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A fresh int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[asked.length];
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));

        // the countdown runs in real time
        TestSupport.idleUntil(splash::isFinishing);
        // The splash's navigation only records an intent. The test must build MainActivity from
        // it, so the extras the splash set reach it.
        Intent next = shadow.getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // let the tab's first data load come back
        long end = System.currentTimeMillis() + 2000;
        // The loop is timed by the wall clock, not the looper. It flushes the main looper every 20
        // ms for two seconds, so callbacks that background work posts there get run.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("start-up reports received by the server: " + server.getStartUpReports().size());

        View root = main.getWindow().getDecorView();
        // The size follows the configured qualifiers, 360x640dp at xhdpi, which is 720x1280 px.
        // Native graphics mode is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(main.getClass().getSimpleName() + " -> target/start.png");
        System.out.println("visible texts: " + texts(root, new StringBuilder()));
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A depth-first walk. Non-empty texts are joined in tree order with " | ", and no
            // separator comes before the first.
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
