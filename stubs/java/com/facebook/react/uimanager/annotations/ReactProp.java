package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for React Native's ReactProp: marks a view manager setter for the JS prop name; the
 * defaults apply when JS sets a primitive prop to null.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
    /**
     * This annotation lacks React Native's customType element.
     */
    String name();

    boolean defaultBoolean() default false;

    int defaultInt() default 0;

    float defaultFloat() default 0.0f;

    double defaultDouble() default 0.0;
}
