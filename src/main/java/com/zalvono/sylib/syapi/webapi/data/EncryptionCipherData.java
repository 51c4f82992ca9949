/*
 * Holds the cipher key, cipher token and public key from the server, together with the offset
 * between the server clock and the local clock. encrypt builds a new CgiEncryption, configures it
 * with these values and shifts the given local time by that offset. It then converts the parameter
 * list to BasicKeyValuePair, encrypts it and converts the result back to map entries.
 */
package com.zalvono.sylib.syapi.webapi.data;

import com.zalvono.sylib.syapi.webapi.vos.response.EncryptionGetInfoResponseVo;
import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair;
import com.zalvono.sylib.syhttp3.util.CgiEncryption;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EncryptionCipherData
{
	private String mCipherKey;
	private String mCipherToken;
	private String mPublicKey;
	private int mServerTime;
	/**
	 * Seconds by which the server clock is ahead of the local clock; the value is negative when
	 * the server is behind.
	 */
	private int mTimeBias;

	private CgiEncryption.TestingConfig mTestingConfig;

	public EncryptionCipherData(EncryptionGetInfoResponseVo.CipherDataVo cipherDataVo)
	{
		// Uses the local time in whole seconds, cast to int.
		this(cipherDataVo, (int)(System.currentTimeMillis()/1000));
	}

	public EncryptionCipherData(EncryptionGetInfoResponseVo.CipherDataVo cipherDataVo, int currentTimeStamp)
	{
		mCipherKey = cipherDataVo.getCipherKey();
		mCipherToken = cipherDataVo.getCipherToken();
		mPublicKey = cipherDataVo.getPublicKey();
		mServerTime = cipherDataVo.getServerTime();
		// Example: a server time of 1000 and a local time of 990 give a bias of 10.
		mTimeBias = mServerTime - currentTimeStamp;
	}

	private String getCipherKey()
	{
		return mCipherKey;
	}

	private String getCipherToken()
	{
		return mCipherToken;
	}

	private String getPublicKey()
	{
		return mPublicKey;
	}

	/**
	 * Stored and applied on every later encrypt call, because each call creates its own
	 * CgiEncryption.
	 */
	public final void setTestingConfig(CgiEncryption.TestingConfig testingConfig)
	{
		mTestingConfig = testingConfig;
	}

	public List<Map.Entry<String, String>> encrypt(List<Map.Entry<String, String>> dataList, int currentTimeStamp)
	{
		// A new instance per call means no encryption state is carried from one call to the next.
		final CgiEncryption cgiEncryption = new CgiEncryption();

		if (mTestingConfig != null)
		{
			cgiEncryption.setTestingConfig(mTestingConfig);
		}

		cgiEncryption.setPublicKeyFromB64PKCS(getPublicKey());
		cgiEncryption.setCipherText(getCipherKey());
		cgiEncryption.setCipherToken(getCipherToken());
		cgiEncryption.setTimeBias(mTimeBias);

		// Converts local time to server time; with a bias of 10, a local 995 becomes 1005.
		final int now = currentTimeStamp + mTimeBias;

		// dataList must not be null, since the conversion iterates over it.
		final List<BasicKeyValuePair> keyValueList = convertFromMapEntryListToNameValuePairList(dataList);
		final List<BasicKeyValuePair> encryptedKeyValueList = cgiEncryption.encryptFromParamList(keyValueList, now);
		// Both conversions keep the list order, so the entries come back in the order the
		// encryption returned them.
		final List<Map.Entry<String, String>> encryptedMapEntryList = convertFromNameValuePairListToMapEntryList(encryptedKeyValueList);

		return encryptedMapEntryList;
	}

	private static List<BasicKeyValuePair> convertFromMapEntryListToNameValuePairList(final List<Map.Entry<String, String>> dataList)
	{
		List<BasicKeyValuePair> keyValueList = new ArrayList<>();

		for (Map.Entry<String, String> entry : dataList)
		{
			BasicKeyValuePair keyValue = new BasicKeyValuePair(entry.getKey(), entry.getValue());
			keyValueList.add(keyValue);
		}

		return keyValueList;
	}

	private static List<Map.Entry<String, String>> convertFromNameValuePairListToMapEntryList(final List<BasicKeyValuePair> keyValueList)
	{
		List<Map.Entry<String, String>> mapEntryList = new ArrayList<>();

		for (BasicKeyValuePair keyValue : keyValueList)
		{
			// Builds a new entry from each pair's first and second fields.
			Map.Entry<String, String> entry = new AbstractMap.SimpleEntry(keyValue.first, keyValue.second);
			mapEntryList.add(entry);
		}

		return mapEntryList;
	}
}
