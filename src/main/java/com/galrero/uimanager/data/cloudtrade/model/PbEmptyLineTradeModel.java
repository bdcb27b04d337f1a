package com.galrero.uimanager.data.cloudtrade.model;

public class PbEmptyLineTradeModel {
}
