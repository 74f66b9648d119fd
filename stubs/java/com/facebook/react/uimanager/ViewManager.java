package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Stand-in for React Native's ViewManager: makes the native views of one JS component, applies
 * its props through the @ReactProp setters, runs its commands and drops its views.
 */
public abstract class ViewManager<T extends View> extends BaseJavaModule {

    @Override
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public final T createView(ThemedReactContext reactContext) {
        // Only createViewInstance is called; React Native's createView also runs addEventEmitters
        // on the new view, so event hooks set up there never run here.
        return createViewInstance(reactContext);
    }

    public void onDropViewInstance(T view) {
    }

    /**
     * Called after a batch of props has been set on a view.
     */
    protected void onAfterUpdateTransaction(T view) {
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public Map getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    /**
     * Sets each prop in props through the setter annotated with its name (props without a setter
     * are skipped), then calls onAfterUpdateTransaction.
     */
    public final void updateProperties(T view, ReadableMap props) {
        ReadableMapKeySetIterator keys = props.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            Method setter = findSetter(key);
            if (setter == null) {
                continue;
            }
            ReactProp prop = setter.getAnnotation(ReactProp.class);
            Object value = propValue(setter.getParameterTypes()[1], prop, props, key);
            try {
                setter.invoke(this, view, value);
            } catch (InvocationTargetException e) {
                // The setter's own exception is rethrown as is; React Native wraps it in a
                // JSApplicationIllegalArgumentException that names the prop and the view manager.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        onAfterUpdateTransaction(view);
    }

    private Method findSetter(String name) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(name) && method.getParameterTypes().length == 2) {
                return method;
            }
        }
        return null;
    }

    private static Object propValue(Class<?> type, ReactProp prop, ReadableMap props, String key) {
        boolean isNull = props.isNull(key);
        if (type == boolean.class) {
            return isNull ? prop.defaultBoolean() : props.getBoolean(key);
        } else if (type == int.class) {
            return isNull ? prop.defaultInt() : (int) props.getDouble(key);
        } else if (type == float.class) {
            return isNull ? prop.defaultFloat() : (float) props.getDouble(key);
        } else if (type == double.class) {
            return isNull ? prop.defaultDouble() : props.getDouble(key);
        } else if (isNull) {
            return null;
        } else if (type == Boolean.class) {
            return props.getBoolean(key);
        } else if (type == Integer.class) {
            return (int) props.getDouble(key);
        } else if (type == Float.class) {
            return (float) props.getDouble(key);
        } else if (type == Double.class) {
            return props.getDouble(key);
        } else if (type == String.class) {
            return props.getString(key);
        } else if (type == ReadableArray.class) {
            return props.getArray(key);
        } else if (type == ReadableMap.class) {
            return props.getMap(key);
        }
        throw new IllegalArgumentException("Unsupported prop type " + type + " for " + key);
    }
}
