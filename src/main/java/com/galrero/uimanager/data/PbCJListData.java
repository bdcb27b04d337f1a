package com.galrero.uimanager.data;

/**
 * One row of a deal list as shown: serial number, date, time (hhmmss), price text and colour,
 * lot count (-1 when not shown), open/close label, change of open interest, price direction
 * against the previous deal (1 up, -1 down, 0 flat) and the colour of the trade direction.
 */
public class PbCJListData {
    public int sn;
    public int date;
    public int time;
    public String now = "";
    public int color;
    public int xianshou;
    public String kaiping = "";
    public int zengcang;
    public int priceDirection;
    public int tradeDirectColor;
}
