package com.zalvono.dsaudio.util;

public class DeviceCustomization {
}
