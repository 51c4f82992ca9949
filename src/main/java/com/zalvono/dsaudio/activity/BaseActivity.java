package com.zalvono.dsaudio.activity;

public abstract class BaseActivity extends dagger.android.support.DaggerAppCompatActivity {
    public interface ContainerPlayer {
    }
}
