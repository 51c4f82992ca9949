package com.zalvono.dsaudio;

import com.zalvono.dsaudio.util.SynoLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

/**
 * Browses folders from a top path using a stack of absolute paths; the bottom of the stack is
 * always the top path.
 */
public class FileManager {
    
    private static final String LOG = "FileManager";
    
    private ArrayList<String> mDirContent;//List of folders and files
    private boolean mShowFile = true;
    private boolean mShowSubFolder = true;
    private Stack<String> mPathStack;//to keep track of your current path
    
    private String mTopPath;//the top folder of your folder tree

    /* constructor accept an argument where you have a root 
     * to the folder that you want to start with
     */
    public FileManager(String TopPath) {
        init();
        this.mTopPath = TopPath;
        SynoLog.d(LOG, "mTopPath : " + mTopPath);
        mPathStack.push(mTopPath);
    }

    /* if you use this constructor, the root folder "/" is the top path */
    public FileManager() {
        this("/");
    }

    /* initial empty ArrayList for dir_content, and one Stack for pathes */
    private void init() {
        mDirContent = new ArrayList<String>();
        mPathStack = new Stack<String>();
    }

    /* it's true when your stack have just your root path in it */
    public boolean isOnTopStack() {
        // At the top only the root is on the stack; getPreviousList never pops it.
        if (1 == mPathStack.size())
            return true;
        return false;
    }
    
    public int getStackSize() {
        return mPathStack.size();
    }
    
    /* check the input name is folder or not */
    public boolean isDirectory(String name) {
        File selected_file = new File(getFullPath(name));
        return selected_file.isDirectory();
    }
    
    /* return the current tree of folders in string format */
    public String getCurrentFolder() {
        SynoLog.d(LOG, "getCurrentFolder : " + mPathStack.peek());
        return mPathStack.peek();
    }
    
    /* return the full path of input name in string format */
    public String getFullPath(String name) {     
        // At the top with the root "/" as top path the name is returned as "/"+name.
        if (!name.startsWith("/"))
            name = "/" + name;
        if (isOnTopStack() && "/".equals(mTopPath)) {
            return name;
        } else {
            return mPathStack.peek() + name;
        }
    }
    
    /* return to previous folder */
    public ArrayList<String> getPreviousList() {
        if (mPathStack.size() > 1) {
            mPathStack.pop();
            return populate_list();
        } else {
            // Null means the top was already reached and there is nowhere to go back to.
            return null;
        }
    }

    /* enter the selected sub folder */
    public ArrayList<String> getNextList(String selected) {
        if (!selected.startsWith("/"))
            selected = "/" + selected;
        // The new path is built from the current one; passing "/a" while in "/x" gives "/x/a".
        if (!new File(mPathStack.peek() + selected).isDirectory())
            return populate_list();
        mPathStack.push(mPathStack.peek() + selected);
        return populate_list();
    }
    
    public ArrayList<String> getCurrentList() {
        return populate_list();
    }
    
    public void setShowFiles(boolean show) {
        this.mShowFile = show;
    }
    
    public void setShowSubFolder(boolean show) {
        this.mShowSubFolder = show;
    }
    
    /* return a list in which list of folders are on top, followed by files */
    private synchronized ArrayList<String> populate_list() {
        
        //clearing all elements in dir_content
        if (!mDirContent.isEmpty()) {
            mDirContent.clear();
        }

        String cf = mPathStack.peek();
        if (cf == null) {
            return mDirContent;
        } else {
            SynoLog.d(LOG, "populate_list : " + cf);
        }
        
        File f = new File(cf);

        //nothing to list for a missing or unreadable folder
        if (!f.exists() || !f.canRead())
            return mDirContent;

        File itemPath;
        // list() can return null even for a readable folder.
        String fileName[] = f.list();
        if (fileName == null)
            return mDirContent;

        //sorting elements in file_list
        Arrays.sort(fileName, String.CASE_INSENSITIVE_ORDER);//array sort control
        
        int folderNum = 0;
        for (int i = 0; i < fileName.length; i++) {
            itemPath = new File(cf + "/" + fileName[i]);

            if (itemPath.isDirectory()) {
                // Only writable subfolders are shown.
                if (mShowSubFolder
                        && itemPath.canWrite()){
                    // Folders go in at a counter that moves forward, so they stay sorted ahead of
                    // all files.
                    mDirContent.add(folderNum++, fileName[i]);
                }
            } else if (mShowFile) {
                mDirContent.add(fileName[i]);
            }
        }

        return mDirContent;
    }
}
