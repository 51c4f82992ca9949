/*
 * Keeps a per-service integer version in a private preferences file so callers can tell whether a
 * cookie store needs migrating, and copies a plain preferences file into another one with every
 * value encrypted through KeyStoreHelper. isNeedMigrate compares the stored version with a new
 * one, and updateCookieVersion records the new version once migration is done.
 * migrateToCipherPrefs checks for the source XML file on disk, checks again under the class lock,
 * encrypts each value, replaces the target's contents, and can remove the source. deletePrefsFile,
 * being static synchronized, takes the same class monitor.
 */
package com.zalvono.sylib.syhttp3.cookieStore;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvono.sylib.security.KeyStoreHelper;
import com.zalvono.sylib.security.data.CipherData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CookieMigrator {
    private final static String PREFS_COOKIE_MIGRATE_PREFS = "sylibCookieMigrate";

    /**
     * apply writes to disk in the background, but the in-memory value that getCookiePrefVersion
     * reads is updated at once.
     */
    public static void updateCookieVersion(Context ctx, String serviceName, int newVersion) {
        getMigratePrefs(ctx).edit().putInt(serviceName, newVersion).apply();
    }
    public static boolean isNeedMigrate(Context ctx, String serviceName, int newVersion) {
        // A service never recorded reads as 0, so any positive newVersion reports a migration;
        // stored 2 with new 3 gives true, and new 2 gives false.
        int oldVersion = getCookiePrefVersion(ctx, serviceName, 0);
        return (oldVersion < newVersion);
    }

    public static int getCookiePrefVersion(Context ctx, String serviceName, int defValue) {
        return getMigratePrefs(ctx).getInt(serviceName, defValue);
    }

    private static SharedPreferences getMigratePrefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_COOKIE_MIGRATE_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Migrates shared prefs to encryption shared prefs for cookie management
     *
     * @param ctx               The application context
     * @param oriServiceName    The original shared prefs service name
     * @param cipherServiceName The target encryption shared prefs service name
     * @param isDeleteOri       Whether the original shared prefs should be deleted afterwards
     * @return false if the original prefs were migrated but kept, or could not be deleted
     */
    public static boolean migrateToCipherPrefs(Context ctx, String oriServiceName, String cipherServiceName,  boolean isDeleteOri) {
        // When the names match ignoring case, deleting the source could remove the target that was
        // just written, so deletion is turned off.
        if(oriServiceName.equalsIgnoreCase(cipherServiceName))
            isDeleteOri = false;

        if (hasPrefsFile(ctx, oriServiceName)) {
            synchronized (CookieMigrator.class) {
                // The first check skips locking when there is nothing to migrate; this recheck
                // catches a source that another thread migrated and deleted while this one waited.
                if (hasPrefsFile(ctx, oriServiceName)) {

                    final KeyStoreHelper helper = KeyStoreHelper.get(ctx);
                    final SharedPreferences oriPrefs = ctx.getSharedPreferences(oriServiceName, Context.MODE_PRIVATE);

                    // encrypt
                    final Map<String, String> data = new HashMap<>();
                    for (Map.Entry<String,?> keyVal : oriPrefs.getAll().entrySet()) {
                        try{
                            final String key = keyVal.getKey();
                            // Values are stored as their toString form, so ints, booleans and sets
                            // all become strings; an entry whose encryption returns null or throws
                            // is dropped without notice.
                            final CipherData cipher = helper.encrypt(keyVal.getValue().toString());
                            if (cipher == null) {
                                continue;
                            }
                            data.put(key, cipher.getEncoded());
                        }catch(Exception ex){}

                    }

                   // persist to cipher prefs.
                    SharedPreferences cipherPrefs = ctx.getSharedPreferences(cipherServiceName, Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = cipherPrefs.edit();
                    // An editor applies clear before the puts, so the target ends up holding only
                    // the migrated entries and loses anything it held before.
                    editor.clear();
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        editor.putString(entry.getKey(), entry.getValue());

                    }
                    editor.apply();

                    if(isDeleteOri)
                        return deletePrefsFile(ctx, oriServiceName);

                    // A migrated source that is kept reports false, so callers can tell it apart
                    // from a deletion.
                    return false;
                }
            }
        }

        // Reached when no source file exists, or it disappeared before the lock was taken, and
        // this counts as success.
        return true;
    }

    /**
     * Checks the SharedPreferences xml file exists or not
     */
    public static boolean hasPrefsFile(Context ctx, String name) {
        // Builds <app data dir>/shared_prefs/<name>.xml from the parent of the files directory,
        // which is where Android keeps preferences files.
        File checkFolder = new File(ctx.getFilesDir().getParent(), "shared_prefs");
        File checkFile = new File(checkFolder, name + ".xml");
        return checkFile.isFile();
    }
    public static synchronized boolean deletePrefsFile(Context ctx, String name) {
        // clear cache
        ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        return ctx.deleteSharedPreferences(name);
    }
}
