/*
 * Writes an object to a file as UTF-8 JSON with Gson and reads it back by the same Type, logging
 * any I/O or parse failure and returning false or null instead of throwing.
 */
package com.zalvono.sylib.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Objects kept in files as JSON.
 */
public class ObjectFileUtilities {
    private static final String TAG = ObjectFileUtilities.class.getSimpleName();

    public static boolean saveObjectToJsonFile(File file, Object object, Type type) {
        File parent = file.getParentFile();
        // The result of mkdirs is ignored; if the folder can't be made, opening the writer fails
        // and the IOException is logged below.
        if (parent != null) parent.mkdirs();
        // The writer is closed on leaving the block, so an IOException from closing after the JSON
        // is written still lands in the catch and returns false.
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Gson().toJson(object, type, writer);
            return true;
        } catch (IOException | JsonParseException e) {
            Log.e(TAG, "save " + file, e);
            return false;
        }
    }

    /**
     * Null when the file is missing or holds no such object.
     */
    public static Object loadObjectByJsonFile(File file, Type type) {
        if (file == null || !file.isFile()) return null;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // Passing the Type, not a Class, lets generic objects such as a typed list come back
            // with their element types.
            return new Gson().fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            Log.e(TAG, "load " + file, e);
            return null;
        }
    }
}
