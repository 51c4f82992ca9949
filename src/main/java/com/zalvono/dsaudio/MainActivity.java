package com.zalvono.dsaudio;

public class MainActivity extends com.zalvono.dsaudio.activity.BaseActivity {
}
