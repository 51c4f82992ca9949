/*
 * Wraps the child entries of a folder; the constructor and setter keep the given list reference,
 * so later changes to that list show through getChildren.
 */
package com.zalvono.sylib.ui3.folderbrowser.models;

import java.util.List;

public class FolderList {
    private List<FolderEntry> mChildren;

    public List<FolderEntry> getChildren() {
        return mChildren;
    }

    public void setChildren(List<FolderEntry> children) {
        this.mChildren = children;
    }

    public FolderList(List<FolderEntry> children) {
        this.setChildren(children);
    }
}
