package com.galrero.hqunit.data;

import java.util.ArrayList;

/**
 * Result of a quote-module lookup: m_result (0 or more when it worked, negative on failure) and
 * the records found.
 */
public class PbHQArrayRetData<T> {
    public int m_result = -1;
    public ArrayList<T> m_DataList = new ArrayList<T>();

    public ArrayList<T> getDatas() {
        return m_DataList;
    }

    public int getDataCount() {
        return m_DataList == null ? 0 : m_DataList.size();
    }

    public void addData(T data) {
        m_DataList.add(data);
    }
}
