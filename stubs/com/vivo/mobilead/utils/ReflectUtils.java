// Stand-in for the vivo ad SDK's reflection helper.
package com.vivo.mobilead.utils;

public class ReflectUtils {
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws ReflectiveOperationException {
        return target.getClass().getMethod(name, types).invoke(target, args);
    }

    public static Object invokeStaticMethod(Class<?> cls, String name, Class<?>[] types, Object[] args) throws ReflectiveOperationException {
        return cls.getMethod(name, types).invoke(null, args);
    }

    public static Object newInstance(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
