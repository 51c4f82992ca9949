package com.zalvono.dsaudio.mediasession.service;

public class RemoteControllerService extends dagger.android.DaggerService {
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }
}
