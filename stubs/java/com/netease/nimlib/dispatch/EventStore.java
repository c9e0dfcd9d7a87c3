// Stand-in for NetEase IM SDK internals: the in-process end of the service proxies. RpcInvocationHandler hands every call to
// send(): observeXxx(observer, register) calls add or remove the observer in ObserverRegistry;
// every other call runs on the local implementation registered for its interface (with the
// Transaction available through current()). Calls returning a future get a PendingRequest; the
// implementation completes the Transaction and CallbackTask then runs on the main-looper handler.
// Events published here reach the observers on the same handler, in publish order.
package com.netease.nimlib.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventStore {

    public static EventStore instance;

    private static final ThreadLocal<Transaction> CURRENT = new ThreadLocal<>();

    private static final Map<Class, Object> IMPLEMENTATIONS = new ConcurrentHashMap<>();

    final Map<Integer, PendingRequest> pendingRequests = new HashMap<>();

    final ResponseStore responseStore = new ResponseStore();

    final Handler handler;

    final ObserverRegistry registry;

    private EventStore() {
        handler = new Handler(Looper.getMainLooper());
        registry = new ObserverRegistry(handler);
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new EventStore();
        }
    }

    /** Registers the object that serves the calls made on the service interface. */
    public static void register(Class service, Object implementation) {
        IMPLEMENTATIONS.put(service, implementation);
    }

    /** The transaction of the service call running on this thread. */
    public static Transaction current() {
        return CURRENT.get();
    }

    /** Whether the call's future is still waiting (not completed and not aborted). */
    public static boolean isPending(Transaction transaction) {
        init();
        synchronized (instance.pendingRequests) {
            return instance.pendingRequests.containsKey(transaction.id);
        }
    }

    /** Delivers an event to the observers registered under the key ("Interface/observeXxx"). */
    public static void publish(String key, Object event) {
        init();
        final Transaction transaction = new Transaction().setArgs(new Object[]{event});
        transaction.call.key = key;
        final ObserverRegistry registry = instance.registry;
        instance.handler.post(new Runnable() {
            @Override
            public void run() {
                registry.dispatch(transaction);
            }
        });
    }

    public static void post(String key, List events) {
        publish(key, events);
    }

    public static void put(String key, ArrayList events) {
        publish(key, events);
    }

    /** Drops every observer and pending request (between tests). */
    public static synchronized void reset() {
        if (instance != null) {
            instance.registry.observers.clear();
            synchronized (instance.pendingRequests) {
                instance.pendingRequests.clear();
            }
        }
    }

    public Object send(Transaction transaction) {
        Method method = transaction.call.method;
        Object[] args = transaction.call.args;
        if (method.getDeclaringClass() == Object.class) {
            // toString/hashCode/equals on a service proxy: answered for the service, not forwarded
            String name = method.getName();
            if (name.equals("equals")) {
                return false;
            }
            return name.equals("hashCode") ? (Object) transaction.call.key.hashCode() : transaction.call.key;
        }
        if (isRegistration(method)) {
            register(transaction.call.key, (Observer) args[0], (Boolean) args[1]);
            return null;
        }
        Object implementation = IMPLEMENTATIONS.get(method.getDeclaringClass());
        if (implementation == null) {
            throw new UnsupportedOperationException("no in-process implementation of " + transaction.call.key);
        }
        PendingRequest pending = null;
        if (transaction.hasResult && !transaction.proxied) {
            pending = new PendingRequest(transaction);
            synchronized (pendingRequests) {
                pendingRequests.put(transaction.id, pending);
            }
        }
        Transaction outer = CURRENT.get();
        CURRENT.set(transaction);
        try {
            Object result = method.invoke(implementation, args);
            return pending != null ? pending : result;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (pending != null) {
                // a failing implementation reaches the caller through onException
                transaction.setError(cause).complete();
                return pending;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            CURRENT.set(outer);
        }
    }

    private static boolean isRegistration(Method method) {
        Class<?>[] types = method.getParameterTypes();
        return method.getName().startsWith("observe") && types.length == 2 && types[0] == Observer.class
                && types[1] == boolean.class;
    }

    private void register(String key, Observer observer, boolean register) {
        if (observer == null) {
            return;
        }
        List<Observer> list = registry.observers.get(key);
        if (list == null) {
            if (!register) {
                return;
            }
            synchronized (registry.observers) {
                list = registry.observers.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    registry.observers.put(key, list);
                }
            }
        }
        synchronized (list) {
            if (register) {
                if (!list.contains(observer)) {
                    list.add(observer);
                }
            } else {
                list.remove(observer);
            }
        }
    }
}
