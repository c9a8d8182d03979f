/*
 * Keeps a static pool of single instances keyed by class and wires them by reflection. For
 * CyComponent, inject first constructs every annotated class, and only in a second pass fills
 * CyService fields from the pool and runs CyInit methods, so a component can depend on one listed
 * later in the array. For CyConfigType, CyInit methods run with a null target, which suits static
 * methods. createObject builds an unpooled instance wired the same way. Once over has been called,
 * inject does nothing.
 */
package com.cy.ad.sdk.core.inject;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyConfigType;
import com.cy.ad.sdk.core.inject.tags.CyInit;
import com.cy.ad.sdk.core.inject.tags.CyService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SdkContainer{
	/**
	 * Keyed by exact class, so a lookup by an interface or superclass misses an entry stored under
	 * its concrete class.
	 */
	private static Map<Class<?>, Object> objectPool = new HashMap<Class<?>, Object> ();
	private static Boolean inited = false;

	public static <T> T findObject(Class<T> clazz) {
		return (T) objectPool.get(clazz);
	}

	/**
	 * Needs an accessible no-argument constructor; CyService fields are filled from the pool as it
	 * stands at call time, and any failure prints a trace and returns null.
	 */
	public static <T> T createObject(Class<T> clazz) {
		Object obj = null;
		try {
			obj = clazz.newInstance();
			initBeanProps(obj);
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		} 
		return (T) obj;
	}

	private static void injectConfig(Class<?>[] classes) throws IllegalAccessException, InvocationTargetException {
		for (Class<?> clazz : classes) {
			if (clazz.isAnnotationPresent(CyConfigType.class)){
				// process config
				                                                                          
				execMethod(null, clazz);
			}                                                                              
		}
	}


	private static void injectObject(Class<?>[] classes, boolean bFirst) throws IllegalAccessException, InvocationTargetException {
		for (Class<?> clazz : classes) {
			if (clazz.isAnnotationPresent(CyComponent.class)){
				Object obj = null;
				// The first pass only constructs; a class whose construction fails stays out of
				// the pool.
				if (bFirst) {
					try {
						obj = clazz.newInstance();
						objectPool.put(clazz, obj);
					} catch (Exception e) {
						System.out.println(clazz);
						e.printStackTrace();
					}
				} else {
					obj = objectPool.get(clazz);
					initBeanProps(obj);
					execMethod(obj, clazz);
				}
			}                                                                              
		}
	}

	private static void execMethod(Object obj, Class<?> clazz) throws IllegalAccessException, InvocationTargetException {
		// Walks from the class up to Object and invokes CyInit methods without setAccessible, so
		// an inaccessible one makes IllegalAccessException escape inject.
		while (clazz != Object.class) {
			for (Method m : clazz.getDeclaredMethods()) {
				if (m.isAnnotationPresent(CyInit.class)) {
					m.invoke(obj);
				}
			}
			clazz = clazz.getSuperclass();
		}
	}

	public static void inject(Class<?>[] classes, Class<?> type) throws IllegalAccessException, InvocationTargetException {
		if (inited) return;

		if (type == CyConfigType.class) {
			injectConfig(classes);
		} else if (type == CyComponent.class) {
			injectObject(classes, true);
			injectObject(classes, false);
		}
	}

	public static void over(){
		inited = true;
	}

	/**
	 * 初始化一个对象中所有使用@CyService注解的字段
	 * @param bean
	 * @throws IllegalAccessException 
	 */
	private static void initBeanProps(Object bean) throws IllegalAccessException{
		if(bean == null){
			return;
		}
		Class<?> clazz = bean.getClass();
		while(clazz != Object.class){
			initBeanProps(bean, clazz);
			clazz = clazz.getSuperclass();
		}
	}

	/**
	 * 初始化一个类的所有使用@CyService注解的字段
	 * @param bean		要初始化的对象
	 * @param clazz		本次要初始化的类类型
	 * @throws IllegalAccessException 
	 */
	private static void initBeanProps(Object bean, Class<?> clazz) throws IllegalAccessException {
		Field fields[] = clazz.getDeclaredFields();
		for(Field f : fields){
			// Accessibility is opened for the write and then restored; each CyService field is
			// overwritten, with null when its type has no pool entry.
			boolean oldAccessible = f.isAccessible();
			f.setAccessible(true);
			CyService cySvr = f.getAnnotation(CyService.class);
			if(cySvr != null){ //如果使用了@CyService注解
				f.set(bean, objectPool.get(f.getType()));
			}
			f.setAccessible(oldAccessible);
		}
	}
}
