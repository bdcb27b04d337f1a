package com.wellebex.video.videoplayer;

public interface PlayListener {
}
