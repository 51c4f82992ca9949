/*
 * Defines the parameter values sent with analytics events. The enums with a value field carry the
 * text to send, while ToggleValue goes by its constant names.
 */
package com.zalvono.dsaudio;

/**
 * Parameter values of the analytics events.
 */
public class UDCEvent {

    public enum ContainerValue {
        ARTIST("artist"),
        ALBUMS("albums"),
        SONG("song");

        /**
         * The text sent for this constant.
         */
        public final String value;

        ContainerValue(String value) {
            this.value = value;
        }
    }

    public enum LoginPathValue {
        WEBAPI("webapi");

        public final String value;

        LoginPathValue(String value) {
            this.value = value;
        }
    }

    public enum ToggleValue {
        ON,
        OFF
    }

    public static ToggleValue enumToggleValue(boolean enabled) {
        return enabled ? ToggleValue.ON : ToggleValue.OFF;
    }
}
