package com.galrero.pbkit.startup.internal;

public class PbStartupControllerImpl {
}
