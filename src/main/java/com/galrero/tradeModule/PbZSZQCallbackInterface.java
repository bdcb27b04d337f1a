package com.galrero.tradeModule;

public interface PbZSZQCallbackInterface {
}
