package com.zalvono.dsaudio.vos;

import java.util.List;

/**
 * The equalizers the chooser lists: the device's presets and the user's custom band levels. The
 * custom ones are kept in this form (as JSON) in the preferences.
 */
public class EqualizerTypeDataVo {

    /**
     * Gson stores enum constants by name, so renaming one breaks custom equalizers already saved.
     */
    public enum EqualizerSourceType { Preset, Custom }

    public static class EqualizerType {
        /** The device preset's number; 0 for a custom equalizer. */
        private short presetIndex;
        /**
         * Gson uses the field names as JSON keys, so renaming a field loses the saved value.
         */
        private String name;
        private EqualizerSourceType sourceType;
        /** Levels in millibel, one per band; null for a preset. */
        private short[] bandLevels;

        public EqualizerType(short presetIndex, String name, EqualizerSourceType sourceType, short[] bandLevels) {
            this.presetIndex = presetIndex;
            this.name = name;
            this.sourceType = sourceType;
            this.bandLevels = bandLevels;
        }

        public short getPresetIndex() {
            return presetIndex;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCustom() {
            return sourceType == EqualizerSourceType.Custom;
        }

        public short[] getBandLevels() {
            // Returns the stored array itself, so writing into it changes this type.
            return bandLevels;
        }

        public void setBandLevels(short[] bandLevels) {
            this.bandLevels = bandLevels;
        }
    }

    private List<EqualizerType> equalizerTypes;

    public EqualizerTypeDataVo(List<EqualizerType> equalizerTypes) {
        // The list is kept as given, not copied.
        this.equalizerTypes = equalizerTypes;
    }

    public List<EqualizerType> getEqualizerTypes() {
        return equalizerTypes;
    }
}
