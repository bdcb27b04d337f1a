package com.galrero.hqunit.data;

/**
 * An option as the quote module keeps it: its option record and the last close, settle and
 * price known for it.
 */
public class PbLocalAllOptionData {
    public PbOptionRecord optionData = new PbOptionRecord();
    public int nLastClose;
    public int nLastClear;
    public int nLastPrice;
}
