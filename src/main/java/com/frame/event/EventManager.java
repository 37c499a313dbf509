/*
 * A single shared instance keeps one runner per event code and a list of listeners per code,
 * guarded by its own lock. pushEvent hands the event to a cached thread pool, where the code's
 * runner fills it in. The finished event is then posted to the main looper, and dispatch calls
 * each listener from a snapshot of the list. Listeners are read when the result is delivered, not
 * when the event is pushed.
 */
package com.frame.event;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each pushed event with the runner registered for its code on a background thread, then
 * hands it to that code's listeners on the main thread: runEnd when the runner marked it
 * successful, runEndError otherwise or when the runner threw.
 */
public class EventManager {

    private static final EventManager ourInstance = new EventManager();

    public static EventManager getInstance() {
        return ourInstance;
    }

    /**
     * With a cached pool, each pushed event starts at once on an idle or new thread, so several
     * events can run together and finish in any order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<EventRunner> runners = new SparseArray<>();
    private final SparseArray<List<EventListener>> listeners = new SparseArray<>();

    private EventManager() {
    }

    public synchronized void registEventRunner(int code, EventRunner runner) {
        // A second runner registered for the same code replaces the first.
        runners.put(code, runner);
    }

    public synchronized void registEventListener(int code, EventListener listener) {
        List<EventListener> list = listeners.get(code);
        if (list == null) {
            listeners.put(code, list = new ArrayList<>());
        }
        // Registering the same listener twice has no effect, so it is called once per event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregistEventListener(int code, EventListener listener) {
        List<EventListener> list = listeners.get(code);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void pushEvent(final Event event) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no runner registered, SparseArray.get returns null and this call
                    // throws. The catch then marks the event failed, so listeners get runEndError.
                    runner(event.getCode()).runEvent(event);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // A runner that threw after setting success still reports failure.
                    event.setIsSuccess(false);
                }
                // Posting to the main looper lets listeners update views. The post happens whether
                // the runner succeeded or threw.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(event);
                    }
                });
            }
        });
    }

    private synchronized EventRunner runner(int code) {
        return runners.get(code);
    }

    private void dispatch(Event event) {
        List<EventListener> list;
        synchronized (this) {
            List<EventListener> registered = listeners.get(event.getCode());
            // The list is copied under the lock, so listeners can unregister themselves during the
            // loop, and registrations from other threads do not change it while it is walked.
            list = registered == null ? new ArrayList<EventListener>() : new ArrayList<>(registered);
        }
        for (EventListener listener : list) {
            if (event.isSuccess()) {
                listener.runEnd(event);
            } else {
                listener.runEndError(event);
            }
        }
    }

    public interface EventRunner {
        /**
         * May block, since it runs off the main thread. Throwing any Throwable counts as failure.
         */
        void runEvent(Event event) throws Throwable;
    }

    public interface EventListener {
        void runEnd(Event event);

        void runEndError(Event event);
    }
}
