/*
 * Lets the user pick a writable folder in a dialog, starting at the file-system root and moving
 * down by tapping rows. select shows a directory's path and starts a Finder listing. The listing's
 * callback adjusts storage entries through updateStorage and refills the list the adapter shares.
 * select then records the directory as mCurrentDir, which OK, refresh and folder creation all
 * read. OK either opens a storage-grant prompt, reports that the folder cannot be written, or
 * hands mCurrentDir to the Callbacks and closes. Both the grant request and the final choice reach
 * the host only through the Callbacks set with setCallbacks.
 */
package com.zalvono.sylib.ui3.folderbrowser.support;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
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
import com.zalvono.sylib.ui3.folderbrowser.FolderListAdapter;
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
	/**
	 * Argument keys written by newInstance(String, int) and read back in onCreate.
	 */
	private static final String THEME_ID = "theme_id";
	private static final String TITLE = "title";

	private static final String TAG = FolderBrowserDialogFragment.class.getSimpleName();

	/**
	 * Browsing starts at this directory. It is also the one directory where folder creation skips
	 * the grant prompt.
	 */
	private static final File ROOT_DIR = new File("/");

	private Activity mActivity;
	private View mView;
	/**
	 * Storages as reported by ExternalStorageUtils. The list is empty until onCreateView fills it,
	 * and updateStorage matches listed entries against it.
	 */
	private List<ExternalStorageUtils.ExternalStorageInfo> mStorageInfoList = new ArrayList<ExternalStorageUtils.ExternalStorageInfo>();
	private Toolbar mToolbar;
	private ListView mListView;
	private LinearLayout mEmptyView;

	private TextView mCurrentPathView;
	private ImageView mCreateFolderView;
	private Button mOk;
	private Button mCancel;

	private FolderListAdapter mAdapter;
	/**
	 * This is the same list object the adapter was given, so it is refilled in place rather than
	 * reassigned.
	 */
	private List<FolderEntry> mFiles;

	/**
	 * The directory now shown. Only select sets it, and only to an existing directory; OK and new
	 * folders both target it.
	 */
	private File mCurrentDir;

	private Callbacks mCallbacks;
	private String mTitle;
	/**
	 * Whether the host activity's theme is light; it picks between the two add-folder icons.
	 */
	private boolean mIsLightTheme = true;

	/**
	 * Implemented by the host. onFolderSelected receives the chosen directory after OK.
	 * onGrainPermission is called when the user agrees in the grant prompt.
	 */
	public interface Callbacks {
		void onFolderSelected(File folder);
		void onGrainPermission();
	}

	public static FolderBrowserDialogFragment newInstance() {
		return  new FolderBrowserDialogFragment();
	}

	/**
	 * The title goes to the toolbar and themeId to setStyle in onCreate.
	 */
	public static FolderBrowserDialogFragment newInstance(String title, int themeId) {
		FolderBrowserDialogFragment f = new FolderBrowserDialogFragment();
		Bundle args = new Bundle();
		args.putString(TITLE, title);
		args.putInt(THEME_ID, themeId);
		f.setArguments(args);
		return  f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the default light theme is used. With arguments the stored theme id
		// replaces it, and Bundle.getInt gives 0 if that id was never put.
		int theme = R.style.Theme_AppCompat_Light_DialogWhenLarge;
		Bundle args = getArguments();
		if(args != null) {
			theme = args.getInt(THEME_ID);
			mTitle = args.getString(TITLE);
		}
		setStyle(DialogFragment.STYLE_NO_TITLE, theme);

		TypedValue typedValue = new TypedValue();
		// The theme counts as light only when the attribute resolves and its value is nonzero. It
		// is read from the activity's theme, not from the dialog theme chosen above.
		mIsLightTheme = mActivity.getTheme().resolveAttribute(R.attr.isLightTheme, typedValue, true) && typedValue.data != 0;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_dialog_folder_browser, container, false);

		mToolbar = (Toolbar) mView.findViewById(R.id.toolbar);
		mListView = (ListView) mView.findViewById(R.id.list);
		mEmptyView = (LinearLayout) mView.findViewById(R.id.empty_view);


		mCurrentPathView = (TextView) mView.findViewById(R.id.path);
		mCreateFolderView = (ImageView) mView.findViewById(R.id.createfolder);
		mOk = (Button) mView.findViewById(R.id.ok);
		mCancel = (Button) mView.findViewById(R.id.cancel);

		mListView.setEmptyView(mEmptyView);

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				View rootView = view.getRootView();

				// Sending a full Back press, down then up, to the root view makes the navigation
				// icon act like the Back key for this dialog.
				rootView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				rootView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

			}
		});

		if(mTitle != null) {
			mToolbar.setTitle(mTitle);
		}

		mFiles = new ArrayList<FolderEntry>();
		mAdapter = new FolderListAdapter(mActivity, mFiles);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row taps are ignored while the list is not clickable.
				if (mListView.isClickable()) {
					FolderEntry folder = (FolderEntry) mAdapter.getItem(position);
					select(folder.getPath());

					// An entry marked restricted by updateStorage already points at the storage's
					// package path, and that path is shown to the user when VersionUtil.isKitkat()
					// holds.
					if (folder.isRestrictedStorage() && VersionUtil.isKitkat()) {
						ExternalStorageUtils.showCurrentPathToUser(mActivity, folder.getPath().getPath());
					}
				}
			}
		});
		if(mIsLightTheme) {
			mCreateFolderView.setImageResource(R.drawable.tool_add_folder2);
		} else {
			mCreateFolderView.setImageResource(R.drawable.tool_add_folder);
		}

		mCreateFolderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createFolder();
			}
		});

		mOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Three outcomes are checked in this order. If the directory needs a grant, the
				// grant prompt opens and its OK is passed to mCallbacks. If isWritableNormalOrSaf
				// fails, an alert says so. Otherwise the directory is reported and the dialog
				// closes.
				if (FileUtils.isNeedGrantPermission(getActivity(), mCurrentDir)) {
					GrainPermissionDialogFragment f = GrainPermissionDialogFragment.newInstance();
					f.setGrainPermissionListener(new GrainPermissionDialogFragment.GrainPermissionListener() {
						@Override
						public void onGrainPermission() {
							if (mCallbacks != null) {
								mCallbacks.onGrainPermission();
							}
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
					if (mCallbacks != null) {
						mCallbacks.onFolderSelected(mCurrentDir);
					}
					dismiss();
				}

			}
		});

		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Storage info is loaded before the first listing because updateStorage compares every
		// listed entry with it.
		mStorageInfoList = ExternalStorageUtils.getSDCardInfoList(mActivity);

		// If the root does not exist, nothing is listed and mCurrentDir stays null.
		setChosenDir(ROOT_DIR);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The same fragment instance, with its Callbacks, is kept across configuration changes.
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		// A retained DialogFragment's dialog is dismissed when its view is torn down on a
		// configuration change. Clearing the dismiss listener first keeps that from also
		// dismissing the fragment.
		if (getDialog() != null && getRetainInstance())
			getDialog().setOnDismissListener(null);

		super.onDestroyView();
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	private void setChosenDir(File dir) {
		// A null or missing directory is ignored, and the current state is left as it is.
		if (dir != null && dir.exists()) {
			select(dir);
		}
	}

	private void refresh() {
		listContents(mCurrentDir);
	}

	private void select(final File file) {
		// Only existing directories are accepted. The listing starts before mCurrentDir is
		// updated, and its result arrives later through setCurrentDirAndChildren.
		if (file != null && file.exists() && file.isDirectory()) {
			updateCurrentPath(file.getAbsolutePath());
			listContents(file);
			mCurrentDir = file;
			boolean isOnSD = false;

			// From API 21 on, a folder on the external SD card enables OK even when File.canWrite
			// reports false. The OK handler then chooses between the grant prompt, the alert and
			// the selection.
			if (VersionUtil.isAtLeastVersion(21)) {
				isOnSD = FileUtils.isOnExtSdCard(getActivity(), mCurrentDir);
			}

			mOk.setEnabled(mCurrentDir.canWrite() || isOnSD);
		}
	}

	private void updateCurrentPath(String path) {
		// The path view is null until onCreateView has run.
		if (mCurrentPathView != null) {
			mCurrentPathView.setText(path);
		}
	}

	/**
	 * List contents of the given directory asynchronously.
	 */
	private void listContents(File dir) {
		// Anything that is not a directory is skipped. The Finder callback replaces the whole
		// list.
		if (dir.isDirectory()) {
		    new Finder(getActivity(), new Finder.CallbackListener() {
                @Override
                public void setCurrentDirAndChildren(File dir, FolderList folderListing) {
                    FolderBrowserDialogFragment.this.setCurrentDirAndChildren(folderListing);
                }
            }).execute(dir);
		}
	}

	/**
	 * Storage entries are rewritten before the children are copied, so the adapter only sees
	 * adjusted paths. The list is cleared and refilled in place because the adapter holds this
	 * same list.
	 */
	private synchronized void setCurrentDirAndChildren(FolderList folderListing) {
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

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The name is read from the EditText in the inflated dialog layout. Line
					// breaks are removed and surrounding spaces trimmed before the name is
					// checked.
					EditText titleView = (EditText) ((AlertDialog) dialog)
							.findViewById(R.id.title);
					// Holds the string resource id of the error to show; 0 means the folder was
					// created.
					int errlog = 0;
					String name = titleView.getText().toString();
					String newPath = mCurrentDir.getPath();
					name = name.replace("\n", "").replace("\r", "").trim();
					String checkInvalidChar = checkInvalidChar(name);
					if(!TextUtils.isEmpty(checkInvalidChar)) {
						new AlertDialog.Builder(mActivity)
						.setTitle(R.string.new_folder_title)
						.setMessage(checkInvalidChar)
						.setPositiveButton(R.string.str_ok, null)
						.show();
						return;
					}
					// This makes sure there is exactly one separator. For the name "Photos", the
					// root gives "/Photos" and "/sdcard" gives "/sdcard/Photos".
					if (!newPath.endsWith("/")) {
						newPath += "/";
					}
					newPath += name;
					File directory = new File(newPath);

					if (directory.exists()) {
						errlog = R.string.error_folder_in_destination_exist;
					} else {
						// At the root no grant prompt is shown. Elsewhere, a needed grant opens
						// the prompt and nothing is created.
						if (FileUtils.isNeedGrantPermission(getActivity(), mCurrentDir)
								&& !ROOT_DIR.equals(mCurrentDir)) {
							GrainPermissionDialogFragment f = GrainPermissionDialogFragment.newInstance();
							f.setGrainPermissionListener(new GrainPermissionDialogFragment.GrainPermissionListener() {
								@Override
								public void onGrainPermission() {
									if (mCallbacks != null) {
										mCallbacks.onGrainPermission();
									}
								}
							});
							f.show(getFragmentManager(), "GrainPermissionDialogFragment");
							return;
						}
						if (!FileUtils.mkdir(getActivity(), directory)) {
							errlog = R.string.error_privilege_not_enough;
						}
					}

					if (errlog > 0) {
						new AlertDialog.Builder(mActivity)
						.setTitle(R.string.new_folder_title)
						.setMessage(errlog)
						.setPositiveButton(R.string.str_ok, null)
						.show();
					} else {
						// On success the current directory is listed again so the new folder
						// appears.
						refresh();
					}
				}
			})
			.setNegativeButton(R.string.str_cancel, null)
			.show();
	}


	private String checkInvalidChar(String fileName) {
		String errorStr = "";
		if (fileName.length() == 0) {
			errorStr = this.getString(R.string.error_empty_name);
		} else if (fileName.matches("(^(\\._.*)" + "|" +
				".*[\\\\/\\\":\\*\\?\\>\\<\\|\\r\\n].*)")) {
			errorStr = this.getString(R.string.symbol_warn);
		} else if (".".compareTo(fileName) == 0 || "..".compareTo(fileName) == 0 ||
				"@eadir".compareTo(fileName.toLowerCase(Locale.ENGLISH)) == 0) {
			errorStr = this.getString(R.string.symbol_warn);
		} else if (fileName.startsWith("._")) {
			errorStr = this.getString(R.string.error_reserved_name);
		}
		return errorStr;
	}

	/**
	 * Returns early unless VersionUtil.isKitkat(). Each listed entry is compared, without regard
	 * to case, with each restricted storage. An entry at the storage's own path is moved to the
	 * storage's package path and marked restricted. An entry at the package path's parent is moved
	 * to the parent of the storage path. Both tests use the path as listed, taken before either
	 * change. Example: storage /storage/X with package path /storage/X/Android/data/app turns
	 * entry /storage/X/Android/data into /storage.
	 */
	private void updateStorage(FolderList folderList) {
		if (!VersionUtil.isKitkat()) {
			return;
		}

		FolderEntry entry = null;
		File entryPath = null;
		String packagePath = null;
		String storagePath = null;
		for (FolderEntry currentEntry : folderList.getChildren()) {
			entry = currentEntry;
			entryPath = entry.getPath();
			for (ExternalStorageUtils.ExternalStorageInfo sdCardInfo : mStorageInfoList) {
				storagePath = sdCardInfo.getPath();
				packagePath = sdCardInfo.getPackagePath();
				if (entryPath.getAbsolutePath().equalsIgnoreCase(storagePath) && sdCardInfo.isRestricted()) {
					entry.setPath(new File(sdCardInfo.getPackagePath()));
					entry.setRestrictedStorage();
				}
				if (entryPath.getAbsolutePath().equalsIgnoreCase((new File(packagePath)).getParent()) && sdCardInfo.isRestricted()) {
					entry.setPath((new File(storagePath)).getParentFile());
				}
			}
		}
	}

}
