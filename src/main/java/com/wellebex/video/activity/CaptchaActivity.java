package com.wellebex.video.activity;

public class CaptchaActivity {
}
