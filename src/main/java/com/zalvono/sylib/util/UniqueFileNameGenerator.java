/*
 * Builds a file name that does not yet exist in a folder by inserting a counter through a format
 * pattern, keeping any extension after it. The constructor splits the name once. getName renders
 * the current counter, next advances it, and determineUniqueFile repeats both until no file with
 * that name exists.
 */
package com.zalvono.sylib.util;

import java.io.File;

public class UniqueFileNameGenerator {

    /**
     * construct a generator with parent dir and dst name
     */
    public UniqueFileNameGenerator(File targetFolder, String targetFileName) {
        this(targetFolder, targetFileName, DEFAULT_FILE_PATTERN);
    }

    /**
     * construct a generator with specific pattern, like "%s (%d)"
     */
    public UniqueFileNameGenerator(File targetFolder, String targetFileName, String pattern) {
        mPattern = pattern;
        mTargetFolder = targetFolder;
        mTargetFileName = targetFileName;
        // Splits at the last dot, so "a.tar.gz" gives main "a.tar" and extension "gz". A leading
        // dot, as in ".cfg", gives an empty main name.
        int pointIndex = mTargetFileName.lastIndexOf(".");
        if(pointIndex >= 0) mWithDot = true;
        else mWithDot = false;

        if(mWithDot){
            mMainName = mTargetFileName.substring(0, pointIndex);
            mExtName = mTargetFileName.substring(pointIndex + 1);
        }else{
            mMainName = mTargetFileName;
            mExtName = "";
        }
    }

    /**
     * @return a new File for creating.
     */
    public final File determineUniqueFile() {
        String name = getName();
        File target = new File(mTargetFolder, name);
        // Only tests existence and does not create the file. The counter stays advanced, so a
        // later call resumes from it rather than from 0.
        while (target.exists()) {
            next();
            name = getName();
            target = new File(mTargetFolder, name);
        }
        return target;
    }

    /**
     * @return the file name for the current index
     */
    public final String getName() {
        // Index 0 returns the name unchanged. With the default pattern, "report.pdf" becomes
        // "report-1.pdf" at index 1, and "notes" becomes "notes-1". The pattern must take a string
        // followed by an integer.
        if (mIndex != 0)
            if(mWithDot)
                return String.format(mPattern, mMainName, mIndex) + "." + mExtName;
            else
                return String.format(mPattern, mTargetFileName, mIndex);
        else
            return mTargetFileName;
    }

    /**
     * increase the index of name
     */
    public final void next() {
        ++mIndex;
    }

    // Attributes
    private static final String DEFAULT_FILE_PATTERN = "%s-%d";
    private String mPattern;
    private int mIndex = 0;
    private final File mTargetFolder;
    private final String mTargetFileName;
    private final boolean mWithDot;
    private final String mMainName;
    private final String mExtName;
}
