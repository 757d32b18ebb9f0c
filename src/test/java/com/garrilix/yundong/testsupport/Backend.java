/*
 * Gives tests reflective access to the backend server's public static control methods. Every
 * public method funnels through call, which loads the class by name and invokes the method.
 */
package com.garrilix.yundong.testsupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Starts the backend stand-in (stubs/server, com.garrilix.yundong.server.BackendServer) for tests, on
 * localhost:18080 where consdef.ApiConfig points. Robolectric loads each test class in its own sandbox
 * class loader, so the server class is taken from the JVM's system class loader: one server and one
 * state for the whole test run, however many sandboxes call start(). The server keeps one user per
 * device, so a test that needs a fresh user calls reset() first. If another process already holds
 * the port (a second test run, or the server run alone), that server is used and reset()/seedGold()
 * do nothing.
 */
public final class Backend {
    /**
     * Loaded by name only, so this file holds no compile-time reference to the server class.
     */
    private static final String SERVER = "com.garrilix.yundong.server.BackendServer";
    public static final int PORT = 18080;

    private Backend() {
    }

    /** Starts the server if it isn't running yet; returns its port. */
    public static int start() {
        // The unboxing cast needs the server's start to return an int or Integer. What the boolean
        // argument means is decided by the server.
        return (Integer) call("start", new Class<?>[]{int.class, boolean.class}, PORT, true);
    }

    /** http://localhost:18080/ once started. */
    public static String baseUrl() {
        // Calls start on every use, so the URL carries the port that start reports rather than the
        // constant.
        return "http://localhost:" + start() + "/";
    }

    /** Forgets all users, rewards and records (uids handed out before stay unknown: 11003). */
    public static void reset() {
        start();
        call("reset", new Class<?>[0]);
    }

    /** Gives the user with this uid (the app's sid) extra gold; false if the server doesn't know it. */
    public static boolean seedGold(String uid, int gold) {
        start();
        return (Boolean) call("seedGold", new Class<?>[]{String.class, int.class}, uid, gold);
    }

    /** Registers the user with this uid daysAgo days back (a later day of its sign-in round); false if unknown. */
    public static boolean seedRegDay(String uid, int daysAgo) {
        start();
        return (Boolean) call("seedRegDay", new Class<?>[]{String.class, int.class}, uid, daysAgo);
    }

    /**
     * Looks up a public static method by its exact parameter types and invokes it with a null
     * receiver. Errors thrown by the server arrive wrapped in InvocationTargetException and are
     * rethrown with the original cause, so a test shows the server's own error. Any other
     * reflective failure (class or method not found, no access) is reported as the class being
     * absent. The InvocationTargetException catch must come first, because that exception is
     * itself a ReflectiveOperationException.
     */
    private static Object call(String name, Class<?>[] types, Object... args) {
        try {
            // Loading and initializing through the system class loader, not this class's sandbox
            // loader, is what keeps the single shared server described above.
            Class<?> server = Class.forName(SERVER, true, ClassLoader.getSystemClassLoader());
            Method m = server.getMethod(name, types);
            return m.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("backend stand-in: " + name + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("backend stand-in not on the test classpath", e);
        }
    }
}
