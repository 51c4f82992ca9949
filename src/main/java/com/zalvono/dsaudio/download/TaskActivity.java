package com.zalvono.dsaudio.download;

public class TaskActivity extends com.zalvono.dsaudio.activity.BaseActivity {
}
