/*
 * Shows a folder picker as a dialog fragment. It starts at the filesystem root and lists
 * subfolders through a Finder. The user can tap entries to descend, create a folder, or press OK,
 * which passes the current folder to Callbacks only if it is a writable directory. select updates
 * the path label, starts the listing, records mCurrentDir and enables OK by writability. Finder's
 * callback later refills mFiles and refreshes the adapter. mActivity is set in onAttach and must
 * exist before onCreateView builds the adapter and dialogs.
 */
package com.zalvono.lib.SynoFolderBrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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

import com.zalvono.lib.SynoFolderBrowser.models.FolderEntry;
import com.zalvono.lib.SynoFolderBrowser.models.FolderList;
import com.zalvono.lib.SynoFolderBrowser.utils.Utils;
import com.zalvono.lib.SynoFolderBrowser.workers.Finder;
import com.zalvono.sylib.util.ExternalStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FolderBrowserDialogFragment extends DialogFragment {
	public static final String TAG = FolderBrowserDialogFragment.class.getSimpleName();
	/**
	 * Argument keys for the dialog layout and row layout resource ids that newInstance packs.
	 */
	private static final String ARG_VIEW_RESID = "viewResId";
	private static final String ARG_ITEM_RESID = "itemResId";

	private Activity mActivity;
	private List<FolderEntry> mFiles;
	private FolderListAdapter mAdapter;
	private ListView mListView;
	private LinearLayout mEmptyView;
	private TextView mTVCurrentPath;
	private ImageView mIVCreateFolder;
	private Button mOk;
	private Button mCancel;

	private File mChosenDir;
	/**
	 * Folder currently shown, which OK and folder creation read. It is set only by select, after
	 * the path is confirmed to be an existing directory.
	 */
	private File mCurrentDir;

	/**
	 * Storage entries that updateStorage matches against. They are replaced in onCreateView before
	 * the first listing starts.
	 */
	private List<ExternalStorageUtils.ExternalStorageInfo> mStorageInfoList = new  ArrayList<ExternalStorageUtils.ExternalStorageInfo>();

	private View mView;
	private Callbacks mCallbacks;

	/**
	 * Default layouts, overwritten in onCreate whenever arguments are present.
	 */
	private int mViewResId = R.layout.dialog_folder_list;
	private int mItemResId = R.layout.folder_item;

	public static interface Callbacks {
		void onFolderSelected(File folderPath);
	}

	public static FolderBrowserDialogFragment newInstance(int viewResId, int itemResId) {
		FolderBrowserDialogFragment f = new FolderBrowserDialogFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_VIEW_RESID, viewResId);
		args.putInt(ARG_ITEM_RESID, itemResId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_DialogWhenLarge);

		Bundle args = getArguments();
		if (args != null) {
			// getInt yields 0 for a missing key, so arguments built without newInstance would give
			// a 0 layout id.
			mViewResId = args.getInt(ARG_VIEW_RESID);
			mItemResId = args.getInt(ARG_ITEM_RESID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(mViewResId, container, false);
		mListView = (ListView) mView.findViewById(R.id.list);
		mEmptyView = (LinearLayout) mView.findViewById(R.id.empty_view);
		mTVCurrentPath = (TextView) mView.findViewById(R.id.select_mode_path);
		mIVCreateFolder = (ImageView) mView.findViewById(R.id.select_mode_createfolder);
		mOk = (Button) mView.findViewById(R.id.ok);
		mCancel = (Button) mView.findViewById(R.id.cancel);

		// The empty view shows while the adapter has no items, for example before the first
		// listing arrives.
		mListView.setEmptyView(mEmptyView);

		mFiles = new ArrayList<FolderEntry>();
		mAdapter = new FolderListAdapter(mActivity, mItemResId, mFiles);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListView.isClickable())
				{
					FolderEntry file = (FolderEntry) mListView.getAdapter().getItem(position);
					// Descends into the tapped folder. A restricted storage entry has already had
					// its path rewritten by updateStorage, so the user is shown where they landed.
					select(file.getPath());
					if (file.isRestrictedStorage() == true)
					{
						ExternalStorageUtils.showCurrentPathToUser(mActivity, file.getPath().getPath());
					}
				}
			}
		});

		mIVCreateFolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createFolder();
			}
		});

		mOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK is refused when no folder is current, or when it is not a writable directory.
				// This matches the enabled state set in select.
				if ( (mCurrentDir == null) ||
					 (!mCurrentDir.isDirectory()) ||
					 (!mCurrentDir.canWrite()))
				{
					new AlertDialog.Builder(mActivity)
						.setTitle(R.string.app_name)
						.setMessage("no write permission")
						.setPositiveButton(R.string.str_ok, null)
						.show();
				}
				else
				{
					if(mCallbacks != null)
					{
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

		// Storage info is loaded before the first listing starts so that its callback can rewrite
		// storage roots. Browsing then begins at "/".
		mStorageInfoList = ExternalStorageUtils.getSDCardInfoList(mActivity);
		setChosenDir(new File("/"));

		return mView;
	}

	@Override
	public void onDestroyView() {
		// For a retained instance, the dialog's dismiss listener is cleared before the view is
		// torn down. This keeps view destruction from being reported to this fragment as a
		// dismissal.
		if (getDialog() != null && getRetainInstance())
			getDialog().setOnDismissListener(null);
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps the fragment's fields, such as callbacks and the current folder, across
		// configuration changes.
		setRetainInstance(true);
	}

	public void setCallbacks(Callbacks callbacks)
	{
		mCallbacks = callbacks;
	}

	/**
	 * A null or missing folder is ignored, and the view stays where it was.
	 */
	private void setChosenDir(File file) {
		if (file != null && file.exists()) {
			mChosenDir = file;
			select(file);
		}
	}

	/**
	 * Reload the contents of the current directory.
	 */
	private void refresh() {
		listContents(mCurrentDir);
	}

	/**
	 * Change the view to the given file.
	 */
	private void select(File file) {
		// Null, missing or non-directory paths leave mCurrentDir and the list unchanged.
		if (file != null && file.exists() && file.isDirectory()) {
			updateCurrentPath(file.getAbsolutePath());
			// The listing is started before mCurrentDir changes. Its results arrive later through
			// setCurrentDirAndChilren.
			listContents(file);
			mCurrentDir = file;
			mOk.setEnabled(mCurrentDir.canWrite());
		}
	}

	private void updateCurrentPath(String absolutePath) {
		if (mTVCurrentPath != null) {
			mTVCurrentPath.setText(absolutePath);
		}
	}

	// Loads the children of the given directory in the background.
	private void listContents(File parent) {
		listContents(parent, null);
	}

	// Loads the children of the given directory in the background.
	private void listContents(File parent, File previousOpenDirChild) {

		// Directories that Utils.isProtected flags are not listed, so the list keeps its previous
		// entries.
		if (parent.isDirectory() && !Utils.isProtected(parent)) {
			new Finder(new Finder.CallbackListener() {

				@Override
				public void setCurrentDirAndChildren(File folderListing,
						FolderList folderListItems) {
					FolderBrowserDialogFragment.this.setCurrentDirAndChilren(folderListing, folderListItems);
				}
			}).execute(parent);
		}
	}

	/**
	 * Finder callback. It rewrites restricted-storage entries, then clears and refills mFiles in
	 * place rather than replacing it, because the adapter was built over that list.
	 */
	private synchronized void setCurrentDirAndChilren(File parent,
			FolderList folderListing) {

		updateStorage(folderListing);
		final List<FolderEntry> folderList = folderListing.getChildren();
		mFiles.clear();
		mFiles.addAll(folderList);
		mAdapter.notifyDataSetChanged();
	}

	private void createFolder() {
		new AlertDialog.Builder(mActivity)
			.setTitle(R.string.new_folder_title)
			.setView(View.inflate(mActivity, R.layout.dialog_create_folder, null))
			.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int buttonId) {
					// The input field is looked up on the shown dialog, inside the inflated
					// dialog_create_folder layout.
					EditText text = (EditText) ((AlertDialog) dialog).findViewById(R.id.title);

					int errlog = 0;
					String name = text.getText().toString();
					String newPathName = mCurrentDir.getPath();

					// Line breaks are removed and the ends trimmed before validation, so " a\n "
					// becomes "a".
					name = name.replace("\n", "");
					name = name.replace("\r", "");
					name = name.trim();
					String error = checkInvalidChar(name);
					// A valid name gets the empty literal from checkInvalidChar. Any other value
					// is a message to display.
					if (""!= error) {
						new AlertDialog.Builder(mActivity)
							.setTitle(R.string.app_name)
							.setMessage(error)
							.setPositiveButton(R.string.str_ok, null)
							.show();
					} else {
						// check if the current path ends with "/". If not,
						// append an "/" to the
						// newPathName
						if (!(newPathName.endsWith("/")))
							newPathName += "/";

						// new full path. Include the user input name
						newPathName += name;

						// check if folder exist and creatable
						File fd = new File(newPathName);

						// An existing name is reported, not reused. mkdir creates only the last
						// segment, and a failure is reported as a privilege error.
						if (fd.exists()) {
							errlog = R.string.error_folder_in_destination_exist;
						} else {
							if (!fd.mkdir()) {
								// Don't have permission to make this folder.
								errlog = R.string.error_privilege_not_enough;
							}
						}
						// update ListView after creating folders
						if (errlog > 0) {
							new AlertDialog.Builder(mActivity)
								.setTitle(R.string.app_name)
								.setMessage(errlog)
								.setPositiveButton(R.string.str_ok, null)
								.show();
						} else {
							// On success the current folder is listed again so the new folder
							// shows, and the view stays in place.
							refresh();
						}

					}
				}
			})
			.setNegativeButton(R.string.str_cancel, null)
			.show();
	}


	private String checkInvalidChar(String name) {
		String error = "";
		if (name.length()==0) {
			error = getString(R.string.error_empty_name);
		}
		else if (name.matches("(^(\\._.*)|.*[\\\\/\"\\\\:\\*\\?\\>\\<\\|\\r\\n].*)")) {
			error = getString(R.string.symbol_warn);
		}
		else if (
				(0 == ".".compareTo(name)) ||
				(0 == "..".compareTo(name)) ||
				(0 == "@eadir".compareTo(name.toLowerCase(Locale.ENGLISH)))
				) {
			error = getString(R.string.symbol_warn);
		}
		else if (name.startsWith("._")) {
			error = getString(R.string.error_reserved_name);
		}
		return error;
	}

	/**
	 * Compares each listed entry's path, ignoring case, with every restricted storage entry. A
	 * storage root is redirected to its package path and marked restricted. The parent of a
	 * package path is redirected to the parent of the storage root. Example: with storage /sd and
	 * package /sd/Android/data/p, entry /sd becomes /sd/Android/data/p and entry /sd/Android/data
	 * becomes /.
	 */
	private void updateStorage(FolderList folderList)
	{
		for(FolderEntry entry: folderList.getChildren())
		{
			File f = entry.getPath();
			for(ExternalStorageUtils.ExternalStorageInfo info: mStorageInfoList)
			{
				String storagePath = info.getPath();
				String packagePath = info.getPackagePath();

				if(f.getAbsolutePath().equalsIgnoreCase(storagePath) && (info.isRestricted() == true))
				{
					entry.setPath(new File(info.getPackagePath()));
					entry.setRestrictedStorage();
				}

				if ((f.getAbsolutePath().equalsIgnoreCase(new File(packagePath).getParent())) && (info.isRestricted() == true))
				{
					entry.setPath(new File(storagePath).getParentFile());
				}
			}
		}
	}
}
