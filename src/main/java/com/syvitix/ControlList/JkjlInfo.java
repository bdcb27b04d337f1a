/*
 * Holds one named entry. The name and id are fixed at construction, while the button id (default
 * 2) and the initial-selection flag (default false) can be changed afterwards.
 */
package com.syvitix.ControlList;

public class JkjlInfo
{
    // 名称
    private String name;
    //id
    private String id;
    // 默认图标控件Id
    private int btnId=2;
    //是否初始化选中
    private boolean initSelect;

    public JkjlInfo(String name, String id )
    {
        this.name = name;
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public String getId()
    {
        return id;
    }

    public int getBtnId()
    {
        return btnId;
    }

    public void setBtnId(int btnId)
    {
        this.btnId = btnId;
    }

    public boolean isInitSelect()
    {
        return initSelect;
    }

    public void setInitSelect(boolean initSelect)
    {
        this.initSelect = initSelect;
    }

    /**
     * Prints all four fields on one line, with name and id in single quotes.
     */
    @Override
    public String toString()
    {
        return "JkjlInfo{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", btnId=" + btnId +
                ", initSelect=" + initSelect +
                '}';
    }
}
