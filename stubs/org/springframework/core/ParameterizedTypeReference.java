/*
 * Stands in for Spring's ParameterizedTypeReference (Spring for Android 2.0), which the REST clients pass to
 * RestTemplate.exchange and the served spring-android 1.0.1 lacks: an anonymous subclass captures the generic type.
 */
package org.springframework.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ParameterizedTypeReference<T> {
    private final Type type;

    protected ParameterizedTypeReference() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
