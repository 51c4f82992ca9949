package com.zalvono.dsaudio.AndroidAuto;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.zalvono.dsaudio.util.SynoLog;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * Tells which apps may browse and control the playback service: this app itself, the system,
 * apps signed with the same key, and media controllers the system allows (MEDIA_CONTENT_CONTROL,
 * which car and watch hosts hold). The package must belong to the calling uid.
 */
public class PackageValidator {
    private static final String LOG = PackageValidator.class.getSimpleName();

    private final Context mContext;

    @Inject
    public PackageValidator(Context ctx) {
        mContext = ctx.getApplicationContext();
    }

    public boolean isCallerAllowed(String callingPackage, int callingUid) {
        // Only this process and the system pass without a package check; every other caller must
        // own the package it names.
        if (callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID) {
            return true;
        }
        PackageManager pm = mContext.getPackageManager();
        String[] packages = pm.getPackagesForUid(callingUid);
        // getPackagesForUid gives null for an unknown uid. A name outside the uid is refused
        // before signatures or permissions are read, since both are looked up by package name.
        if (packages == null || !Arrays.asList(packages).contains(callingPackage)) {
            SynoLog.w(LOG, callingPackage + " does not belong to uid " + callingUid);
            return false;
        }
        if (pm.checkSignatures(mContext.getPackageName(), callingPackage) == PackageManager.SIGNATURE_MATCH
                || pm.checkPermission(Manifest.permission.MEDIA_CONTENT_CONTROL, callingPackage) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        SynoLog.w(LOG, "caller not allowed: " + callingPackage);
        return false;
    }
}
