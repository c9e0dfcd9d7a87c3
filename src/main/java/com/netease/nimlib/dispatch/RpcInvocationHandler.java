/*
 * Turns any call on a proxied SDK interface into a Transaction keyed by service/method and hands
 * it to EventStore.send. It fills in zero-like defaults for primitive return types when no value
 * comes back.
 */
package com.netease.nimlib.dispatch;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK Invocation Handler
 */
public final class RpcInvocationHandler implements InvocationHandler {

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // Methods declared void or Void have no result to return.
        boolean hasResult = !method.getReturnType().equals(void.class)
                && !method.getReturnType().equals(Void.class);
        // isAssignableFrom is true when the return type is PendingRequest or one of its
        // supertypes. For those types the call is not proxied, since it returns a pending request
        // instead of a direct value.
        boolean proxied = hasResult && !method.getReturnType().isAssignableFrom(PendingRequest.class);
        // Construct invocation transaction
        Transaction transaction = new Transaction().setArgs(args);
        transaction.call.method = method;
        transaction.call.key = transaction.getServiceName() + "/" + transaction.getMethodName();
        transaction.hasResult = hasResult;
        transaction.proxied = proxied;

        // commit to call
        EventStore.init();
        Object result = EventStore.instance.send(transaction);
        // A proxy that returns null for a primitive return type would fail when unboxing, so the
        // default is used instead. For example, an int method whose send yields null returns 0.
        if (proxied && result == null && PrimitiveDefaults.defaults.containsKey(method.getReturnType())) {
            result = PrimitiveDefaults.defaults.get(method.getReturnType());
        }
        return result;
    }

    private static final class PrimitiveDefaults {
        /**
         * Boxed zero or false values keyed by primitive class, used only by invoke.
         */
        private static final Map<Class, Object> defaults = new HashMap<>(7);

        static {
            defaults.put(int.class, 0);
            defaults.put(long.class, 0L);
            defaults.put(boolean.class, false);
            defaults.put(byte.class, (byte) 0);
            defaults.put(float.class, 0f);
            defaults.put(double.class, 0d);
            defaults.put(char.class, (char) 0);
        }
    }

}
