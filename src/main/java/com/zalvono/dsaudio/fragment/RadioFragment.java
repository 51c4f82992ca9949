package com.zalvono.dsaudio.fragment;

import android.view.View;

import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.net.AudioStationAPI;

import java.util.Collections;
import java.util.List;

/** The radio stations of the server; a station plays as a song of type "remote". */
public class RadioFragment extends ContentFragment {
    @Override
    protected List<? extends Item> loadItems() throws Exception {
        // The radio list takes no parameters.
        return cache().doEnumSongs(AudioStationAPI.SYNO_AUDIOSTATION_RADIO, "list", Collections.<String, String>emptyMap());
    }

    @Override
    protected void showItems(List<? extends Item> items) {
        super.showItems(items);
        // The logo shows only once items are shown and the view still exists.
        if (mBinding != null) {
            mBinding.ShoutcastLogo.setVisibility(View.VISIBLE);
        }
    }

}
