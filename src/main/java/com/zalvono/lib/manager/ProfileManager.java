/*
 * Stores login profiles as files in a "/profile/" folder under the root folder, one file per ip
 * and account pair, named "ip-account" with no encoding. A ProfileAccessor does the reading and
 * writing. The constructor installs a default accessor that writes four lines (ip, account,
 * password, https flag) and parses them back into a BaseItem, and setProfileAccessor can replace
 * it. saveLatestLogin reads the most recently modified profile before writing, so it can report
 * whether the new login differs from the last one. enumProfile runs every file in the folder
 * through the accessor.
 */
package com.zalvono.lib.manager;

import android.os.Bundle;

import com.zalvono.lib.object.BaseItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProfileManager extends AbstractFileManager {
	public static final String HTTPS = "https";
	public static final String IP = "ip";
	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "password";
	public static final String PORT = "port";
	
	
	private static final String PROFILE_DIR = "/profile/";
	private static final String PREFIX = "profile";
	
	private ProfileAccessor mAccessor = null;

	public ProfileManager(File rootFolder) {
		super(PROFILE_DIR, rootFolder);
		// The default accessor's read and save must agree on line order, because read takes the
		// fields purely by position.
		setProfileAccessor(new ProfileAccessor() {
			@Override
			public BaseItem read(File file) {
				BaseItem item = null;
				try {
					BufferedReader reader = readFile(file);
					// readLine returns null past the end of the file, so a short file gives null
					// fields rather than an exception.
					String ip = reader.readLine();
					String account = reader.readLine();
					String password = reader.readLine();
					String https = reader.readLine();
					
					item = new BaseItem(BaseItem.LayoutMode.TWOROW_MODE, PREFIX + createProfileName(ip, account), ip, account, password);
					// Boolean.valueOf yields true only for "true" in any case, so an empty or
					// missing fourth line reads as false.
					item.setMarked(Boolean.valueOf(https));
					reader.close();
				} catch (IOException e) {
					item = null;
				}
							
				return item;
			}

			@Override
			public boolean save(File file, Bundle bundle) {
				StringBuffer buffer = new StringBuffer();
				// Missing keys are written as empty lines, so every field stays on its fixed line
				// for read.
				String ip = "";
				String account = "";
				String password = "";
				String https = "";
				
				if (bundle.containsKey(IP)) {
					ip = bundle.getString(IP);
				}
				if (bundle.containsKey(ACCOUNT)) {
					account = bundle.getString(ACCOUNT);
				} 
				if (bundle.containsKey(PASSWORD)) {
					password = bundle.getString(PASSWORD);
				}	
				if (bundle.containsKey(HTTPS)) {
					https = bundle.getString(HTTPS);
				}	

				buffer.append(ip + "\n");
				buffer.append(account + "\n");
				buffer.append(password + "\n");
				buffer.append(https + "\n");
				return createFile(file, buffer.toString());
			}
		});
	}
	
	public void setProfileAccessor(ProfileAccessor profileAccessor) {
		mAccessor = profileAccessor;
	}
	
	/**
	 * The latest profile must be loaded before saving, because the save updates a file's
	 * modification time and would make the new login the latest. The result is true when there was
	 * no earlier login or when ip or account differs from the loaded item's getTitle() or
	 * getTipMaster().
	 */
	public boolean saveLatestLogin(Bundle bundle) {
		BaseItem loginItem = loadLatestLogin();
		String ip = "";
		String account = "";
		
		if (bundle.containsKey(IP)) {
			ip = bundle.getString(IP);
		}
		if (bundle.containsKey(ACCOUNT)) {
			account = bundle.getString(ACCOUNT);
		} 
		// The file name comes only from ip and account, so saving the same pair again overwrites
		// that pair's file.
		mAccessor.save(createProfile(ip, account), bundle);
		
		return loginItem == null || (ip.compareTo(loginItem.getTitle()) != 0 ||
			account.compareTo(loginItem.getTipMaster()) != 0);
	}

	@Override
	protected String encodeFilePath(String path) {
		return path;
	}
	
	public String createProfileName(String ip, String account) {
		return ip + "-" + account;
	}
	
	public File createProfile(String ip, String account) {
		return (new File(getFileRealPath(createProfileName(ip, account))));
	}
	
	/**
	 * 
	 * @return List of profiles read from the profile folder
	 */
	public List<BaseItem> enumProfile() {
		List<BaseItem> profileList = new ArrayList<BaseItem>();
		String folderName = getBaseFolderName();
		File profileDir = new File(folderName);
		
		if (!profileDir.exists()) {
			// A missing folder is created, and the list comes back empty.
			profileDir.mkdir(); // Not exist, make one
		}
		else {
			File[] files = new File(folderName).listFiles();
			
			for (File file : files) {
				BaseItem item = mAccessor.read(file);
				if (item != null) {
					profileList.add(item);
				}
			}
		}
		
		return profileList;
	}
	
	/**
	 * Load last login into BaseItem object
	 * 
	 * @return BaseItem object of last login
	 */
	public BaseItem loadLatestLogin() {
		// getLatestFilename returns null when the folder is missing or empty, giving a null result
		// here.
		String filename = getLatestFilename();
		return filename != null ? readProfile(getLatestFilename()) : null;
	}

	/**
	 * Read the file and load contents into BaseItem object
	 * 
	 * @param filename
	 * @return BaseItem object of the file
	 */
	private BaseItem readProfile(String filename) {
		return readProfile(new File(filename));
	}
	
	private BaseItem readProfile(File file) {
		return mAccessor.read(file);
	}
	
	public interface ProfileAccessor {
		BaseItem read(File file);
		boolean save(File file, Bundle bundle);
	}
}
