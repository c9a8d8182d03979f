/*
 * Reflection helpers that look a method or field up by exact name in the object's runtime class,
 * then in each superclass, and lift access checks so private members work. Failures are logged and
 * come back as null or false instead of thrown.
 */
package com.zenlanor.cma.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtils {
	/**
	 * Returns the method's result, or null when t is null, no class declares the name with exactly
	 * these parameter types, or the call throws.
	 */
	public static Object invokeMethod(Object t, String method, Class<?>[] paramsClass, Object[] params) {
		if (t == null) {
			return null;
		}
		Object obj = null;
		Class clazz = t.getClass();
		while (clazz != null) {
			try {
				Method m = clazz.getDeclaredMethod(method, paramsClass);
				m.setAccessible(true);

				obj = m.invoke(t, params);
				return obj;
			} catch (NoSuchMethodException e) {
				clazz = clazz.getSuperclass();
			} catch (Exception e) {
				Log.e("app2", "invoke-->methodName=" + method, e);
				return obj;
			}
		}

		return obj;
	}

	/**
	 * Sets the field to null and returns true only then; a null t throws NullPointerException.
	 */
	public static boolean clearField(Object t, String fieldName) {
		Class clazz = t.getClass();
		while (clazz != null) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(t, null);
				return true;
			} catch (NoSuchFieldException e) {
				clazz = clazz.getSuperclass();
				continue;
			} catch (Exception e) {
				Log.e("app", "field-->fieldName=" + fieldName, e);
			}
			break;
		}

		return false;
	}

	/**
	 * A null result can mean the field is missing, unreadable, or simply holds null.
	 */
	public static Object getField(Object target, String field) {
		Class clazz = target.getClass();

		while (clazz != null) {
			try {

				Field field_obj = clazz.getDeclaredField(field);
				field_obj.setAccessible(true);

				return field_obj.get(target);
			} catch (NoSuchFieldException e) {
				clazz = clazz.getSuperclass();
				continue;
			} catch (Exception e) {
				Log.e("app", "field-->fieldName=" + field, e);
			}
			break;

		}
		return null;
	}
}
