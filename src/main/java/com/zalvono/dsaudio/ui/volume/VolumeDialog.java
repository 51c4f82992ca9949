package com.zalvono.dsaudio.ui.volume;

public class VolumeDialog extends dagger.android.support.DaggerDialogFragment {
}
