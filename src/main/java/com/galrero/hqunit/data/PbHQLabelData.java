package com.galrero.hqunit.data;

public class PbHQLabelData {
}
