package server;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.alibaba.mobileim.YWAPI;
import com.android.volley.RequestQueue;
import com.baidu.location.LocationClient;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.OtherUserInformation;
import com.example.base_library.userInfo.UserInformation;
import com.example.data_library.MyLocation;
import com.example.data_library.staff.MyStaffinfo;
import com.example.data_library.staff.StaffInfo;
import com.example.lovec.vintners.tool.LocationHelper;
import com.frame.event.EventManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.rules.ExternalResource;

import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (stubs/server) once a JVM and resets what it keeps before each test;
 * each test also starts signed out, with fresh request queues. Robolectric loads test classes anew
 * for its sandbox, so the one server is reached through the system class loader.
 */
public class BackendRule extends ExternalResource {
    private Object server;

    @Override
    protected void before() throws Throwable {
        Class<?> c = ClassLoader.getSystemClassLoader().loadClass("server.BackendStandIn");
        server = c.getMethod("shared").invoke(null);
        c.getMethod("reset").invoke(server);
        signOut();
        // so do the app's open database helper and its DAOs, which would still point at the last test's files
        OpenHelperManager.setHelper(null);
        DaoManager.clearCache();
        // and the device's last location fix
        LocationClient.setLocation(null);
        MyLocation.getInstance().setMapLocation(null);
        Field helper = LocationHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    /**
     * Background work that a test started and did not wait for would post into the next test's start, before any
     * rule runs: let it finish while this test's app still stands, and drop the Volley answers still due.
     */
    @Override
    protected void after() {
        networkReachesNothing(false);
        try {
            settle();
        } catch (Exception late) {
            late.printStackTrace();
        }
        try {
            signOut();
            // The screens' event listeners would take the next test's events, and the IM kits would keep this test's
            // black list.
            Field listeners = EventManager.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((SparseArray<?>) listeners.get(EventManager.getInstance())).clear();
            for (String kits : new String[] {"kits", "cores"}) {
                Field field = YWAPI.class.getDeclaredField(kits);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** While cut, plain HTTP goes to a closed port and fails; HTTPS still reaches the stand-in. */
    public static void plainHttpReachesNothing(boolean cut) {
        System.setProperty("http.proxyPort", cut ? "9" : System.getProperty("standin.port"));
    }

    /** While cut, HTTPS as well as plain HTTP goes to a closed port and fails. */
    public static void networkReachesNothing(boolean cut) {
        plainHttpReachesNothing(cut);
        System.setProperty("https.proxyPort", cut ? "9" : System.getProperty("standin.port"));
    }

    /** Lets the screens' background work finish, for up to thirty seconds, then idles the main looper for what it posted. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor background = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        for (int i = 0; i < 3000 && (background.getActiveCount() > 0 || !background.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the request threads answer, for up to thirty seconds, until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    /** Seeded user n of stubs/server/data/users.json: 0 plain, 1 employee, 2 company founder. */
    public static JsonObject seededUser(int n) throws IOException {
        try (FileReader users = new FileReader("stubs/server/data/users.json")) {
            return JsonParser.parseReader(users).getAsJsonArray().get(n).getAsJsonObject();
        }
    }

    /** Signs seeded user n in as the cloud office reads it: the employee record and the bearer token. */
    public static JsonObject signInEmployee(int n) throws IOException {
        JsonObject user = seededUser(n);
        AuthorityBean.getInstance().setAuthority(new Gson().fromJson(user.get("employee"), Authority.class));
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", user.get("access_token").getAsString()));
        return user;
    }

    /** The signed-in user lives in singletons that outlast a test: clear them. */
    public static void signOut() throws ReflectiveOperationException {
        UserInformation.getInstance().setUserInformationContent(null);
        OtherUserInformation.getInstance().setUserInformationContent(null);
        AuthorityBean.getInstance().setAuthority(null);
        GetAuthenticationResult.getInstance().setAuthenticationResult(null);
        MyToken.getInstance().setMapToken(null);
        StaffInfo.getInstance().setInfoContent(null);
        MyStaffinfo.getInstance().setStaff(null);
        // A request whose answer was never delivered (its test ended first) would hold back the same request later
        // or reach the next test.
        Class<?> queue = com.example.base_library.httprequest.SingleVolleyRequestQueue.class;
        Field instance = queue.getDeclaredField("instance");
        instance.setAccessible(true);
        Object old = instance.get(null);
        if (old != null) {
            Field requests = queue.getDeclaredField("requestQueue");
            requests.setAccessible(true);
            // Cancelled requests are not delivered, even when their answer arrives after the test.
            ((RequestQueue) requests.get(old)).cancelAll(request -> true);
            ((RequestQueue) requests.get(old)).stop();
        }
        instance.set(null, null);
        // and the local broadcasts, whose manager would still hold the receivers of the last test's screens
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /** The requests the stand-in has seen since the test began, "METHOD host/path?query". */
    @SuppressWarnings("unchecked")
    public List<String> requests() throws ReflectiveOperationException {
        return (List<String>) server.getClass().getField("log").get(server);
    }
}
