/*
 * Installs the Chromium WebView provider from the installed Google WebView system package as this
 * process's WebView provider, by reflecting on the static state of android.webkit.WebViewFactory.
 * hookprovider first resolves the package, loads its APK code through a package context and adds
 * the APK to the app's AssetManager. It then locates WebViewFactory's sProviderLock,
 * sProviderInstance and sPackageInfo fields, with HiddenApiBypass on API 28 and above. Under the
 * factory's lock it builds the provider from a fresh WebViewDelegate and stores it both in the
 * factory and in googleProvider. Lookup or loading failures are printed, and the method returns
 * before any factory field is written.
 */
package cn.evlatia.rhinoboss.temp.webviewold;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

import timber.log.Timber;

public class GoogleWebViewUtils {
    public static final String GOOGLE_WEBVIEW_PACKAGE_NAME = "com.google.android.webview";
    private static final String CLASS_NAME_ANDROID_WEBKIT_WEBVIEWDELEGATE =
            "android.webkit.WebViewDelegate";
    private static final String CLASS_NAME_ANDROID_WEBKIT_WEBVIEWFACTORY =
            "android.webkit.WebViewFactory";
    private static final String CHROMIUM_WEBVIEW_FACTORY =
            "com.android.webview.chromium.WebViewChromiumFactoryProvider";
    /**
     * Last provider built by hookprovider and shared with the invocation handler below; stays null
     * until a construction succeeds.
     */
    static Object googleProvider;

    /**
     * Calls WebView's hidden static getFactory reflectively; every reflective failure is rethrown
     * as an unchecked RuntimeException, so callers need no checked handling.
     */
    private static Object getWebViewProviderFactory() {
        try {
            Method getFactoryMethod = WebView.class.getDeclaredMethod("getFactory");
            getFactoryMethod.setAccessible(true);
            return getFactoryMethod.invoke(null);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Both branches discard their return value, so only what the calls trigger matters: the public
     * class-loader query on API 28 and above, or the hidden factory lookup below it.
     */
    private static void preloadSysWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Public API
            WebView.getWebViewClassLoader();
        } else {
            // Private API
            getWebViewProviderFactory().getClass().getClassLoader();
        }
    }

    private static void test() {
    }

    /**
     * Returns without writing any WebViewFactory field if the package is absent, is not a system
     * package, or lacks the provider class.
     */
    public static void hookprovider(Application app) {
        final PackageInfo packageInfo;
        Class googleProviderClass = null;
        try {
            // The same PackageInfo is later written into WebViewFactory.sPackageInfo, so the
            // factory reports the package the provider was loaded from.
            packageInfo = app.getPackageManager().getPackageInfo(GOOGLE_WEBVIEW_PACKAGE_NAME,
                    268444864);
            // As the system does for a WebView provider without listed signatures: only one that
            // came with the system image (or an update to it, signed by the same key) is loaded.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                Timber.e("%s is not a system package", GOOGLE_WEBVIEW_PACKAGE_NAME);
                return;
            }

            // CONTEXT_INCLUDE_CODE makes the context carry a class loader for the WebView APK;
            // CONTEXT_IGNORE_SECURITY allows this for a package with another signature and uid.
            final Context googleWebViewContext = app.createPackageContext(packageInfo.applicationInfo.packageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);

            final String legacyAssetPath = googleWebViewContext.getApplicationInfo().sourceDir;

            try {
                // The hidden addAssetPath adds the WebView APK to the app's own assets, so its
                // resources can resolve through app.getAssets(); any failure here is only printed
                // and installation continues.
                Method addAssetPathMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
                addAssetPathMethod.invoke(app.getAssets(), legacyAssetPath);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            final ClassLoader classLoader = googleWebViewContext.getClassLoader();
            try {
                // Passing true runs the provider class's static initializers at once, inside the
                // WebView package's class loader.
                googleProviderClass = Class.forName(
                        CHROMIUM_WEBVIEW_FACTORY, true, classLoader);
            } catch (ClassNotFoundException e) {
                // Without the provider class there is nothing to install.
                e.printStackTrace();
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // dynamic proxy handle
        final InvocationHandler googleProviderInvocationHandler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Log.e("xx", method.getName());
                return method.invoke(googleProvider, args);
            }
        };

        try {
            Class<?> clazzWebViewFactory = Class.forName(CLASS_NAME_ANDROID_WEBKIT_WEBVIEWFACTORY);
            Class<?> clazzWebViewDelegate = Class.forName(CLASS_NAME_ANDROID_WEBKIT_WEBVIEWDELEGATE);

            Field field_sProviderInstance = null;
            Field field_sProviderLock = null;
            Field field_sPackageInfo = null;
            Constructor declaredConstructor = null;
            // On API 28 and above the fields are listed through HiddenApiBypass; findFirst().get()
            // throws NoSuchElementException when a name is missing, which none of the catch
            // clauses below handle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Collection<Field> declaredFields = HiddenApiBypass.getStaticFields(clazzWebViewFactory);
                field_sProviderLock = declaredFields.stream()
                        .filter(declaredField -> declaredField.getName().equals("sProviderLock"))
                        .findFirst().get();
                field_sProviderInstance = declaredFields.stream()
                        .filter(declaredField -> declaredField.getName().equals("sProviderInstance"))
                        .findFirst().get();
                field_sPackageInfo = declaredFields.stream()
                        .filter(declaredField -> declaredField.getName().equals("sPackageInfo"))
                        .findFirst().get();

                declaredConstructor = HiddenApiBypass.getDeclaredConstructor(clazzWebViewDelegate);
            } else {
                // Below API 28 plain reflection is used, and a missing field raises
                // NoSuchFieldException, which is caught and logged below.
                field_sProviderLock = clazzWebViewFactory.getDeclaredField("sProviderLock");
                field_sProviderInstance = clazzWebViewFactory.getDeclaredField("sProviderInstance");
                field_sPackageInfo = clazzWebViewFactory.getDeclaredField("sPackageInfo");
                declaredConstructor = clazzWebViewDelegate.getDeclaredConstructor();
            }

            field_sProviderLock.setAccessible(true);
            field_sProviderInstance.setAccessible(true);
            field_sPackageInfo.setAccessible(true);
            // sPackageInfo is written before the provider constructor is resolved, so it stays set
            // even if a later step fails.
            field_sPackageInfo.set(null, packageInfo);
            declaredConstructor.setAccessible(true);

            // The provider must have a public constructor taking a WebViewDelegate; if not,
            // NoSuchMethodException is caught below and no provider is installed.
            Constructor constructor = googleProviderClass.getConstructor(clazzWebViewDelegate);

            if (field_sProviderLock == null) throw new NullPointerException("reflection fails");
            // Locking the factory's own lock object means factory code that synchronizes on it
            // sees either the old provider or the new one, never a half-done swap.
            synchronized (field_sProviderLock.get(null)) {
                if (field_sProviderInstance != null) {
                    try {
                        // The provider receives a fresh WebViewDelegate from its no-argument
                        // constructor. If construction throws, it is only printed,
                        // googleProvider keeps its previous value and the factory its provider.
                        googleProvider = constructor.newInstance(declaredConstructor.newInstance());
                        field_sProviderInstance.set(null, googleProvider);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Timber.e(e);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Timber.e(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Timber.e(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
