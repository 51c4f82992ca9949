/*
 * Sets the three injected fields of a ContentFragment, one static method per field, each a plain
 * assignment of the given value. The private constructor keeps the class from being instantiated.
 */
package com.zalvono.dsaudio.fragment;

import com.zalvono.dsaudio.datasource.network.PreferenceManager;
import com.zalvono.dsaudio.download.TaskManager;
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;

/**
 * The setters of the fields ContentFragment declares, which the injectors of its subclasses call.
 */
public final class ContentFragment_MembersInjector {
  private ContentFragment_MembersInjector() {
  }

  public static void injectTaskMgr(ContentFragment instance, TaskManager taskMgr) {
    instance.taskMgr = taskMgr;
  }

  public static void injectPreferenceManager(ContentFragment instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  public static void injectFirebaseAnalyticsUtil(ContentFragment instance,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    instance.firebaseAnalyticsUtil = firebaseAnalyticsUtil;
  }
}
