/*
 * Builds the parameters for four device-registration actions: pair, unpair, unpair all and update.
 * Each setAs method first sets the action string, then puts its parameters, and returns a call
 * typed to the response it expects. Pair and update share the device-description fields through
 * putInfoParams. Unpair and unpair-all send only identifiers. SdkInfo decides the name of the
 * field that carries the push registration token and the value sent as "sdk".
 */
package com.zalvono.sylib.syapi.sns.request;

import com.zalvono.sylib.syapi.sns.SnsDeviceInfo;
import com.zalvono.sylib.syapi.sns.response.SnsPairResponseVo;
import com.zalvono.sylib.syapi.sns.response.SnsResponseVo;
import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationTokenGetResponseVo;

public class SnsRegisterRequest extends SnsRequest
{
	private static final String PARAM_KEY__OAUTH_ID = "oauth_id";
	private static final String PARAM_KEY__REGISTER_TOKEN = "register_token";
	private static final String PARAM_KEY__API_VERSION = "api_version";

	private static final String PARAM_KEY__UUID = "uuid";
	private static final String PARAM_KEY__EVENT_CATEGORY = "event_category";
	private static final String PARAM_KEY__MODEL = "model";
	private static final String PARAM_KEY__NAME = "name";
	private static final String PARAM_KEY__APP_VERSION = "app_version";
	private static final String PARAM_KEY__ANDROID_VERSION = "android_version";
	private static final String PARAM_KEY__SDK = "sdk";

	private static final String ACTION_PAIR = "android_pair";
	private static final String ACTION_UNPAIR = "android_unpair";
	private static final String ACTION_UNPAIR_ALL = "android_unpair_all";
	private static final String ACTION_UPDATE = "android_update";

	/**
	 * Pairs the value sent under "sdk" with the parameter name that carries the push registration
	 * token; all three constants use "registration_id" as that name.
	 */
	public enum SdkInfo
	{
		GCM("GCM", "registration_id"),
		GETUI("GETUI", "registration_id"),
		XIAOMI("XMPUSH", "registration_id");

		String sdkValue;
		String registrationIdKey;
		SdkInfo(String sdkValue, String registrationIdKey)
		{
			this.sdkValue = sdkValue;
			this.registrationIdKey = registrationIdKey;
		}

		/**
		 * Maps an integer registration type to a constant: 0 gives GCM, 1 gives XIAOMI and 2 gives
		 * GETUI. Any other value, for example -1 or 3, falls back to GCM instead of failing.
		 */
		public static SdkInfo getInstance(int registrationType)
		{
			switch (registrationType)
			{
				case 0: return GCM;
				case 1: return XIAOMI;
				case 2: return GETUI;

				default: return GCM;
			}
		}
	}

	public SnsRegisterRequest()
	{
		// Passes false to the base constructor, so this request is not marked for JSON format,
		// unlike SnsRequest's no-argument constructor which passes true.
		super(false);
	}

	/**
	 * Sends the register token and OAuth id from the token response, api_version 2 and the shared
	 * device fields. The call is typed to SnsPairResponseVo so the caller can read the returned
	 * target id. responseVo, deviceInfo and sdkInfo are dereferenced directly, so none of them may
	 * be null.
	 */
	public SnsRequestCall<SnsRegisterRequest, SnsPairResponseVo> setAsPair(PersonalNotificationTokenGetResponseVo responseVo, String eventCategory, String uuid, SnsDeviceInfo deviceInfo, String registerToken, SdkInfo sdkInfo)
	{
		setAction(ACTION_PAIR);

		putParam(PARAM_KEY__REGISTER_TOKEN, responseVo.getToken());
		putParam(PARAM_KEY__OAUTH_ID, responseVo.getOAuthId());
		putParam(PARAM_KEY__API_VERSION, 2);

		putInfoParams(eventCategory, uuid, deviceInfo, registerToken, sdkInfo);

		return generateCall(SnsPairResponseVo.class);
	}

	/**
	 * Writes the event category, the uuid and four device fields, then registerToken under the
	 * SDK's own key and the SDK name under "sdk". For example, XIAOMI puts
	 * registration_id=registerToken and sdk=XMPUSH.
	 */
	private void putInfoParams(String eventCategory, String uuid, SnsDeviceInfo deviceInfo, String registerToken, SdkInfo sdkInfo)
	{
		putParam(PARAM_KEY__EVENT_CATEGORY, eventCategory);
		putParam(PARAM_KEY__UUID, uuid);

		putParam(PARAM_KEY__MODEL, deviceInfo.getModel());
		putParam(PARAM_KEY__NAME, deviceInfo.getName());
		putParam(PARAM_KEY__APP_VERSION, deviceInfo.getAppVersion());
		putParam(PARAM_KEY__ANDROID_VERSION, deviceInfo.getOsVersion());
		putParam(sdkInfo.registrationIdKey, registerToken);
		putParam(PARAM_KEY__SDK, sdkInfo.sdkValue);
	}

	/**
	 * The token goes under "register_token" here, whereas pair and update send their registration
	 * token under sdkInfo's key. No device info or api_version is sent.
	 */
	public SnsRequestCall<SnsRegisterRequest, SnsResponseVo> setAsUnPair(String token, String eventCategory, String uuid)
	{
		setAction(ACTION_UNPAIR);

		putParam(PARAM_KEY__EVENT_CATEGORY, eventCategory);
		putParam(PARAM_KEY__REGISTER_TOKEN, token);
		putParam(PARAM_KEY__UUID, uuid);

		return generateCall(SnsResponseVo.class);
	}

	/**
	 * Sends only the category and uuid, with no token, so the device is identified without naming
	 * a single registration.
	 */
	public SnsRequestCall<SnsRegisterRequest, SnsResponseVo> setAsUnPairAll(String eventCategory, String uuid)
	{
		setAction(ACTION_UNPAIR_ALL);

		putParam(PARAM_KEY__EVENT_CATEGORY, eventCategory);
		putParam(PARAM_KEY__UUID, uuid);

		return generateCall(SnsResponseVo.class);
	}

	/**
	 * Unlike pair, sends no register_token or oauth_id; the token argument travels only as the
	 * registration id under the SDK's key.
	 */
	public SnsRequestCall<SnsRegisterRequest, SnsResponseVo> setAsUpdate(String eventCategory, String uuid, SnsDeviceInfo deviceInfo, String token, SdkInfo sdkInfo)
	{
		setAction(ACTION_UPDATE);

		putParam(PARAM_KEY__API_VERSION, 2);

		putInfoParams(eventCategory, uuid, deviceInfo, token, sdkInfo);

		return generateCall(SnsResponseVo.class);
	}
}
