/*
 * Checks that EventManager hands a pushed Event to the runner registered for its code and reports
 * the outcome to listeners through runEnd or runEndError. The callbacks are delivered through the
 * main looper, so the tests poll while idling it. The listener writes each callback into seen, and
 * the assertions compare that log. Each test uses its own event code, so its registrations do not
 * catch the other test's events.
 */
package com.frame.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    /**
     * A log of listener callbacks in arrival order, one string per callback.
     */
    private final List<String> seen = new ArrayList<>();

    private final EventManager.EventListener listener = new EventManager.EventListener() {
        @Override
        public void runEnd(Event event) {
            // Return parameters are looked up by type, so "end done 7" comes out even though 7 was
            // added before "done".
            seen.add("end " + event.findReturnParam(String.class) + " " + event.findReturnParam(Integer.class));
        }

        @Override
        public void runEndError(Event event) {
            // On error the listener logs the first input parameter, which shows which push failed.
            seen.add("error " + event.getParams()[0]);
        }
    };

    /**
     * Sleeps 10 ms and idles the main looper until count callbacks have arrived, for at most 3000
     * rounds (about 30 s). Idling is what runs the delivery posted to the main thread.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 3000 && seen.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Event event(int code, Object param) {
        Event event = new Event(code);
        event.setParams(new Object[]{param});
        return event;
    }

    @Test
    public void runnerResultReachesListenersOnTheMainThread() throws Exception {
        EventManager manager = EventManager.getInstance();
        manager.registEventListener(101, listener);
        manager.registEventRunner(101, new EventManager.EventRunner() {
            @Override
            public void runEvent(Event event) {
                // Only the "ok" input adds results and sets success. For "bad" the success flag is
                // never set, and the listener gets runEndError.
                if ("ok".equals(event.getParams()[0])) {
                    event.addReturnParam(7);
                    event.addReturnParam("done");
                    event.setIsSuccess(true);
                }
            }
        });
        manager.pushEvent(event(101, "ok"));
        await(1);
        manager.pushEvent(event(101, "bad"));
        // Each push is awaited before the next one, so the log order is fixed: [end..., error...].
        await(2);
        assertEquals("[end done 7, error bad]", seen.toString());
    }

    @Test
    public void throwingRunnerGivesErrorAndUnregisteredListenerHearsNothing() throws Exception {
        EventManager manager = EventManager.getInstance();
        manager.registEventListener(102, listener);
        manager.registEventRunner(102, new EventManager.EventRunner() {
            @Override
            public void runEvent(Event event) throws Throwable {
                // The runner sets success and then throws. The listener still gets runEndError, so
                // the exception takes precedence over the flag.
                event.setIsSuccess(true);
                throw new IllegalStateException("boom");
            }
        });
        manager.pushEvent(event(102, "x"));
        await(1);
        assertEquals("[error x]", seen.toString());

        manager.unregistEventListener(102, listener);
        manager.pushEvent(event(102, "y"));
        // No callback is expected, so the test cannot poll for one. It waits a fixed 200 ms, idles
        // once, and then checks that the log did not grow.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, seen.size());
    }
}
