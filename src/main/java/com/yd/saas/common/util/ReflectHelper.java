/*
 * Reflection helper that finds an annotation by walking a class's superclass chain.
 */
package com.yd.saas.common.util;

import java.lang.annotation.Annotation;

public class ReflectHelper {
    /** The annotation on the class or its nearest superclass that has it, or null. */
    public static <A extends Annotation> A getSuperAnnotation(Class<A> type, Class<?> clazz) {
        // The class itself is checked first and then each superclass, since getAnnotation alone
        // misses a superclass annotation that is not @Inherited. Interfaces are not searched, and
        // a null class returns null.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            A annotation = c.getAnnotation(type);
            if (annotation != null) return annotation;
        }
        return null;
    }
}
