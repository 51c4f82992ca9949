package com.zalvono.dsaudio.download;

public class TaskManager {
}
