/*
 * Preference whose dialog is a folder browser that lists folders through a Finder. The user can
 * tap to descend and create folders. On confirm, the current folder becomes mChosenDir, shows as
 * the summary and is passed to the listener. The adapter and starting folder are prepared in the
 * constructor, before any views exist. onBindDialogView wires the list each time a dialog is built
 * and returns to mChosenDir.
 */
package com.zalvono.lib.SynoFolderBrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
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

public class FolderBrowserDialogPreference extends DialogPreference {
	public static interface OnChosenFolderChangeListener
	{
		void onChosenFolderChanged(File chosenFile);
	}

	private Context mContext;

	private List<FolderEntry> mFiles;
	private FolderListAdapter mAdapter;
	private ListView mListView;
	private LinearLayout mEmptyView;
	private TextView mTextViewCurrentPath;
	private ImageView mImageViewCreateFolder;

	private File mChosenDir;
	private File mCurrentDir;
	/**
	 * Empty until onBindDialogView loads it. A listing that completes before then leaves storage
	 * entries unrewritten.
	 */
	private List<ExternalStorageUtils.ExternalStorageInfo> mStorageInfoList = new  ArrayList<ExternalStorageUtils.ExternalStorageInfo>();
	private OnChosenFolderChangeListener mListener;

	public FolderBrowserDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setDialogLayoutResource(R.layout.dialog_folder_list);
		onPrepareDataModel();
	}
	public FolderBrowserDialogPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setDialogLayoutResource(R.layout.dialog_folder_list);
		onPrepareDataModel();
	}

	/**
	 * Shared by both constructors. Starting at "/" also sets the summary to the root path.
	 */
	private void onPrepareDataModel()
	{
		mFiles = new ArrayList<FolderEntry>();
		mAdapter = new FolderListAdapter(getContext(), mFiles);
		setChosenDir(new File("/"));
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		builder.setTitle(getDialogTitle());
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		mListView = (ListView) view.findViewById(R.id.list);
		mEmptyView = (LinearLayout) view.findViewById(R.id.empty_view);
		mTextViewCurrentPath = (TextView) view.findViewById(R.id.select_mode_path);
		mImageViewCreateFolder = (ImageView) view.findViewById(R.id.select_mode_createfolder);

		mListView.setEmptyView(mEmptyView);
		mListView.setAdapter(mAdapter);
		mListView.setTextFilterEnabled(true);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Event handler for when user selects directory from the list.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListView.isClickable())
				{
					FolderEntry file = (FolderEntry) mListView.getAdapter().getItem(position);
					select(file.getPath());
					if(file.isRestrictedStorage() == true)
					{
						ExternalStorageUtils.showCurrentPathToUser(mContext, file.getPath().getPath());
					}
				}
			}
		});

		// Create folder
		mImageViewCreateFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doMakeDirectory();
			}
		});

		// Storage info is reloaded on every bind. This happens before reselecting, so the new
		// listing can rewrite storage entries.
		mStorageInfoList = ExternalStorageUtils.getSDCardInfoList(mContext);

		// A reopened dialog starts at the last confirmed folder, not at the folder last browsed.
		select(mChosenDir);

		// On preference click, OK's click handler is replaced. A non-writable current folder then
		// shows a warning and keeps the dialog open. Returning false leaves the click unconsumed.
		setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				Button positiveBtn = ((AlertDialog) getDialog())
						.getButton(DialogInterface.BUTTON_POSITIVE);
				positiveBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!mCurrentDir.canWrite()) {
							new AlertDialog.Builder(mContext)
									.setTitle(R.string.file_download_path)
									.setMessage(R.string.no_write_permission)
									.setPositiveButton(
											android.R.string.ok, null)
									.show();
						} else {
							getDialog().dismiss();
							// Called directly because the replaced button handler bypasses the
							// preference's own positive-button path.
							onDialogClosed(true);
						}
					}
				});
				return false;
			}
		});
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			mChosenDir = mCurrentDir;
			if (null != mListener) {
				mListener.onChosenFolderChanged(mChosenDir);
			}
			setSummary(mChosenDir.getAbsolutePath());
		}
		super.onDialogClosed(positiveResult);
	}

	/**
	 * An existing path is browsed and shown as the summary. Otherwise the summary shows the
	 * no-path error, and mChosenDir keeps its old value.
	 */
	public void setChosenDir(File file) {
		if (file != null && file.exists()) {
			mChosenDir = file;
			select(file);
			setSummary(file.getAbsolutePath());
		} else {
			setSummary(R.string.error_dest_no_path);
		}
	}

	public void setOnChosenFolderChangeListener(OnChosenFolderChangeListener lt)
	{
		this.mListener = lt;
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
		// Writability is not checked here; the replaced OK handler checks it on each press.
		if (file != null && file.exists() && file.isDirectory()) {
			updateCurrentPath(file.getAbsolutePath());
			listContents(file);
			mCurrentDir = file;
		}
	}

	private void updateCurrentPath(String absolutePath) {
		if (mTextViewCurrentPath != null) {
			mTextViewCurrentPath.setText(absolutePath);
		}
	}

	// Loads the children of the given directory in the background.
	public void listContents(File parent) {
		listContents(parent, null);
	}

	// Loads the children of the given directory in the background.
	public void listContents(File parent, File previousOpenDirChild) {

		// Protected or non-directory parents start no listing, so the list keeps its last
		// contents.
		if (parent.isDirectory() && !Utils.isProtected(parent)) {
			new Finder(new Finder.CallbackListener() {

				@Override
				public void setCurrentDirAndChildren(File folderListing,
						FolderList folderListItems) {
					FolderBrowserDialogPreference.this.setCurrentDirAndChilren(folderListing, folderListItems);
				}
			}).execute(parent);
		}
	}

	/**
	 * Finder callback. It rewrites storage entries first, then refills the same list the adapter
	 * was built over and notifies the adapter.
	 */
	private synchronized void setCurrentDirAndChilren(File parent,
			FolderList folderListing) {

		updateStorage(folderListing);
		final List<FolderEntry> folderList = folderListing.getChildren();
		mFiles.clear();
		mFiles.addAll(folderList);
		mAdapter.notifyDataSetChanged();
	}

	private void doMakeDirectory() {
		final Context context = getContext();
		// The name box is built in code and captured by the listener, so no layout lookup is
		// needed.
		final EditText txtBox = new EditText(context);
		AlertDialog.Builder alert = new AlertDialog.Builder(context)
				.setTitle(R.string.new_folder_title)
				.setMessage(R.string.enter_name)
				.setView(txtBox)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int buttonId) {
						int errlog = 0;
						String name = txtBox.getText().toString();
						String newPathName = mCurrentDir.getPath();

						// Strips line breaks and trims, so " a\n " is validated as "a".
						name = name.replace("\n", "");
						name = name.replace("\r", "");
						name = name.trim();
						String error = checkInvalidChar(name);
						// Only the empty literal from checkInvalidChar means valid; any other
						// value is shown as an error.
						if (""!= error) {
							AlertDialog.Builder alert = new AlertDialog.Builder(context)
									.setTitle(R.string.app_name)
									.setMessage(error)
									.setPositiveButton(android.R.string.ok, null);
							alert.show();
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

							// An existing target is an error. If mkdir fails, for example without
							// write access, a privilege error is reported.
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
								AlertDialog.Builder alert = new AlertDialog.Builder(context)
										.setTitle(R.string.app_name)
										.setMessage(errlog)
										.setPositiveButton(android.R.string.ok, null);
								alert.show();
							} else {
								// Relists the current folder so the created folder appears.
								refresh();
							}

						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null);
		alert.show();
	}


	/**
	 * Messages are resolved through the preference's Context. Example: ".." contains no listed
	 * character, so the regex passes it, and the reserved-name comparison then returns
	 * symbol_warn.
	 */
	private String checkInvalidChar(String name) {
		Context context = this.getContext();
		String error = "";
		if (name.length()==0) {
			error = context.getString(R.string.error_empty_name);
		}
		else if (name.matches("(^(\\._.*)|.*[\\\\/\"\\\\:\\*\\?\\>\\<\\|\\r\\n].*)")) {
			error = context.getString(R.string.symbol_warn);
		}
		else if (
				(0 == ".".compareTo(name)) ||
				(0 == "..".compareTo(name)) ||
				(0 == "@eadir".compareTo(name.toLowerCase(Locale.ENGLISH)))
				) {
			error = context.getString(R.string.symbol_warn);
		}
		else if (name.startsWith("._")) {
			error = context.getString(R.string.error_reserved_name);
		}
		return error;
	}

	/**
	 * Restricted storage roots are redirected to the app's package path and marked. The package
	 * path's parent maps to the storage root's parent. Both checks test the entry's original path,
	 * and a later storage entry can overwrite an earlier rewrite.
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
