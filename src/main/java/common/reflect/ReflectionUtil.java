package common.reflect;

import android.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls a method that is looked up by name, for classes the app does not link against.
 */
public final class ReflectionUtil {

    /**
     * Finds the public method of cls named methodName whose parameter types are the pairs' first
     * values, calls it with their second values (on target, or on the class for a static method)
     * and returns its result.
     */
    @SafeVarargs
    public static Object invoke(Object target, Class<?> cls, String methodName, Pair<Class, Object>... args) {
        Class<?>[] types = new Class<?>[args.length];
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].first;
            values[i] = args[i].second;
        }
        try {
            Method method = cls.getMethod(methodName, types);
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, values);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(methodName + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
