package com.lorvivik.connexoon_window_rts.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the stand-in server on 127.0.0.1 as the selected server (and weather service), then the Application and the LAUNCHER
 * activity as Android does, follows the activities it starts until one stays, prints that screen's views
 * and saves it to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StandInServer server = StandInServer.withDefaultSetup("user@example.com", "secret");
        // Port 0 is passed, and the URL is built from server.port() only after start.
        server.start(0);
        try {
            String url = "http://127.0.0.1:" + server.port();
            System.out.println("stand-in server: " + url + " (user user@example.com, password secret)");
            // Both addresses are stored before the first activity is built; only the weather
            // address gets a trailing slash.
            LocalPreferenceManager.getInstance().setSelectedServer(url);
            LocalPreferenceManager.getInstance().setWeatherServer(url + "/");

            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            // The loop ends when an activity starts nothing, which leaves activity as the last one
            // built. For example, a launcher that starts a login screen, which starts nothing,
            // ends on the login screen.
            while (intent != null) {
                System.out.println("activity: " + intent.getComponent().getClassName());
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                intent = nextStarted(activity);
            }
            View root = activity.getWindow().getDecorView();
            print(root, "");
            File dir = new File("target/screenshots");
            dir.mkdirs();
            File png = new File(dir, activity.getClass().getSimpleName() + ".png");
            // The bitmap takes the decor view's laid-out size, and the qualifiers give a screen of
            // 720 by 1280 pixels at density 2. Native graphics mode is what makes draw put real
            // pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper up to 5 s for the activity to start another one. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Polls every 20 ms for up to 5000 ms, about 250 passes. The sleeps give background work
        // time to post to the main looper before the next idle.
        for (long end = System.currentTimeMillis() + 5_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the shadow's queue, so each intent is
            // returned once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    private static void print(View view, String indent) {
        // A GONE or INVISIBLE view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                // an id made at run time
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append(" \"").append(text.getText()).append('"');
            if (text.getText().length() == 0 && text.getHint() != null) line.append(" hint \"").append(text.getHint()).append('"');
        }
        // A line reads, for instance, android.widget.TextView #title "Hi" [200x48], with two more
        // leading spaces for each level of nesting.
        line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
