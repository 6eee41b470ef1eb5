/*
 * Static helpers that load a class and find and call methods by name through reflection. Each
 * failure becomes a null result instead of a thrown exception. Both invoke methods first try
 * getMethod, which sees public methods including inherited ones. On any exception they fall back
 * to findMethod, which walks declared methods up the superclass chain. Callers cannot tell a
 * failed lookup or call from a method that really returned null or is void.
 */
package com.gardatro.gamesdk.util;

import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Returns null when the class loader cannot find the class, after printing the stack trace.
     */
    public static Class<?> loadClass(ClassLoader cl, String className) {
        Class<?> clazz = null;
        try {
            clazz = cl.loadClass(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }

    /**
     * With a null clazz, getMethod throws, findMethod then returns null, and the call yields null.
     */
    public static Object invokeStatic(Class<?> clazz, String methodName,
                                      Class[] parameterTypes, Object[] args) {
        Object result = null;
        Method method;
        try {
            method = clazz.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            method = findMethod(clazz, methodName, parameterTypes);
        }
        if (method != null) {
            try {
                result = method.invoke(null, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Object invokeMethod(Object obj, String methodName,
                                      Class[] parameterTypes, Object[] args) {
        if (obj != null) {
            Object result = null;
            Class<?> clazz = obj.getClass();
            Method method;
            try {
                method = clazz.getMethod(methodName, parameterTypes);
            } catch (Exception e) {
                method = findMethod(clazz, methodName, parameterTypes);
            }
            if (method != null) {
                try {
                    method.setAccessible(true);
                    result = method.invoke(obj, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        } else {
            return null;
        }
    }

    public static Method findMethod(final Class<?> clazz, String methodName,
                                    Class[] parameterTypes) {
        Method method = null;
        if (clazz != null) {
            try {
                // Only this class and then, recursively, each superclass are searched; interfaces
                // are not.
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (method == null) {
                Class<?> superClass = clazz.getSuperclass();
                if (superClass != null) {
                    method = findMethod(superClass, methodName, parameterTypes);
                }
            }
            if (method != null) {
                method.setAccessible(true);
            }
        }
        return method;
    }
}
