package com.zalvono.dsaudio.playing;

import android.media.audiofx.Equalizer;

import com.google.gson.Gson;
import com.zalvono.dsaudio.util.AudioPreference;
import com.zalvono.dsaudio.vos.EqualizerTypeDataVo;
import com.zalvono.dsaudio.vos.EqualizerTypeDataVo.EqualizerSourceType;
import com.zalvono.dsaudio.vos.EqualizerTypeDataVo.EqualizerType;

import java.util.ArrayList;
import java.util.List;

/**
 * The equalizer list (the device's presets first, then the custom ones, saved in the preferences)
 * and the equalizer in use, applied to the audio output. The one in use is remembered by name in
 * AudioPreference. While a custom equalizer is edited, the temporary band levels are heard instead.
 */
public class EqualizerSettings {
    private static final String KEY_CUSTOM_EQUALIZER = "custom_equalizer";
    /** The seek bars move in steps of 1 dB. */
    private static final int LEVEL_STEP = 100;

    private static EqualizerSettings sInstance;

    private final Gson mGson = new Gson();
    /** On audio session 0, the output mix, so it acts on whatever plays. */
    private final Equalizer mEqualizer = new Equalizer(0, 0);
    private final List<EqualizerType> mEqualizerTypes = new ArrayList<>();
    private final short mMinLevel;
    private final short mMaxLevel;
    private int mCurrentIndex;
    private int mSelectedIndex;
    private boolean mUseTmpEqualizer;
    private short[] mTmpBandLevels;

    public static synchronized EqualizerSettings getInstance() {
        if (sInstance == null) {
            sInstance = new EqualizerSettings();
        }
        return sInstance;
    }

    private EqualizerSettings() {
        short[] range = mEqualizer.getBandLevelRange();
        mMinLevel = range[0];
        mMaxLevel = range[1];
        // Presets come first, so a preset's position in the list equals its preset index; custom
        // ones follow.
        for (short i = 0; i < mEqualizer.getNumberOfPresets(); i++) {
            mEqualizerTypes.add(new EqualizerType(i, mEqualizer.getPresetName(i), EqualizerSourceType.Preset, null));
        }
        String json = AudioPreference.getSharedPreferences().getString(KEY_CUSTOM_EQUALIZER, null);
        if (json != null) {
            // Custom equalizers saved by saveCustomEqualizer(), appended after the presets.
            mEqualizerTypes.addAll(mGson.fromJson(json, EqualizerTypeDataVo.class).getEqualizerTypes());
        }
        // A remembered name no longer in the list (or none remembered) falls back to index 0, the
        // first entry.
        mCurrentIndex = getEqualizerTypeIndex(AudioPreference.getEqualizerType());
        // Starts flat: one zero level per band.
        mTmpBandLevels = getEmptyBandLevels();
    }

    public int getEqualizerTypeNum() {
        return mEqualizerTypes.size();
    }

    public EqualizerType getEqualizerType(int index) {
        return mEqualizerTypes.get(index);
    }

