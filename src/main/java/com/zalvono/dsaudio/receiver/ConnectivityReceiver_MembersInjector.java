/*
 * Sets a ConnectivityReceiver's taskManager field from a Provider. injectMembers takes a value
 * from the provider on each call and hands it to the static injectTaskManager, which assigns it
 * directly.
 */
package com.zalvono.dsaudio.receiver;

import com.zalvono.dsaudio.download.TaskManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectivityReceiver_MembersInjector implements MembersInjector<ConnectivityReceiver> {
  private final Provider<TaskManager> taskManagerProvider;

  public ConnectivityReceiver_MembersInjector(Provider<TaskManager> taskManagerProvider) {
    this.taskManagerProvider = taskManagerProvider;
  }

  public static MembersInjector<ConnectivityReceiver> create(
      Provider<TaskManager> taskManagerProvider) {
    return new ConnectivityReceiver_MembersInjector(taskManagerProvider);
  }

  @Override
  public void injectMembers(ConnectivityReceiver instance) {
    // Whether each get returns the same TaskManager depends on how the provider is scoped.
    injectTaskManager(instance, taskManagerProvider.get());
  }

  public static void injectTaskManager(ConnectivityReceiver instance, TaskManager taskManager) {
    // The direct write compiles because taskManager is package-private and this class is in the
    // same package.
    instance.taskManager = taskManager;
  }
}
