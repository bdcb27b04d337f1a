package com.wellebex.video.record;

public class AudioRecorderNew {
}
