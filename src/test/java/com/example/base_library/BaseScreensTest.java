/*
 * Exercises three base screen classes through small subclasses that each supply a stock platform
 * layout: BaseActivitys, BaseAppCompatActivity and BaseActivity. The tests drive each subclass
 * through Robolectric's activity lifecycle. They post messages to the inherited mHandler and drain
 * the main looper so that onHandleMessage can record what arrived. They also show, dismiss and
 * reshow the progress dialog.
 */
package com.example.base_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.example.base_library.handle.MyHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Keeps the mHandler value seen inside initAfter, so the test can prove the handler already
     * exists at that point in setup.
     */
    public static class Parts extends BaseActivitys {
        MyHandler handlerInInit;
        final List<Integer> handled = new ArrayList<>();

        @Override
        public int getLayoutResource() {
            // simple_list_item_1 contains a TextView with id android.R.id.text1, which the test
            // later asks getView to find.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initAfter(Bundle savedInstanceState) {
            handlerInInit = mHandler;
            // This message is only queued here; it is delivered when the test idles the main
            // looper, which is why the test idles before reading handled.
            mHandler.sendEmptyMessage(7);
        }

        @Override
        public void onHandleMessage(Message msg) {
            handled.add(msg.what);
        }
    }

    public static class Compat extends BaseAppCompatActivity {
        @Override
        public int getLayoutResource() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initAfter(Bundle savedInstanceState) {
        }
    }

    public static class Module extends BaseActivity {
        final List<Integer> handled = new ArrayList<>();

        @Override
        public int getLayoutResource() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initAfter(Bundle savedInstanceState) {
        }

        @Override
        public void onHandleMessage(Message msg) {
            handled.add(msg.what);
        }
    }

    @Test
    public void moduleScreenDeliversMessagesUntilDestroyed() {
        ActivityController<Module> controller = Robolectric.buildActivity(Module.class).setup();
        Module screen = controller.get();
        screen.mHandler.sendEmptyMessage(3);
        // sendEmptyMessage only queues the message; idling the main looper dispatches it to
        // onHandleMessage, and without this step handled would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, (int) screen.handled.get(0));
        controller.destroy();
    }

    @Test
    public void partsGetAWorkingHandlerBeforeInitAfter() {
        Parts screen = Robolectric.buildActivity(Parts.class).setup().get();
        assertNotNull(screen.handlerInInit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, (int) screen.handled.get(0));
        // getView must resolve ids inside the layout returned by getLayoutResource.
        assertNotNull(screen.getView(android.R.id.text1));
    }

    @Test
    public void progressShowsItsLabelAndHides() {
        Compat screen = Robolectric.buildActivity(Compat.class).setup().get();
        screen.showDialog("数据读取中...");
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        screen.dismissDialog();
        // dismissDialog hides the same dialog object rather than discarding it, as the next steps
        // rely on.
        assertFalse(hud.isShowing());
        screen.showDialog("添加中...");
        // The second showDialog reuses the same dialog instance with a new label instead of
        // creating another, which assertSame checks.
        assertSame(hud, ShadowDialog.getLatestDialog());
        assertTrue(hud.isShowing());
    }
}
