package com.brametor.client.core.util;

/**
 * A utility class that can be wrapped around an object to evaluate
 * toString upon calling toString() on the wrapper.
 *
 */
public class ReflectionToStringWrapper {
    
    private Object wrapped;
    
    public ReflectionToStringWrapper(Object o) {
        this.wrapped = o;
    }
    
    /**
     * toString runs only when called, so used as an slf4j argument it costs nothing when the level
     * is off.
     */
    public static ReflectionToStringWrapper wrap(Object o) {
        return new ReflectionToStringWrapper(o);
    }

    public String toString() {
        return ToStringGetterBuilder.reflectionToString(wrapped);
    }
    
}
