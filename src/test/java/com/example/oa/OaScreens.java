package com.example.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jswoa.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.Consumer;

/** Opens OA screens the way the app does (through UiHelper from a host screen) and drives them. */
public final class OaScreens {

    /** Runs the UiHelper call from a bare host and starts the screen it asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Consumer<AppCompatActivity> uiHelperCall) throws ClassNotFoundException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        uiHelperCall.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Taps the text as a user would: the tap lands on the nearest clickable view holding it. */
    public static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Starts the screen that activity asked for with startActivityForResult. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Hands the result child set back to the screen that started it. */
    public static void answer(Activity parent, Activity child) {
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Reads a document from the backend stand-in (through the JVM's proxy settings). */
    public static String read(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream(); java.util.Scanner s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** Idles the main looper while requests answer, until the screen shows every text; returns what it shows. */
    public static java.util.List<String> waitFor(Activity activity, String... texts) throws InterruptedException {
        java.util.List<String> shown = new ArrayList<>();
        for (int i = 0; i < 1500 && !shown.containsAll(java.util.Arrays.asList(texts)); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            shown.clear();
            collect(activity.getWindow().getDecorView(), shown);
            Thread.sleep(20);
        }
        return shown;
    }

    private static void collect(View view, java.util.List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    public static void clickRight(Activity activity) {
        activity.findViewById(R.id.tvRight).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Text of the latest toast, whether plain or shown through ToustHelper's own view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView custom = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.tvContent);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
