package com.wellebex.obmbase.activity;

/**
 *     竖屏中转Activity
 */
public class PotraitMiddleActivity extends MiddleActivity {
}
