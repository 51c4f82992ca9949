package com.zalvono.lib.util;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class CgiEncryption {

    private String mCipherText;
    private String mCipherToken;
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

    public boolean setPublicKeyFromB64PKCS(String pkcs) {
        byte[] bytePKCS = Base64.base64ToByteArray(pkcs);
        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(bytePKCS);
        try {
            // Cleared first so a failed parse leaves no earlier key behind and the method returns
            // false.
            mPubKey = null;
            mPubKey = KeyFactory.getInstance("RSA").generatePublic(pubKeySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return mPubKey != null;
    }

    public List<NameValuePair> encryptFromParamList(List<NameValuePair> params) {        
		// On any encryption failure the original list is returned unchanged, so callers cannot
		// tell from the result alone whether it was encrypted.
		String cipherString = encryptFromString(URLEncodedUtils.format(params, "UTF-8"));
		 if (cipherString != null) {
			 // The encrypted form replaces all parameters with a single pair named by the cipher
			 // text field.
			 params = new ArrayList<NameValuePair>();			 
			 params.add(new BasicNameValuePair(mCipherText, cipherString));
		 }        
        return params;
    }

    public String encryptFromString(String inplainString) {
        String cipherString = null;
        byte[] cipherData = null;
        // Seconds since epoch plus the bias, so a caller can align this token with the server
        // clock; the bias is added after dividing.
        int timeToken = (int) (System.currentTimeMillis() / 1000) + this.getTimeBias();        
        // Both parameter names must be set first; otherwise this returns null and nothing is
        // encrypted.
        if (mCipherText != null && mCipherToken  != null) {
        	String time = Integer.toString(timeToken);
            // Plaintext is "<token name>=<time>&<params>", for example "t=1700000000&user=a" when
            // the token name is "t".
            String plainString = mCipherToken + "=" + time + "&" + inplainString;

            // getBytes uses the platform default charset, while the parameters were URL-encoded as
            // UTF-8.
            cipherData = encryptFromByte(plainString.getBytes());
            if (cipherData != null) {
                cipherString = Base64.byteArrayToBase64(cipherData);
            }
        }
        
        return cipherString;
    }

    private byte[] encryptFromByte(byte[] plainByte) {
        byte[] result = null;
        try {
            // PKCS#1 v1.5 allows at most the key size in bytes minus 11 of input, so 117 bytes for
            // a 1024-bit key; longer input fails and yields null.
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
}
