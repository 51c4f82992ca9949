/*
 * Inflates the equalizer chooser screen and puts an EqualizerChooserFragment into its container
 * under the fragment's tag.
 */
package com.zalvono.dsaudio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.dsaudio.databinding.ActivityEqualizerChooserBinding;

/** Hosts the equalizer chooser, whose choice the equalizer settings apply to the output mix. */
public class EqualizerChooserActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityEqualizerChooserBinding binding = ActivityEqualizerChooserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the one added before, so none is doubled.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.Main_container, EqualizerChooserFragment.newInstance(), EqualizerChooserFragment.TAG)
                    .commit();
        }
    }
}
