/*
 * Encrypts a URL-encoded parameter list with an RSA public key and replaces the list with a single
 * parameter carrying the Base64 ciphertext. A caller first loads the key with
 * setPublicKeyFromB64PKCS and sets the ciphertext parameter name and the token name. If either
 * name is missing or encryption throws, encryptFromParamList returns its input unchanged. The
 * plaintext is prefixed with the token name and a timestamp in seconds, shifted by the time bias.
 */
package com.zalvono;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class CgiEncryption {
	private PublicKey mPubKey;
	private String mCipherText;
	private String mCipherToken;
	/**
	 * Seconds added to the local clock before stamping: a local time of 1000 with a bias of 5 is
	 * sent as 1005.
	 */
	private int mTimeBias;

	public void setTimeBias(int timeBias) {
		mTimeBias = timeBias;
	}
	
	public int getTimeBias() {
		return mTimeBias;
	}
	public void setCipherText(String cipherText) {
		mCipherText = cipherText;
	};
	
	public String getCipherText() {
		return mCipherText;
	};
	
	public void setCipherToken(String cipherToken) {
		mCipherToken = cipherToken;
	};
	
	public String getCipherToken() {
		return mCipherToken;
	};
	
	public boolean setPublicKeyFromB64PKCS(String strPKCS) {
		try{
			byte[] bytePKCS = Base64.base64ToByteArray(strPKCS);
			X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(bytePKCS);
			// Cleared before key generation, so a failure in generatePublic leaves no key and the
			// method returns false.
			mPubKey = null;
			mPubKey = KeyFactory.getInstance("RSA").generatePublic(pubKeySpec);
		}catch(Exception e){
		}
		
		if (mPubKey == null)
			return false;
        
		return true;
	}

	/**
	 * Example: with token name tok and a stamp of 1005, the list [a=1, b=2] becomes the plaintext
	 * "tok=1005&a=1&b=2". The result is a new one-element list whose name is mCipherText.
	 */
	public List<NameValuePair> encryptFromParamList(
			List<NameValuePair> listNameVPair) {
		String strCipher = encryptFromString(URLEncodedUtils.format(
				listNameVPair, "UTF-8"));
		if (strCipher != null) {
			listNameVPair = new ArrayList<NameValuePair>();
			listNameVPair.add(new BasicNameValuePair(mCipherText, strCipher));
		}
		return listNameVPair;
	}
	
    private String encryptFromString(String strPlaintext) {
        String strCipher = null;
        int now = (int) (System.currentTimeMillis() / 1000) + mTimeBias;
        if(mCipherText != null && mCipherToken != null){
        	// getBytes uses the platform default charset. PKCS#1 v1.5 padding allows at most the
        	// key length in bytes minus 11 (117 bytes for a 1024-bit key). Longer input makes
        	// doFinal throw, which yields null here.
        	byte[] cipherByte = encryptFromByte((mCipherToken + "=" + Integer.toString(now) + "&" + strPlaintext).getBytes());
        	if(cipherByte != null){
        		strCipher = Base64.byteArrayToBase64(cipherByte);
        	}
        }
        return strCipher;
    }

	/**
	 * Returns null on any exception, including when no key has been loaded.
	 */
	private byte[] encryptFromByte(byte[] plainByte) {
		byte[] cipherByte = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, mPubKey);
			cipherByte = cipher.doFinal(plainByte);
		} catch (Exception e) {
		}

		return cipherByte;
	}
}
