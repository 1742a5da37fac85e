/*
 * Defines an indexed value holder with setters for value and default value.
 */
package com.android.sns.sdk;

public interface ValueHolder<T> {
    int getIndex();
    void setIndex(int index);
    void setValue(T value);
    void setDefaultValue(T value);
}
