package com.zalvono.dsaudio;

public class PlayerActivity extends com.zalvono.dsaudio.activity.BaseActivity {
}
