package com.galrero.pbkit.dataloop;

public interface PbUICallbackInterface {
}
