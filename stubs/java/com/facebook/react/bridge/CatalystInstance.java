package com.facebook.react.bridge;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for React Native's CatalystInstance, the bridge between native code and the JS
 * engine. There is no JS engine and no bundle here: the native modules are kept by name (a name
 * may be registered once), every call native code makes to a JS module is recorded in order, and
 * callNativeMethod calls a module's @ReactMethod by names, the way JS would call it.
 */
public class CatalystInstance {

    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final Map<Class<?>, Object> mJSModules = new HashMap<>();
    private final List<JSCall> mJSCalls = new CopyOnWriteArrayList<>();

    public CatalystInstance(List<? extends NativeModule> modules) {
        for (NativeModule module : modules) {
            NativeModule existing = mModules.get(module.getName());
            if (existing != null) {
                throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
                        + " tried to override " + existing.getClass().getSimpleName()
                        + " for module name " + module.getName());
            }
            mModules.put(module.getName(), module);
        }
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : mModules.values()) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public NativeModule getNativeModule(String moduleName) {
        return mModules.get(moduleName);
    }

    public Collection<NativeModule> getNativeModules() {
        return Collections.unmodifiableCollection(mModules.values());
    }

    /**
     * A JS module's calls are recorded, under the interface's simple name, as JSCall entries.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        Object module = mJSModules.get(jsInterface);
        if (module == null) {
            module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if (method.getDeclaringClass() == Object.class) {
                                switch (method.getName()) {
                                    case "equals":
                                        return proxy == args[0];
                                    case "hashCode":
                                        return System.identityHashCode(proxy);
                                    default:
                                        return jsInterface.getSimpleName();
                                }
                            }
                            callFunction(jsInterface.getSimpleName(), method.getName(),
                                    args == null ? new Object[0] : args);
                            return null;
                        }
                    });
            mJSModules.put(jsInterface, module);
        }
        return (T) module;
    }

    public void callFunction(String module, String method, Object... arguments) {
        mJSCalls.add(new JSCall(module, method, arguments));
    }

    /**
     * Every call made to JS so far, oldest first.
     */
    public List<JSCall> getJSCalls() {
        return Collections.unmodifiableList(mJSCalls);
    }

    /**
     * Calls the @ReactMethod methodName of the module registered as moduleName. jsArgs fill the
     * method's parameters in order, numbers converted to the parameter's type; a Promise or
     * Callback parameter gets the returned NativeCall, which records how it was settled.
     */
    public NativeCall callNativeMethod(String moduleName, String methodName, Object... jsArgs) {
        NativeModule module = mModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        // When several @ReactMethod methods share methodName, the last one getMethods() returns
        // wins; React Native rejects a module that registers the same method name twice.
        Method target = null;
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                target = method;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException(moduleName + " has no @ReactMethod " + methodName);
        }
        NativeCall call = new NativeCall();
        Class<?>[] types = target.getParameterTypes();
        Object[] args = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class || types[i] == Callback.class) {
                args[i] = call;
            } else {
                if (next >= jsArgs.length) {
                    throw new IllegalArgumentException(moduleName + "." + methodName + " got "
                            + jsArgs.length + " arguments");
                }
                args[i] = fromJs(types[i], jsArgs[next++]);
            }
        }
        // The method runs at once on the calling thread, and whatever it throws reaches the
        // caller; in React Native, JS calls to @ReactMethod methods run on the native modules
        // thread, apart from the caller.
        try {
            target.invoke(module, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return call;
    }

    private static Object fromJs(Class<?> type, Object value) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) {
                return n.intValue();
            } else if (type == double.class || type == Double.class) {
                return n.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return n.floatValue();
            } else if (type == long.class || type == Long.class) {
                return n.longValue();
            }
        }
        return value;
    }

    /**
     * One call native code made to a JS module.
     */
    public static final class JSCall {
        public final String module;
        public final String method;
        public final List<Object> args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(args)));
        }

        @Override
        public String toString() {
            return module + "." + method + args;
        }
    }

    /**
     * The promise and callback of one JS call to a native method: how it was settled.
     */
    public static final class NativeCall implements Promise, Callback {
        private volatile boolean settled;
        private volatile boolean resolved;
        private volatile Object value;
        private volatile String rejectCode;
        private volatile String rejectMessage;
        private volatile Throwable rejectError;
        private final List<Object[]> invocations = new CopyOnWriteArrayList<>();

        public boolean isSettled() {
            return settled;
        }

        public boolean isResolved() {
            return resolved;
        }

        public Object getValue() {
            return value;
        }

        public String getRejectCode() {
            return rejectCode;
        }

        public String getRejectMessage() {
            return rejectMessage;
        }

        public Throwable getRejectError() {
            return rejectError;
        }

        /**
         * The argument lists the callback was invoked with.
         */
        public List<Object[]> getInvocations() {
            return invocations;
        }

        @Override
        public void invoke(Object... args) {
            invocations.add(args);
        }

        @Override
        public void resolve(Object value) {
            if (settled) {
                return;
            }
            this.value = value;
            resolved = true;
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            reject(code, message, null);
        }

        @Override
        public void reject(String code, Throwable e) {
            reject(code, e.getMessage(), e);
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            if (settled) {
                return;
            }
            rejectCode = code;
            rejectMessage = message;
            rejectError = e;
            settled = true;
        }

        @Override
        public void reject(Throwable reason) {
            reject("EUNSPECIFIED", reason.getMessage(), reason);
        }

        @Override
        public void reject(String message) {
            reject("EUNSPECIFIED", message, null);
        }
    }
}
