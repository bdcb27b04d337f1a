package com.wellebex.video.videoplayer;

public class Util {
}
