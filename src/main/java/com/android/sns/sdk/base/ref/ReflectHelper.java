/*
 * Reflection helpers for annotation-driven field binding, such as BindView on dialog fields: test
 * a field for an annotation, read one of its elements as text, and write a field whatever its
 * access modifier.
 */
package com.android.sns.sdk.base.ref;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectHelper {
    public static boolean isAnnotation(Field field, Class<? extends Annotation> annotation) {
        return field.isAnnotationPresent(annotation);
    }

    /**
     * The value of the annotation's element called name, as a string; null when it cannot be read.
     */
    public static String getAnnotationValue(Field field, Class<? extends Annotation> annotation, String name) {
        try {
            Annotation a = field.getAnnotation(annotation);
            // The element is looked up as a method, e.g. "id" for BindView. If the field lacks the
            // annotation, a is null, invoke throws, and the catch returns null.
            Method method = annotation.getMethod(name);
            return String.valueOf(method.invoke(a));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setField(Object target, Field field, Object value) {
        try {
            // setAccessible lets private fields be set. An IllegalAccessException is printed and
            // leaves the field unchanged, while a value of the wrong type still throws to the
            // caller.
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
