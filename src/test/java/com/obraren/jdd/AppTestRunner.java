/*
 * Customizes Robolectric's runner in two places: the class-loader configuration and the per-test
 * hooks. The static block lists every class name in the ObjectBox jar once per JVM, and
 * createClassLoaderConfig keeps those classes out of instrumentation. beforeTest calls the
 * sandbox's own copy of this class by reflection, so the statics it touches belong to the
 * sandboxed ARouter, JddApi and SDK classes: registerRoutes runs before the Application exists and
 * resetStatics after it. afterTest drains the HTTP pool before the sandbox is reset. Tests that
 * already run inside the sandbox also call the public statics directly.
 */
package com.obraren.jdd;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.obraren.jdd.http.JddApi;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import static org.junit.Assume.assumeTrue;

/**
 * The one Robolectric runner of the project, for every test and for the start.
 * <ul>
 * <li>It keeps objectbox-java's classes out of Robolectric's class loader: ObjectBox's JNI
 * library binds to one class loader per JVM.</li>
 * <li>It registers ARouter's generated route classes before the app's AppContext calls
 * ARouter.init, which is what the arouter-register Gradle plugin does in a real build (under
 * Robolectric there is no dex for ARouter to scan).</li>
 * </ul>
 */
public class AppTestRunner extends RobolectricTestRunner {
    /**
     * The package whose generated classes routeClasses collects.
     */
    private static final String ROUTES_PKG = "com.alibaba.android.arouter.routes";

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from Robolectric's own configuration, so its defaults stay and only the
        // exclusions are added.
        InstrumentationConfiguration.Builder builder =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // objectbox-java's classes, not io.objectbox.android's: AndroidScheduler is a Handler on
        // the main looper, so it must be Robolectric's like any Android code
        for (String name : OBJECTBOX_CLASSES) {
            builder.doNotAcquireClass(name);
        }
        return builder.build();
    }

    /** The classes of the jar that holds io.objectbox.BoxStore. */
    private static final Set<String> OBJECTBOX_CLASSES = new TreeSet<>();

    static {
        // The jar is found through BoxStore's code source. If that location cannot be opened as a
        // jar, class initialization fails and no test under this runner can start.
        try (JarFile jar = new JarFile(new File(io.objectbox.BoxStore.class.getProtectionDomain().getCodeSource()
                .getLocation().toURI()))) {
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                String n = e.nextElement().getName();
                if (n.endsWith(".class")) {
                    // Entry names become class names. For example, io/objectbox/BoxStore.class
                    // loses its six-character suffix and its slashes become dots, giving
                    // io.objectbox.BoxStore; nested classes keep their $.
                    OBJECTBOX_CLASSES.add(n.substring(0, n.length() - 6).replace('/', '.'));
                }
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Kept from beforeTest because afterTest receives no sandbox.
     */
    private Sandbox sandbox;

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        this.sandbox = sandbox;
        // inside the sandbox, before the Application is created and calls ARouter.init
        Class<?> inSandbox = sandbox.bootstrappedClass(AppTestRunner.class);
        // Invoked on the sandbox's copy of this class, so the LogisticsCenter it registers with is
        // the sandboxed one, not the outer loader's.
        inSandbox.getMethod("registerRoutes").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // Runs after super.beforeTest, once the Application exists, because it stores that
        // Application into ARouter.
        inSandbox.getMethod("resetStatics").invoke(null);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // Must come before super.afterTest resets the sandbox. Any reflection failure is
            // rethrown, so the test errors out.
            sandbox.bootstrappedClass(AppTestRunner.class).getMethod("awaitRequests").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    /**
     * Waits until the app's requests still under way have posted their answers to the main looper,
     * which is reset after the test: an answer must not run in the next test.
     */
    public static void awaitRequests() throws Exception {
        Field queue = JddApi.class.getDeclaredField("requestQueue");
        Field executor = RequestQueue.class.getDeclaredField("executor");
        queue.setAccessible(true);
        executor.setAccessible(true);
        // The executor behind the JddApi singleton's queue, reached through two private fields.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(queue.get(JddApi.getInst()));
        long end = System.currentTimeMillis() + 15000;
        // The wait ends once the completed count catches up with the submitted count. After 15 s
        // it returns without error either way.
        while (pool.getCompletedTaskCount() < pool.getTaskCount() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** Static state one test leaves behind that a fresh start of the app would not have. */
    public static void resetStatics() throws Exception {
        // ARouter keeps the Application of its first init in the sandbox
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // a ButterKnife click disables clicks until a post to the main looper, which a test may leave unrun
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // the SDK keeps the device id it took first; a fresh install takes the device's again
        Field device = Class.forName("com.obraren.sceneadsdk.util.network.NetworkUtils2").getDeclaredField("deviceId");
        device.setAccessible(true);
        // newDevice calls this method just before getDeviceId and relies on the field being null
        // at that point.
        device.set(null, null);
    }

    /**
     * ObjectBox's JVM native for Linux is served for x86_64 only: a test that opens the store is
     * skipped, not failed, where the machine has no native for its arch.
     */
    public static void assumeObjectBoxNative() {
        assumeTrue("no ObjectBox native for " + System.getProperty("os.arch"), hasObjectBoxNative());
    }

    public static boolean hasObjectBoxNative() {
        String arch = System.getProperty("os.arch");
        // amd64 and x86_64 both map to x64, and any other arch name is used as is. On aarch64, for
        // example, the lookup is /native/libobjectbox-jni-linux-aarch64.so on the test class path.
        String lib = "amd64".equals(arch) || "x86_64".equals(arch) ? "x64" : arch;
        return AppTestRunner.class.getResource("/native/libobjectbox-jni-linux-" + lib + ".so") != null;
    }

    /** Registers every ARouter$$Root/Providers/Interceptors class on the class path (the plugin's part). */
    public static void registerRoutes() {
        try {
            // register is private, so it is opened by reflection. Any failure, including one
            // raised while registering a route class, becomes an IllegalStateException.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : routeClasses()) {
                register.invoke(null, name);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Set<String> routeClasses() throws Exception {
        Set<String> names = new TreeSet<>();
        String dir = ROUTES_PKG.replace('.', '/');
        // Every class-path root that holds the package is visited, whether it is a directory or a
        // jar.
        Enumeration<URL> urls = AppTestRunner.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(url.toURI()).list();
                // list returns null when the URL is not a readable directory, and that root is
                // then skipped.
                if (files == null) continue;
                for (String f : files) {
                    if (f.endsWith(".class")) names.add(ROUTES_PKG + "." + f.substring(0, f.length() - 6));
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    // Only direct members of the package count: a further slash after the package
                    // prefix marks an entry in a subpackage, which is skipped.
                    if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                        names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        // Keeps only the three generated kinds, so an ARouter$$Group$$ class, for example, is
        // dropped. The TreeSet makes the registration order alphabetical and repeatable.
        names.removeIf(n -> !(n.contains("ARouter$$Root$$") || n.contains("ARouter$$Providers$$")
                || n.contains("ARouter$$Interceptors$$")));
        return names;
    }
}
