package com.syvitix.AndroidCore;

import androidx.fragment.app.FragmentActivity;

/** Base of the framework's main activity; message routing tells it apart from other hosts. */
public class tdxBaseActivity extends FragmentActivity {
}
