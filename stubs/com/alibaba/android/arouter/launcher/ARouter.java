// Stand-in for ARouter (service lookup only): navigation(Class) finds the provider of an interface from the
// META-INF/services/<interface name> registration shipped with the main code (java.util.ServiceLoader),
// creates it, calls init(context) once with the application given to init(Application), and caches it.
package com.alibaba.android.arouter.launcher;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public final class ARouter {

    private static final ARouter instance = new ARouter();
    private static Application application;
    private final Map<Class<?>, Object> providers = new HashMap<>();

    private ARouter() {
    }

    /** A new application (a new run) drops the providers set up for the previous one. */
    public static synchronized void init(Application app) {
        if (application != app) {
            application = app;
            instance.providers.clear();
        }
    }

    public static ARouter getInstance() {
        return instance;
    }

    /** The registered provider of the service, or null when none is registered. */
    public <T> T navigation(Class<? extends T> service) {
        synchronized (ARouter.class) {
            Object provider = providers.get(service);
            if (provider == null) {
                if (application == null) {
                    throw new IllegalStateException("ARouter.init(Application) was not called");
                }
                Iterator<? extends T> found = ServiceLoader.load(service, service.getClassLoader()).iterator();
                if (!found.hasNext()) {
                    return null;
                }
                provider = found.next();
                if (provider instanceof IProvider) {
                    ((IProvider) provider).init(application);
                }
                providers.put(service, provider);
            }
            return service.cast(provider);
        }
    }
}
