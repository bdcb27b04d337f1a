package com.wellebex.video.videoplayer;

public class DemoQSVideoView {
}
