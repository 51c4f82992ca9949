package com.zalvono.sylib.security.migrate.data;

/**
 * An out parameter: a decrypt call puts a value here when the caller should store the data again,
 * e.g. because it was kept in an older form.
 */
public class KsRef<T> {
    private T mValue;

    public static KsRef<String> newString() {
        return new KsRef<>();
    }

    public static KsRef<Boolean> newBoolean() {
        return new KsRef<>();
    }

    /**
     * True until set, or after set(null). Callers test it to decide whether to store the data
     * again.
     */
    public boolean isNull() {
        return mValue == null;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        mValue = value;
    }
}
