/*
 * Shows a dialog for browsing directories from the filesystem root, creating a folder and picking
 * the current one. select drives it: it checks that the target is a directory, shows its path, has
 * Finder list it and enables OK when the folder looks writable. The listing reaches
 * setCurrentDirAndChildren, where updateStorage remaps restricted removable-storage entries before
 * the adapter's list is refilled in place. Both OK and folder creation ask for a storage grant
 * through GrainPermissionDialogFragment when FileUtils says one is needed. Results reach the host
 * only through the callbacks passed to setCallbacks.
 */
package com.zalvono.sylib.ui3.folderbrowser;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvono.sylib.ui3.R;
import com.zalvono.sylib.ui3.folderbrowser.models.FolderEntry;
import com.zalvono.sylib.ui3.folderbrowser.models.FolderList;
import com.zalvono.sylib.ui3.folderbrowser.workers.Finder;
import com.zalvono.sylib.util.ExternalStorageUtils;
import com.zalvono.sylib.util.FileUtils;
import com.zalvono.sylib.util.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FolderBrowserDialogFragment extends DialogFragment {

    private static final String TAG = FolderBrowserDialogFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance(String, int) and read in onCreate.
     */
    private static final String THEME_ID = "theme_id";
    private static final String TITLE = "title";
    /**
     * Start of every browse, since onCreateView always selects it; createFolder also skips the
     * grant prompt here.
     */
    private static final File ROOT_DIR = new File("/");

    /**
     * onFolderSelected gets the chosen directory when OK passes its checks; onGrainPermission
     * fires when the user accepts the grant dialog opened from OK or createFolder.
     */
    public static interface Callbacks {

        public void onFolderSelected(File mCurrentDir);

        public void onGrainPermission();
    }

    /**
     * Set in onAttach, which runs before onCreate reads its theme.
     */
    private Activity mActivity;
    private View mView;
    private Toolbar mToolbar;
    private ListView mListView;
    private LinearLayout mEmptyView;
    private TextView mCurrentPathView;
    private ImageView mCreateFolderView;
    private Button mOk;
    private Button mCancel;

    /**
     * The same list object the adapter holds; it is cleared and refilled in place, never replaced.
     */
    private List<FolderEntry> mFiles;
    /**
     * Loaded in onCreateView before the first select, so updateStorage can match listed entries
     * against it.
     */
    private List<ExternalStorageUtils.ExternalStorageInfo> mStorageInfoList = new ArrayList();
    private FolderListAdapter mAdapter;
    /**
     * Null until the first select succeeds; it is set after listing starts, and read by OK,
     * createFolder and refresh.
     */
    private File mCurrentDir;
    private boolean mIsLightTheme = true;

    private Callbacks mCallbacks;
    private String mTitle;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FolderBrowserDialogFragment() {
    }

    public static FolderBrowserDialogFragment newInstance() {
        return new FolderBrowserDialogFragment();
    }

    public static FolderBrowserDialogFragment newInstance(String title, int themeId) {
        FolderBrowserDialogFragment f = new FolderBrowserDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putInt(THEME_ID, themeId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only when there are no arguments; with arguments but no theme id, getInt gives 0
        // and setStyle picks a theme for the style.
        int themeId = R.style.Theme_AppCompat_Light_DialogWhenLarge;
        Bundle args = getArguments();
        if (null != args) {
            themeId = args.getInt(THEME_ID);
            mTitle = args.getString(TITLE);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, themeId);

        TypedValue mTypedValue = new TypedValue();
        // An unresolvable isLightTheme attribute counts as dark; otherwise any nonzero value means
        // light.
        if (!mActivity.getTheme().resolveAttribute(R.attr.isLightTheme, mTypedValue, true))
            mIsLightTheme = false;
        else
            mIsLightTheme = mTypedValue.data != 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_dialog_folder_browser, container, false);

        mToolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        mListView = (ListView) mView.findViewById(R.id.list);
        mEmptyView = (LinearLayout) mView.findViewById(R.id.empty_view);
        mCurrentPathView = (TextView) mView.findViewById(R.id.path);
        mCreateFolderView = (ImageView) mView.findViewById(R.id.createfolder);
        mOk = (Button) mView.findViewById(R.id.ok);
        mCancel = (Button) mView.findViewById(R.id.cancel);

        mListView.setEmptyView(mEmptyView);

        // The toolbar's navigation icon sends a Back down-and-up pair through the root view, so it
        // acts as pressing Back.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                View rootView = view.getRootView();
                rootView.dispatchKeyEvent(keyEventDown);
                KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
                rootView.dispatchKeyEvent(keyEventUp);
            }
        });

        if (mTitle != null)
            mToolbar.setTitle(mTitle);
        mFiles = new ArrayList<>();
        mAdapter = new FolderListAdapter(mActivity, mFiles);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps are ignored while the list is not clickable.
                if (mListView.isClickable()) {
                    FolderEntry folder = (FolderEntry) mAdapter.getItem(i);
                    // The entry's path may already point at a package folder, as rewritten by
                    // updateStorage.
                    select(folder.getPath());
                    if (folder.isRestrictedStorage() && VersionUtil.isKitkat())
                        ExternalStorageUtils.showCurrentPathToUser(mActivity, folder.getPath().getPath());
                }
            }
        });

        if (mIsLightTheme)
            mCreateFolderView.setImageResource(R.drawable.tool_add_folder2);
        else
            mCreateFolderView.setImageResource(R.drawable.tool_add_folder);


        mCreateFolderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createFolder();
            }
        });
        mOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in order: a needed grant opens the grant dialog and keeps this one
                // open; an unwritable folder only shows an alert; otherwise the folder goes to
                // onFolderSelected and the dialog closes.
                if (FileUtils.isNeedGrantPermission(getActivity(), mCurrentDir)) {
                    GrainPermissionDialogFragment f = GrainPermissionDialogFragment.newInstance();
                    f.setGrainPermissionListener(new GrainPermissionDialogFragment.GrainPermissionListener() {
                        @Override
                        public void onGrainPermission() {
                            if (mCallbacks != null)
                                mCallbacks.onGrainPermission();
                        }
                    });
                    f.show(getFragmentManager(), "GrainPermissionDialog");
                } else if (!FileUtils.isWritableNormalOrSaf(getActivity(), mCurrentDir)) {
                    new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.new_folder_title)
                            .setMessage(R.string.no_write_permission)
                            .setPositiveButton(R.string.str_ok, null)
                            .show();
                } else {
                    // With no callbacks set the choice is dropped, but the dialog still closes.
                    if (mCallbacks != null) {
                        mCallbacks.onFolderSelected(mCurrentDir);
                    }
                    dismiss();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        mStorageInfoList = ExternalStorageUtils.getSDCardInfoList(mActivity);
        setChosenDir(ROOT_DIR);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The retained instance keeps mCallbacks across configuration changes, but the recreated
        // view starts again at ROOT_DIR because onCreateView selects it.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss listener before the view is torn down
        // keeps the dialog's own teardown from dismissing the fragment.
        if (getDialog() != null && getRetainInstance()) {
            try {
                getDialog().setOnDismissListener(null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        super.onDestroyView();
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    private void setChosenDir(File dir) {
        // A null or missing directory leaves the dialog as it was.
        if (dir != null && dir.exists()) {
            select(dir);
        }
    }

    private void refresh() {
        // Lists the current folder again; called after a folder is created.
        listContents(mCurrentDir);
    }

    private void select(File file) {
        // Files and missing paths are ignored, leaving the current folder and the OK state
        // unchanged.
        if (file == null || !file.exists() || !file.isDirectory())
            return;
        updateCurrentPath(file.getAbsolutePath());
        // Listing starts before mCurrentDir is updated; the result arrives through
        // setCurrentDirAndChildren.
        listContents(file);
        mCurrentDir = file;
        boolean isExt = false;
        // find out if we can write to it
        if (VersionUtil.isAtLeastVersion(21))
            isExt = FileUtils.isOnExtSdCard(getActivity(), mCurrentDir);
        mOk.setEnabled(isExt || mCurrentDir.canWrite());
    }

    private void updateCurrentPath(String s) {
        // Null when no view was created.
        if (mCurrentPathView != null) {
            mCurrentPathView.setText(s);
        }
    }

    private void listContents(File file) {
        if (file.isDirectory()) {
            // The folder passed back with the listing is ignored; only the listing is used.
            Finder finder = new Finder(getActivity(), new Finder.CallbackListener() {
                @Override
                public void setCurrentDirAndChildren(File file, FolderList folderListing) {
                    FolderBrowserDialogFragment.this.setCurrentDirAndChildren(folderListing);
                }
            });
            finder.execute(file);
        }
    }

    /**
     * updateStorage runs before the entries reach the list, so the remapped paths are what the
     * user taps.
     */
    synchronized private void setCurrentDirAndChildren(FolderList folderListing) {
        updateStorage(folderListing);
        List<FolderEntry> children = folderListing.getChildren();
        mFiles.clear();
        mFiles.addAll(children);
        mAdapter.notifyDataSetChanged();
    }

    private void createFolder() {

        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.new_folder_title)
                .setView(View.inflate(mActivity, R.layout.dialog_create_folder, null))
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        EditText titleView = (EditText) alertDialog.findViewById(R.id.title);
                        int errlog = 0;
                        // Line breaks are removed, then outer spaces trimmed: " New\nFolder "
                        // becomes "NewFolder".
                        String name = titleView.getText().toString();

                        String newPath = mCurrentDir.getPath();
                        name = name.replace("\n", "");
                        name = name.replace("\r", "");
                        name = name.trim();
                        // Validation runs before any path is built; a rejected name only shows its
                        // message, and nothing is created.
                        String error = checkInvalidChar(name);
                        if(!TextUtils.isEmpty(error)) {
                            new AlertDialog.Builder(mActivity)
                                    .setTitle(R.string.new_folder_title)
                                    .setMessage(error)
                                    .setPositiveButton(R.string.str_ok, null)
                                    .show();
                            return;
                        }
                        // Avoids a double slash at the root: "/" with "a" gives "/a", and
                        // "/sdcard" with "a" gives "/sdcard/a".
                        if (!newPath.endsWith("/")) {
                            newPath += "/";
                        }
                        newPath += name;

                        final File directory = new File(newPath);
                        // Any existing file or folder of that name is refused.
                        if (directory.exists()) {
                            errlog = R.string.error_folder_in_destination_exist;
                        } else {

                            // At ROOT_DIR the grant prompt is skipped and mkdir is tried directly;
                            // after the prompt nothing is created and the list is not refreshed.
                            if (FileUtils.isNeedGrantPermission(getActivity(), mCurrentDir) && !ROOT_DIR.equals(mCurrentDir)) {
                                GrainPermissionDialogFragment f = GrainPermissionDialogFragment.newInstance();
                                f.setGrainPermissionListener(new GrainPermissionDialogFragment.GrainPermissionListener() {
                                    @Override
                                    public void onGrainPermission() {
                                        if (mCallbacks != null)
                                            mCallbacks.onGrainPermission();
                                    }
                                });
                                f.show(getFragmentManager(), "GrainPermissionDialogFragment");
                                return;
                            } else {
                                // A false result from FileUtils.mkdir is reported as missing
                                // privilege.
                                boolean ifMakeFolderSucceed = FileUtils.mkdir(getActivity(), directory);
                                if (!ifMakeFolderSucceed) {
                                    errlog = R.string.error_privilege_not_enough;
                                }
                            }
                        }
                        // errlog stays 0 on success; any string resource id set above is positive.
                        if (errlog > 0) {
                            new AlertDialog.Builder(mActivity)
                                    .setTitle(R.string.new_folder_title)
                                    .setMessage(errlog)
                                    .setPositiveButton(R.string.str_ok, null)
                                    .show();
                        }else {
                            refresh();
                        }
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .show();
    }


    private String checkInvalidChar(String string) {
        String ret = "";
        if (string.length() == 0) {
            ret = getString(R.string.error_empty_name);
        } else if (string.matches("(^(\\._.*)|.*[\\\\/\\\":\\*\\?\\>\\<\\|\\r\\n].*)")) {
            ret = getString(R.string.symbol_warn);
        } else if (".".compareTo(string) == 0
                   || "..".compareTo(string) == 0
                   || "@eadir".compareTo(string.toLowerCase(Locale.ENGLISH)) == 0) {
            ret = getString(R.string.symbol_warn);
        } else {
            if (string.startsWith("._")) {
                ret = getString(R.string.error_reserved_name);
            }
        }
        return ret;
    }

    /**
     * Acts only when VersionUtil.isKitkat() holds. For each restricted storage with root S and
     * package path P, a child equal to S (case ignored) is pointed at P and flagged restricted,
     * and a child equal to P's parent is pointed at S's parent. E.g. with S = /storage/sd and P =
     * /storage/sd/Android/data/app/files, tapping /storage/sd opens P directly.
     */
    private void updateStorage(FolderList folderList) {
        if (VersionUtil.isKitkat()) {
            for (FolderEntry entry : folderList.getChildren()) {
                File f = entry.getPath();
                for (ExternalStorageUtils.ExternalStorageInfo info : mStorageInfoList) {

                    String storagePath = info.getPath();
                    String packagePath = info.getPackagePath();
                    if (f.getAbsolutePath().equalsIgnoreCase(storagePath) && info.isRestricted()) {
                        entry.setPath(new File(info.getPackagePath()));
                        entry.setRestrictedStorage();
                    }
                    // Compared against the child's original path, since f was taken before any
                    // setPath above.
                    if (f.getAbsolutePath().equalsIgnoreCase(new File(packagePath).getParent()) && info.isRestricted()) {
                        entry.setPath(new File(storagePath).getParentFile());
                    }
                }
            }
        }
    }
}
