package com.zalvono.dsaudio;

public class PlayerChooserActivity extends com.zalvono.dsaudio.activity.BaseActivity {
}
