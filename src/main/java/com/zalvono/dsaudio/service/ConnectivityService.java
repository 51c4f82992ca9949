/*
 * Moves a server's cookies to its new address when the relay layer reports a connectivity change,
 * and clears hole-punch state when punching times out. Both hooks override RelayService callbacks,
 * and work reaches the service through enqueueWork, which passes this class and JOB_ID to the
 * inherited overload. onConnectivityChanged checks the key, both records and both real URLs first,
 * logging and returning on any gap, and only then reads the shared HTTP client's cookie store.
 */
package com.zalvono.dsaudio.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zalvono.dsaudio.ConnectionManager;
import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.syhttp3.cookieStore.PersistentCookieStore;
import com.zalvono.sylib.syhttp3.relay.PunchInfoManager;
import com.zalvono.sylib.syhttp3.relay.RelayRecord;
import com.zalvono.sylib.syhttp3.relay.RelayRecordKey;
import com.zalvono.sylib.syhttp3.relay.RelayService;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

public class ConnectivityService extends RelayService {
  private static final String TAG = "ConnectivityService";

  /**
   * Job identifier sent with every item queued through enqueueWork; all work for this service
   * shares this one value.
   */
  static final int JOB_ID = 1000;

  public static void enqueueWork(Context context, Intent work) {
    enqueueWork(context, ConnectivityService.class, JOB_ID, work);
  }

  /**
   * A null application context is the only failure here that throws; every other missing piece is
   * logged and ends the call without touching any cookie.
   */
  @Override
  public void onConnectivityChanged(RelayRecordKey key, RelayRecord oldRecord, RelayRecord newRecord) {
    if (TextUtils.isEmpty(key.getServerId())) {
      Log.e(TAG, "serverId is empty");
      return;
    }

    if (oldRecord == null) {
      Log.e(TAG, "oldRecord == null");
      return;
    }

    if (newRecord == null) {
      Log.e(TAG, "newRecord == null");
      return;
    }

    Context context = getApplicationContext();
    if (context == null) {
      throw new IllegalArgumentException("context = null");
    }

    SyHttpClient.setContext(context);
    URL oldURL = oldRecord.getRealURL();
    if (oldURL == null) {
      Log.e(TAG, "oldURL == null");
      return;
    }
    URL newURL = newRecord.getRealURL();
    if (newURL == null) {
      Log.e(TAG, "newURL == null");
      return;
    }

    try {
      URI oldURI = oldURL.toURI();
      URI newURI = newURL.toURI();
      // The cast chain requires the shared client's cookie handler to be a CookieManager whose
      // store is a PersistentCookieStore; any other type throws ClassCastException, which the
      // catch below does not handle.
      PersistentCookieStore cookieStore = (PersistentCookieStore) ((CookieManager) ConnectionManager.getHttpClient().getCookieHandler()).getCookieStore();

      // Copy the cookies of the old address over to the new host
      List<HttpCookie> cookies = cookieStore.get(oldURI);
      for (HttpCookie cookie : cookies) {
        // Only name, value, path, version, max age, discard and secure are carried over, and the
        // domain is replaced by the new URI's host, so a cookie held for host A with path /webapi
        // is added again for host B with the same path.
        HttpCookie newCookie = new HttpCookie(cookie.getName(), cookie.getValue());
        newCookie.setDomain(newURI.getHost());
        newCookie.setPath(cookie.getPath());
        newCookie.setVersion(cookie.getVersion());
        newCookie.setMaxAge(cookie.getMaxAge());
        newCookie.setDiscard(cookie.getDiscard());
        newCookie.setSecure(cookie.getSecure());
        cookieStore.add(newURI, newCookie);
      }

    } catch (URISyntaxException e) {
      // toURI fails before the loop starts, so a URL that is not a valid URI means no cookie is
      // copied for this change.
      e.printStackTrace();
    }
  }

  @Override
  public void onPunchTimeout(String serverId, String serviceId, int port) {
    // The punch is stopped by server, service and port, but the relay record is cleared by server
    // and service only, so the port plays no part in the second step.
    PunchInfoManager.getInstance().stop(serverId, serviceId, port);

    RelayUtil.clearRelayRecord(RelayRecordKey.getInstance(serverId, serviceId));
  }
}
