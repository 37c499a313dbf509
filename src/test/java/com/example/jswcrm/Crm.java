package com.example.jswcrm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.library.RippleView;
import com.android.volley.RequestQueue;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.base_library.token.MyToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** What the CRM tests share: a signed-in sales employee, fresh request queues, waiting for answers, ripple taps. */
final class Crm {
    private Crm() {
    }

    static void signIn() throws ReflectiveOperationException {
        server.BackendRule.signOut();
        Map<String, String> token = new HashMap<>();
        token.put("access_token", "tok-13800000002");
        MyToken.getInstance().setMapToken(token);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        server.BackendRule.await(done);
    }

    /** Waits until every request the screens sent has had its answer delivered (a page that shows nothing new once loaded). */
    static void settle() throws ReflectiveOperationException, InterruptedException {
        Field queue = SingleVolleyRequestQueue.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> due = (Set<?>) current.get(queue.get(SingleVolleyRequestQueue.getInstance(RuntimeEnvironment.getApplication())));
        await(() -> {
            synchronized (due) {
                return due.isEmpty();
            }
        });
    }

    /** Lays out a list so that its rows exist. */
    static RecyclerView rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** The rows the screen's own adapter holds (an XRecyclerView adds a refresh header and a footer). */
    static int count(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (list instanceof XRecyclerView) {
            try {
                Field inner = adapter.getClass().getDeclaredField("adapter");
                inner.setAccessible(true);
                adapter = (RecyclerView.Adapter<?>) inner.get(adapter);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return adapter.getItemCount();
    }

    /** Row i as the user sees it. */
    static View row(ViewGroup list, int i) {
        if (list instanceof RecyclerView) rows((RecyclerView) list);
        return list.getChildAt(i + (list instanceof XRecyclerView ? 1 : 0));
    }

    /** A finished ripple: what the user's tap on a RippleView ends in. */
    static void tap(View v) throws ReflectiveOperationException {
        com.example.lovec.vintners.ui.Screens.tap(v);
    }
}
