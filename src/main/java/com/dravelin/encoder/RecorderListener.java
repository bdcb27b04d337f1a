package com.dravelin.encoder;

public interface RecorderListener {
}
