package com.example.lovec.vintners.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.ui.quotation_system.ActivityLocationCoordinates_;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import pub.devrel.easypermissions.EasyPermissions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the screen tests: a signed-in user, a tap on a RippleView, waiting for what a screen shows. */
public final class Screens {
    private Screens() {
    }

    public static void signIn(String user) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", "tok-" + user);
        MyApplication.getInstance().setMapToken(map);
        new Token_(MyApplication.getInstance()).edit().accessToken().put("tok-" + user).apply();
        UserInformationContent me = new com.google.gson.Gson().fromJson("{\"username\":\"" + user + "\"}", UserInformationContent.class);
        UserInformation.getInstance().setUserInformationContent(me);
    }

    /** Idles the main looper while the request threads answer, until the screen shows every text. */
    public static List<String> waitFor(Activity activity, String... texts) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shown.clear();
            collect(activity.getWindow().getDecorView(), shown);
            if (shown.containsAll(Arrays.asList(texts))) break;
            Thread.sleep(50);
        }
        return shown;
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The place picker that the screen has just opened for a result, given a street and confirmed. */
    public static void pickPlace(Activity screen, String street) {
        Intent place = shadowOf(screen).getNextStartedActivityForResult().intent;
        ActivityLocationCoordinates_ picker = Robolectric.buildActivity(ActivityLocationCoordinates_.class, place).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) picker.findViewById(R.id.location_coordinates_address)).setText(street);
        picker.findViewById(R.id.location_coordinates_ok).performClick();
        shadowOf(screen).receiveResult(place, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** A small PNG picture in a new file, as the camera or the album leaves one. */
    public static File png(String name) throws IOException {
        return png(File.createTempFile(name, ".png"), 8);
    }

    /** A PNG picture of the given width written into file. */
    public static File png(File file, int width) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the photo picker hands a screen when the user has picked that picture. */
    public static TResult picked(File photo) {
        TImage image = new TImage(photo.getPath());
        image.setCompressPath(photo.getPath());
        return TResult.of(new ArrayList<>(Collections.singletonList(image)));
    }

    /** The end of a RippleView's ripple, which runs its listener (Robolectric draws no animation). */
    public static void ripple(View view) throws ReflectiveOperationException {
        Field f = RippleView.class.getDeclaredField("onCompletionListener");
        f.setAccessible(true);
        ((RippleView.OnRippleCompleteListener) f.get(view)).onComplete((RippleView) view);
    }

    /** A finished ripple, then what it posted. */
    public static void tap(View view) throws ReflectiveOperationException {
        ripple(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the row showing text in the list with this id (rows that a touch listener reads), holding it for the given time. */
    public static void touch(Activity activity, int listId, String text, long holdMillis) {
        View row = find(activity.getWindow().getDecorView(), text);
        View list = activity.findViewById(listId);
        int[] r = new int[2], l = new int[2];
        row.getLocationOnScreen(r);
        list.getLocationOnScreen(l);
        float x = r[0] - l[0] + row.getWidth() / 2f, y = r[1] - l[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A tap lifts at once: idling would draw frames, each of which moves the clock on, up to a long press.
        if (holdMillis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first shown view holding exactly this text. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that shows this text. */
    public static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The row of a ListView that shows this text. */
    public static View listRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof android.widget.ListView)) view = (View) view.getParent();
        return view;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Runs task, which asks for CALL_PHONE, lets the user allow it, and counts the calls that the screen then starts. */
    public static int callsOnceAllowed(Activity host, EasyPermissions.PermissionCallbacks screen, int requestCode, Runnable task) {
        task.run();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        int calls = 0;
        for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(started.getAction())) calls++;
        }
        return calls;
    }
}
