package com.galrero.thirdsdkinterface;

public interface PbKingstarZTInterface {
}
