/*
 * Small reflective call builder. The constructor fixes the target and method name and takes the
 * class from the target. setStatic replaces that class, addParam appends matching type and value
 * pairs, and execute looks the method up and invokes it. Parameters must be added in the method's
 * declared order, with declared types. For example, new MethodBuilder(null,
 * "foo").setStatic(X.class).addParam(String.class, "a").execute() invokes X.foo("a").
 */
package com.cy.ad.sdk.module.engine.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls a method by name through reflection, for classes that may be absent at run time (Google
 * Play services). Name the method on a target object, or on a class with setStatic, add the
 * parameters in order, then execute.
 */
public class MethodBuilder {
    private final Object target;
    private final String methodName;
    private Class<?> clazz;
    private final List<Class<?>> paramTypes = new ArrayList<Class<?>>();
    private final List<Object> params = new ArrayList<Object>();

    public MethodBuilder(Object target, String methodName) {
        this.target = target;
        this.methodName = methodName;
        // With a null target, clazz stays null until setStatic is called; otherwise execute throws
        // a NullPointerException.
        this.clazz = target == null ? null : target.getClass();
    }

    /**
     * Only the class is swapped. For a static method invoke ignores the target, so passing null as
     * the target is fine.
     */
    public MethodBuilder setStatic(Class<?> clazz) {
        this.clazz = clazz;
        return this;
    }

    public MethodBuilder addParam(Class<?> type, Object value) {
        paramTypes.add(type);
        params.add(value);
        return this;
    }

    public Object execute() throws Exception {
        // getMethod finds only public methods, inherited ones included, and needs exact declared
        // types: int.class and Integer.class do not match each other. A missing method raises
        // NoSuchMethodException to the caller.
        Method method = clazz.getMethod(methodName, paramTypes.toArray(new Class<?>[0]));
        method.setAccessible(true);
        return method.invoke(target, params.toArray());
    }
}
