package com.zalvono.dsaudio.mediasession.client;

public class MediaBrowserHelper {
}
