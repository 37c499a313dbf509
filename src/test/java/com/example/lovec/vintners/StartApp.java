/*
 * Performs one start of the app the way a launcher would and reports where it ends up. It builds
 * the LAUNCHER activity and runs by hand each service that activity queued. It then pumps the main
 * looper while background answers come in, and moves the clock forward so the countdown can end.
 * Next it builds each activity that the current screen started, in turn, clicking through the
 * guide, until the latest screen starts nothing. Finally it prints the visible texts of that
 * screen and renders its window to a PNG, which needs native graphics mode to produce real pixels.
 */
package com.example.lovec.vintners;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.ui.ActivityLoding_;
import com.example.lovec.vintners.ui.GuideView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the LAUNCHER activity under Robolectric with the backend stand-in up,
 * follows the splash to the home screen, prints the screen's visible texts and writes target/start.png.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void start() throws Exception {
        // MAIN with the LAUNCHER category matches the intent a home screen sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(ActivityLoding_.class, launcher).setup().get();
        Intent service;
        // Robolectric records started services rather than running them, so each queued intent is
        // popped, resolved to its class by name and run through create and onStartCommand.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
        // Unlike the conditional wait in StartTest, this waits a fixed 100 × 20 ms, about 2 s of
        // real time, idling the main looper on each pass so results posted from background threads
        // run.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Moving the looper clock 6 s forward runs delayed posts that fall due in that span, such
        // as the end of the countdown and the start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Each pass builds the activity the previous screen started, using its intent. The loop
        // stops once the newest screen has started nothing, so screen is left as the last one.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            if (screen instanceof GuideView) {
                screen.findViewById(R.id.guide_enter).performClick();
            }
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(root);
        // createBitmap rejects a zero width or height, so this relies on the decor view having
        // been laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property start.png overrides the output path. FileOutputStream does not
        // create missing directories, so the parent directory must already exist.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and skips any view that is not shown. isShown() also checks the
     * view's ancestors, so hidden subtrees print nothing. Buttons and other TextView subclasses
     * with text are printed as well.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
