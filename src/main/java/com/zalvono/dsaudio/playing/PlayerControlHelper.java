package com.zalvono.dsaudio.playing;

public class PlayerControlHelper {
}
