/*
 * Stores request parameters as Gson JSON elements and files as a separate map. Typed putParam
 * overloads convert Booleans, numbers, characters, strings, lists and maps into JSON before
 * storing them, and turn a null argument into JSON null. Lists and maps are converted recursively,
 * and nested nulls or unsupported values are dropped. Readers get copied snapshots, so later puts
 * do not change a copy already taken.
 */
package com.zalvono.sylib.syapi.request;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    /**
     * Insertion order is kept, so form fields come out in the order they were first put.
     * Re-putting an existing key changes its value but keeps its original position.
     */
    private final Map<String, JsonElement> mParams = new LinkedHashMap<>();
    /**
     * Files stay out of the JSON map. isWithFiles relies on this map alone to choose a multipart
     * body.
     */
    private final Map<String, File> mFiles = new LinkedHashMap<>();

    public boolean isWithFiles() {
        return !mFiles.isEmpty();
    }

    public Map<String, File> getFilesCopy() {
        Map<String, File> copy = new LinkedHashMap<>();
        // The copy is made while holding the map's own lock, so it does not interleave with the
        // synchronized puts and removes. The returned map can be iterated freely.
        synchronized (mFiles) {
            copy.putAll(mFiles);
        }
        return copy;
    }

    public Map<String, JsonElement> getParamsCopy() {
        Map<String, JsonElement> copy = new LinkedHashMap<>();
        synchronized (mParams) {
            copy.putAll(mParams);
        }
        return copy;
    }

    /**
     * Stores JSON null rather than removing the key, so the parameter is still sent, for example
     * as the text null.
     */
    protected final void putNullParam(String key) {
        putParam(key, JsonNull.INSTANCE);
    }

    protected final void putParam(String key, Boolean value) {
        if (null != value) {
            putParam(key, new JsonPrimitive(value));
        } else {
            putNullParam(key);
        }
    }

    public final void putParam(String key, Number value) {
        if (null != value) {
            putParam(key, new JsonPrimitive(value));
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, Character value) {
        if (null != value) {
            putParam(key, new JsonPrimitive(value));
        } else {
            putNullParam(key);
        }
    }

    public final void putParam(String key, String value) {
        if (null != value) {
            putParam(key, new JsonPrimitive(value));
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, List value) {
        if (null != value) {
            putParam(key, convertListToJsonArray(value));
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, Map value) {
        if (null != value) {
            putParam(key, convertMapToJsonObject(value));
        } else {
            putNullParam(key);
        }
    }

    /**
     * Every typed overload ends here, so this is the only place the JSON map is written, apart
     * from appendExtraParams.
     */
    public final void putParam(String key, JsonElement element) {
        synchronized (mParams) {
            mParams.put(key, element);
        }
    }

    protected final void putParam(String key, File value) {
        mFiles.put(key, value);
    }

    public final void appendExtraParams(RequestParams extraParams) {
        mParams.putAll(extraParams.mParams);
        mFiles.putAll(extraParams.mFiles);
    }

    protected final void removeParam(String key) {
        synchronized (mParams) {
            mParams.remove(key);
        }
    }

    /**
     * Returns null for a null value and for any type not listed, such as a File. The list and map
     * converters then drop those entries.
     */
    private static JsonElement covertObjectToJsonElement(Object object) {
        if (null == object) {
            return null;
        }

        if (object instanceof Boolean) {
            return new JsonPrimitive((Boolean) object);

        } else if (object instanceof Character) {
            return new JsonPrimitive((Character) object);

        } else if (object instanceof Number) {
            return new JsonPrimitive((Number) object);

        } else if (object instanceof String) {
            return new JsonPrimitive((String) object);

        } else if (object instanceof JsonElement) {
            return (JsonElement) object;

        } else if (object instanceof List) {
            return convertListToJsonArray((List) object);

        } else if (object instanceof Map) {
            // Unchecked cast. Map keys are later read as Strings, so a map with keys of another
            // type fails with ClassCastException while it is being converted.
            return convertMapToJsonObject((Map<String, Object>) object);
        }

        return null;
    }

    private static JsonArray convertListToJsonArray(List<Object> list) {
        // Collections2.transform and filter return lazy views. The conversion actually runs as the
        // loop below iterates.
        Collection<JsonElement> elements = Collections2.transform(list, new Function<Object, JsonElement>() {
            @Override
            public JsonElement apply(Object input) {
                return covertObjectToJsonElement(input);
            }
        });

        // Drops unconvertible elements. For example, [1, null, "a"] becomes the array [1,"a"],
        // unlike a top-level null, which is kept as JSON null.
        elements = Collections2.filter(elements, new Predicate<JsonElement>() {
            @Override
            public boolean apply(JsonElement input) {
                return (null != input);
            }
        });

        JsonArray jsonArray = new JsonArray();
        for (JsonElement element : elements) {
            jsonArray.add(element);
        }

        return jsonArray;
    }

    private static JsonObject convertMapToJsonObject(Map<String, Object> map) {
        Collection<Map.Entry<String, JsonElement>> elements = Collections2.transform(map.entrySet(), new Function<Map.Entry<String, Object>, Map.Entry<String, JsonElement>>() {
            @Override
            public Map.Entry<String, JsonElement> apply(Map.Entry<String, Object> input) {
                final String key = input.getKey();
                final JsonElement element = covertObjectToJsonElement(input.getValue());
                // Returning null marks the entry for removal. For example, {a:1, b:null} becomes
                // {"a":1}.
                if (null == element) {
                    return null;
                }
                return new AbstractMap.SimpleEntry<String, JsonElement>(key, element);
            }
        });

        elements = Collections2.filter(elements, new Predicate<Map.Entry<String, JsonElement>>() {
            @Override
            public boolean apply(Map.Entry<String, JsonElement> input) {
                return (null != input);
            }
        });

        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : elements) {
            jsonObject.add(entry.getKey(), entry.getValue());
        }

        return jsonObject;
    }

}
