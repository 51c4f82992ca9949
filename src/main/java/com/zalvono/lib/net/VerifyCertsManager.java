/*
 * Provides one process-wide X509TrustManager that passes client and server certificate checks and
 * the accepted-issuer list on to the trust manager built by the platform's default
 * TrustManagerFactory. getInstance creates the instance on first call, and its constructor fills
 * the wrapped manager once for all later checks.
 */
package com.zalvono.lib.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates certificate checks to the platform's default X509TrustManager.
 * We use the trustManager to do the https connection part.
 */
public class VerifyCertsManager implements X509TrustManager {
	private X509TrustManager mTrustmanager = null;
	private static VerifyCertsManager instance = null;

	private VerifyCertsManager() {
		if (null == mTrustmanager) {
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(
						TrustManagerFactory.getDefaultAlgorithm());
				// The cast picks the KeyStore overload of init, since a bare null would be
				// ambiguous, and a null store makes the factory load the platform's default trust
				// store.
				tmf.init((KeyStore)null);
				mTrustmanager = (X509TrustManager)tmf.getTrustManagers()[0];
			} catch(NoSuchAlgorithmException e) {
			} catch(KeyStoreException e) {
			}
		}		
	}

	public static VerifyCertsManager getInstance() {
		if (instance == null) {
			// The instance is checked again inside the class lock so that a thread which waited
			// does not build a second instance.
			synchronized(VerifyCertsManager.class) {
				if (instance == null) {
					instance = new VerifyCertsManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (mTrustmanager != null) {
			mTrustmanager.checkClientTrusted(chain, authType);
		}
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (mTrustmanager != null) {
			mTrustmanager.checkServerTrusted(chain, authType);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// When no manager was built, this returns an empty array rather than null.
		return mTrustmanager != null ? mTrustmanager.getAcceptedIssuers() : new X509Certificate[0];
	}
	
}
