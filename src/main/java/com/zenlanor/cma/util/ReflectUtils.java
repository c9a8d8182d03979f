package com.zenlanor.cma.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtils {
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

	public static boolean clearField(Object t, String fileName) {
		Class class1 = t.getClass();
		while (class1 != null) {
			try {
				Field field2 = class1.getDeclaredField(fileName);
				field2.setAccessible(true);
				field2.set(t, null);
				return true;
			} catch (NoSuchFieldException e3) {
				class1 = class1.getSuperclass();
				continue;
			} catch (Exception e) {
				Log.e("app", "field-->fieldName=" + fileName, e);
			}
			break;
		}

		return false;
	}

	public static Object getField(Object objt, String field) {
		Class class1 = objt.getClass();

		while (class1 != null) {
			try {

				Field field_obj = class1.getDeclaredField(field);
				field_obj.setAccessible(true);

				return field_obj.get(objt);
			} catch (NoSuchFieldException e) {
				class1 = class1.getSuperclass();
				continue;
			} catch (Exception e) {
				Log.e("app", "field-->fieldName=" + field, e);
			}
			break;

		}
		return null;
	}
}
