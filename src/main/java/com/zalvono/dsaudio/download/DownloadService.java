package com.zalvono.dsaudio.download;

public class DownloadService extends dagger.android.DaggerService {
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }
}
