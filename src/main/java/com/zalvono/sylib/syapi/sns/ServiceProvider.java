package com.zalvono.sylib.syapi.sns;

/**
 * Values passed back from SnsClient.getServiceProvider() and handed to
 * SnsRegisterRequest.SdkInfo.getInstance.
 */
public @interface ServiceProvider {
  // NOTE: Naming should aligned with SnsRegisterRequest.SdkInfo
  int GCM = 0;
  int XIAOMI = 1;
  int GETUI = 2;
}
