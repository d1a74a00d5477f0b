package pl.calvivio.taxi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.TaxiBackend;
import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.DataCache;

/**
 * Base of every test: the phone (Play services installed, the stand-in backend on this machine as
 * the app's API address) and, after each test, a clean process (bus, caches, API client).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {

    /** Started once per class loader, which Robolectric shares among all tests of one config. */
    protected static final TaxiBackend backend = TaxiBackend.start(0);

    static {
        // The phone reaches only this machine: calls of libraries to their makers' servers (the
        // Firebase installation that a push token needs) fail at once instead of going out.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                boolean local = "127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost());
                return List.of(local ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    protected Application app;
    private final List<Object> events = new ArrayList<>();
    /** API calls sent whose reply has not been handled on the main looper yet. */
    private final AtomicInteger callsInFlight = new AtomicInteger();

    @Before
    public void setUpPhone() throws Exception {
        System.setProperty("calvivio.api.endpoint", backend.url());
        newApiClient();
        app = RuntimeEnvironment.getApplication();
        // Play Store and Play services as a phone has them: signed with Google's release key.
        Field certs = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        certs.setAccessible(true);
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
        for (String name : new String[]{"com.android.vending", "com.google.android.gms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 240000000;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Picasso's start-up provider, which the phone runs and Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void resetProcess() throws Exception {
        // A reply still on its way would reach the next test's screens through the main looper.
        awaitCallsInFlight();
        // A new default bus drops every subscriber and sticky event; the API client is rebuilt
        // with the endpoint setting of the next test.
        clearStatic(EventBus.class, "defaultInstance");
        clearStatic(ApiClient.class, "service");
        DataCache.resetInstance();
        // The default Picasso keeps threads and cannot be shut down while it is the default.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        singleton.set(null, null);
        if (picasso != null) {
            picasso.shutdown();
        }
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        field(owner, name).set(null, null);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Gives the app a new API client, built as ApiClient builds it (on first use, for the endpoint
     * set then), whose calls count as in flight from their sending until their reply has been handled.
     */
    protected void newApiClient() throws Exception {
        Field service = field(ApiClient.class, "service");
        Method create = ApiClient.class.getDeclaredMethod("createService");
        create.setAccessible(true);
        Object[] built = new Object[1];
        service.set(null, java.lang.reflect.Proxy.newProxyInstance(service.getType().getClassLoader(), new Class<?>[]{service.getType()}, (proxy, method, args) -> {
            synchronized (built) {
                if (built[0] == null) {
                    built[0] = create.invoke(null);
                    // Retrofit sends a call on its HTTP executor and hands the reply to its callback executor.
                    Object handler = java.lang.reflect.Proxy.getInvocationHandler(built[0]);
                    Object retrofit = field(handler.getClass(), "this$0").get(handler);
                    Field send = field(retrofit.getClass(), "httpExecutor"), reply = field(retrofit.getClass(), "callbackExecutor");
                    Executor http = (Executor) send.get(retrofit), main = (Executor) reply.get(retrofit);
                    send.set(retrofit, (Executor) call -> {
                        callsInFlight.incrementAndGet();
                        http.execute(call);
                    });
                    reply.set(retrofit, (Executor) handle -> main.execute(() -> {
                        try {
                            handle.run();
                        } finally {
                            callsInFlight.decrementAndGet();
                        }
                    }));
                }
            }
            method.setAccessible(true);
            try {
                return method.invoke(built[0], args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }

    /** Runs the main looper until every API call sent so far has had its reply handled. */
    protected void awaitCallsInFlight() {
        waitUntil(() -> callsInFlight.get() == 0);
    }

    /** Runs the main looper (where replies are delivered) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger's tap at the middle of the view, dispatched through its window. */
    protected static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From now on every event posted on the bus is kept for awaitEvent. */
    protected void recordEvents() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onAnyEvent(Object event) {
        events.add(event);
    }

    /** Waits for the next recorded event of this type and takes it. */
    protected <T> T awaitEvent(Class<T> type) {
        waitUntil(() -> events.stream().anyMatch(type::isInstance));
        Object event = events.stream().filter(type::isInstance).findFirst().get();
        events.remove(event);
        return type.cast(event);
    }
}