    /** The position of the equalizer with this name; 0 when there is none. */
    public int getEqualizerTypeIndex(String name) {
        for (int i = 0; i < mEqualizerTypes.size(); i++) {
            // First match wins; add and edit refuse a name already in the list, presets included.
            if (mEqualizerTypes.get(i).getName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    public int getCustomNums() {
        int count = 0;
        for (EqualizerType type : mEqualizerTypes) {
            if (type.isCustom()) count++;
        }
        return count;
    }

    /** Makes the equalizer at index the one in use, and remembers its name. */
    public void setCurrentEqualizerType(int index) {
        mCurrentIndex = index;
        // An index past the end is still kept, but no name is remembered, and
        // notifyUpdateEqualizer then changes no levels.
        if (index < mEqualizerTypes.size()) {
            AudioPreference.setEqualizerType(getEqualizerType(index).getName());
        }
    }

    public int getSelectedEqualizerIndex() {
        return mSelectedIndex;
    }

    public void setSelectedEqualizerIndex(int index) {
        mSelectedIndex = index;
    }

    /** Adds at the end; false when the name is already taken. */
    public boolean addEqualizerType(short presetIndex, String name, EqualizerSourceType sourceType, short[] bandLevels) {
        if (find(name) != null) return false;
        // Cloned, so later changes to the caller's array leave the stored levels alone.
        mEqualizerTypes.add(new EqualizerType(presetIndex, name, sourceType, bandLevels.clone()));
        return true;
    }

    /** Renames and sets the levels of a custom equalizer; false when the new name is another's. */
    public boolean editEqualizerType(String name, String newName, short[] bandLevels) {
        EqualizerType type = find(name);
        if (type == null || !type.isCustom()) return false;
        // Keeping the same name is allowed; only a clash with another equalizer is refused.
        if (!newName.equals(name) && find(newName) != null) return false;
        type.setName(newName);
        type.setBandLevels(bandLevels.clone());
        return true;
    }

    /** Only a custom equalizer can be removed. */
    public boolean removeEqualizerType(String name) {
        EqualizerType type = find(name);
        return type != null && type.isCustom() && mEqualizerTypes.remove(type);
    }

    public void saveCustomEqualizer() {
        // Only custom equalizers are stored; presets are read from the device on each start.
        List<EqualizerType> customs = new ArrayList<>();
        for (EqualizerType type : mEqualizerTypes) {
            if (type.isCustom()) customs.add(type);
        }
        AudioPreference.getSharedPreferences().edit()
                .putString(KEY_CUSTOM_EQUALIZER, mGson.toJson(new EqualizerTypeDataVo(customs))).apply();
    }

    private EqualizerType find(String name) {
        for (EqualizerType type : mEqualizerTypes) {
            if (type.getName().equals(name)) return type;
        }
        return null;
    }

    public void setUseTmpEqualizer(boolean use) {
        mUseTmpEqualizer = use;
    }

    public short[] getTmpEqualizerBandLevels() {
        return mTmpBandLevels;
    }

    /** Takes a copy, so a stored equalizer is unchanged until it is edited for good. */
    public void setTmpEqualizerBandLevels(short[] bandLevels) {
        mTmpBandLevels = bandLevels.clone();
    }

    /** Flat: every band at 0 dB. */
    public short[] getEmptyBandLevels() {
        return new short[getBandNums()];
    }

    /** Applies the temporary levels or the equalizer in use; on only when the setting is on. */
    public void notifyUpdateEqualizer() {
        // While a custom equalizer is edited, the temporary levels win over the one in use.
        if (mUseTmpEqualizer) {
            applyBandLevels(mTmpBandLevels);
        } else if (mCurrentIndex < mEqualizerTypes.size()) {
            EqualizerType type = getEqualizerType(mCurrentIndex);
            if (type.isCustom()) {
                applyBandLevels(type.getBandLevels());
            } else {
                mEqualizer.usePreset(type.getPresetIndex());
            }
        }
        // Run last, so the levels are in place before the switch; with the setting off they are
        // set but not heard.
        mEqualizer.setEnabled(AudioPreference.enableEqualizer());
    }

    private void applyBandLevels(short[] bandLevels) {
        // Stops at the shorter of the two, so levels saved for a different band count neither fail
        // nor overflow the array.
        for (short band = 0; band < bandLevels.length && band < getBandNums(); band++) {
            mEqualizer.setBandLevel(band, bandLevels[band]);
        }
    }

    public short getBandNums() {
        return mEqualizer.getNumberOfBands();
    }

    /** The bands' centre frequencies in milliHertz. */
    public int[] getCenterFreqs() {
        int[] freqs = new int[getBandNums()];
        for (short band = 0; band < freqs.length; band++) {
            freqs[band] = mEqualizer.getCenterFreq(band);
        }
        return freqs;
    }

    public String getCenterFreqText(int milliHertz) {
        // Integer division drops fractions: 60000 mHz gives "60 Hz", 14000000 gives "14 kHz",
        // 3600000 gives "3 kHz".
        int hertz = milliHertz / 1000;
        return hertz >= 1000 ? (hertz / 1000) + " kHz" : hertz + " Hz";
    }

    public int getSeekBarMax() {
        // Example: a range of -1500 to 1500 gives (1500 + 1500) / 100 = 30 steps.
        return (mMaxLevel - mMinLevel) / LEVEL_STEP;
    }

    public short progressToBandLevel(int progress) {
        // Progress 0 is the lowest level; with a minimum of -1500, progress 15 gives 0, a flat
        // band.
        return (short) (mMinLevel + progress * LEVEL_STEP);
    }

    public int bandLevelToProgress(short level) {
        // Rounds to the nearest step: -1450 with a minimum of -1500 is 0.5 steps and gives 1.
        return Math.round((level - mMinLevel) / (float) LEVEL_STEP);
    }

    public String getBandLevelValueText(short level) {
        // Integer division truncates toward zero: -150 shows "-1 dB", 150 shows "1 dB".
        return (level / LEVEL_STEP) + " dB";
    }
}
