/*
 * Encrypts request parameters with an RSA public key so that they travel as one parameter. Callers
 * set the key from Base64 X.509 data, the output parameter name (mCipherText), the time-token name
 * (mCipherToken) and, optionally, a time bias. encryptFromParamList URL-encodes the pairs,
 * prefixes "token=seconds&", encrypts with RSA PKCS#1 padding and Base64-encodes the result. If
 * either name is unset or encryption fails, the original list is returned unchanged.
 */
package com.zalvono.sylib.syhttp3.util;

import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair;

import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CgiEncryption {

    /**
     * For tests: a fixed server time to put in the token instead of the one given.
     */
    public static class TestingConfig {
        public Integer fixedServerTime;
    }

    private TestingConfig mTestingConfig;

    public void setTestingConfig(TestingConfig testingConfig) {
        mTestingConfig = testingConfig;
    }

    private String mCipherText;
    private String mCipherToken;
    /**
     * Seconds added to device time to approximate server time; it may be negative.
     */
    private int mTimeBias;
    private PublicKey mPubKey;

    public int getTimeBias() {
        return mTimeBias;
    }

    public void setTimeBias(int mTimeBias) {
        this.mTimeBias = mTimeBias;
    }

    public String getCipherText() {
        return mCipherText;
    }

    public void setCipherText(String mCipherText) {
        this.mCipherText = mCipherText;
    }

    public String getCipherToken() {
        return mCipherToken;
    }

    public void setCipherToken(String mCipherToken) {
        this.mCipherToken = mCipherToken;
    }

    /**
     * Expects Base64 of an X.509 SubjectPublicKeyInfo and returns whether mPubKey is set
     * afterwards.
     */
    public boolean setPublicKeyFromB64PKCS(String pkcs) {
                try {
            byte[] bytePKCS = Base64.getDecoder().decode(pkcs);
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(bytePKCS);
            // Cleared before parsing, so a key spec that fails to parse leaves no key and the
            // method returns false.
            mPubKey = null;
            mPubKey = KeyFactory.getInstance("RSA").generatePublic(pubKeySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }

        return mPubKey != null;
    }

    public List<BasicKeyValuePair> encryptFromParamList(List<BasicKeyValuePair> params) {
        // Device time in whole seconds since the epoch, plus the bias.
        return encryptFromParamList(params, (int) (System.currentTimeMillis() / 1000) + this.getTimeBias());
    }

    /**
     * now is the server time, in seconds, to put in the token.
     */
    public List<BasicKeyValuePair> encryptFromParamList(List<BasicKeyValuePair> params, int now) {
		// For example, the pairs a=1 and b="x y" become "a=1&b=x+y" before the token is prefixed.
		String cipherString = encryptFromString(format(params), now);
		 if (cipherString != null) {
			 // On success a new one-pair list replaces the parameters: mCipherText maps to the
			 // Base64 ciphertext. The caller's list is not modified.
			 params = new ArrayList<BasicKeyValuePair>();			 
			 params.add(new BasicKeyValuePair(mCipherText, cipherString));
		 }        
        return params;
    }

    public String encryptFromString(String inplainString, int timeToken) {
        String cipherString = null;
        byte[] cipherData = null;
        // A fixed test time overrides whatever time is passed in.
        if (mTestingConfig != null && mTestingConfig.fixedServerTime != null) {
            timeToken = mTestingConfig.fixedServerTime;
        }
        if (mCipherText != null && mCipherToken  != null) {
        	String time = Integer.toString(timeToken);
            // For example, token name "t", time 1000 and "a=1" give "t=1000&a=1".
            String plainString = mCipherToken + "=" + time + "&" + inplainString;

            // getBytes uses the platform default charset. RSA PKCS#1 v1.5 accepts at most the key
            // size in bytes minus 11, so 245 bytes for a 2048-bit key; longer input throws
            // IllegalBlockSizeException, which encryptFromByte catches, and null is returned.
            cipherData = encryptFromByte(plainString.getBytes());
            if (cipherData != null) {
                cipherString = Base64.getEncoder().encodeToString(cipherData);
            }
        }
        
        return cipherString;
    }

    private byte[] encryptFromByte(byte[] plainByte) {
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mPubKey);
            result = cipher.doFinal(plainByte);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }

    // application/x-www-form-urlencoded, UTF-8: "a=1&b=x+y"
    private static String format(List<BasicKeyValuePair> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (BasicKeyValuePair pair : params) {
                // The separator goes only between pairs, so an empty list gives an empty string.
                if (builder.length() > 0) builder.append('&');
                builder.append(URLEncoder.encode(pair.first, "UTF-8"));
                builder.append('=');
                // A null value is encoded as empty, giving "key=".
                builder.append(pair.second == null ? "" : URLEncoder.encode(pair.second, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
