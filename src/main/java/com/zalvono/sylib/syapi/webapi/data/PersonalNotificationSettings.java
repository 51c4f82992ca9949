/*
 * Snapshot of one package's notification settings, covering email, mobile and desktop switches,
 * email providers and a recipient. Both constructors copy the provider list, so later changes to
 * the source list do not show here. The copy constructor lets a caller flip the mobile flag on a
 * copy and leave the original unchanged. The mobile flag is the only setting with a setter.
 */
package com.zalvono.sylib.syapi.webapi.data;

import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationSettingsVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonalNotificationSettings
{
	private String mPackageName;
	private boolean mEmailEnabled;
	private boolean mMobileEnabled;
	private boolean mDesktopEnabled;
	private List<String> email_provider;
	private String email_recipient;
	public PersonalNotificationSettings(PersonalNotificationSettingsVo settingsVo)
	{
		mPackageName = settingsVo.getPackageName();
		mEmailEnabled = settingsVo.isEmailEnabled();
		mMobileEnabled = settingsVo.isMobileEnabled();
		mDesktopEnabled = settingsVo.isDesktopEnabled();
		// A null provider list becomes an empty list, so getEmailProvider never returns null.
		if (settingsVo.getEmailProvider() != null)
		{
			email_provider = new ArrayList<>(settingsVo.getEmailProvider());
		}
		else
		{
			// Collections.emptyList is immutable, so adding to the list returned in this case
			// throws UnsupportedOperationException.
			email_provider = Collections.emptyList();
		}
		email_recipient = settingsVo.getEmailRecipient();
	}

	public PersonalNotificationSettings(PersonalNotificationSettings origin)
	{
		mPackageName = origin.getPackageName();
		mEmailEnabled = origin.isEmailEnabled();
		mMobileEnabled = origin.isMobileEnabled();
		mDesktopEnabled = origin.isDesktopEnabled();
		// Every constructor leaves email_provider non-null, so copying from an existing instance
		// cannot hit a null list; the new ArrayList keeps the two instances independent.
		email_provider = new ArrayList<>(origin.getEmailProvider());
		email_recipient = origin.getEmailRecipient();
	}

	public void setMobileEnabled(boolean mobileEnabled)
	{
		mMobileEnabled = mobileEnabled;
	}

	public String getPackageName()
	{
		return mPackageName;
	}

	public boolean isMobileEnabled()
	{
		return mMobileEnabled;
	}

	public boolean isDesktopEnabled()
	{
		return mDesktopEnabled;
	}

	public boolean isEmailEnabled()
	{
		return mEmailEnabled;
	}

	/**
	 * Returns the internal list itself, not a copy, so changes made through it affect this object.
	 */
	public List<String> getEmailProvider()
	{
		return email_provider;
	}

	public String getEmailRecipient()
	{
		return email_recipient;
	}
}
