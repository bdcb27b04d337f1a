package com.wellebex.video.view;

public class TimeDownView {
}
