package com.galrero.uimanager.data.encryption;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.app.*;
import android.os.*;
import android.text.*;
import android.util.*;
import java.io.*;
import java.util.concurrent.*;
import net.minidev.json.*;

public class PbEncryption {
    public PbEncryption(Object a0) {}
    public String decrypted(String a0) { return null; }
    public String decryptedAES(String a0) { return null; }
    public String encrypt(String a0) { return null; }
    public String encryptAES(String a0) { return null; }
}
