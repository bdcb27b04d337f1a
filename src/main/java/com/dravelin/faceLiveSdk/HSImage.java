package com.dravelin.faceLiveSdk;

public class HSImage {
}
