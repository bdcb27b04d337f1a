/*
 * Plain record of one shown page (page id, address, gmu address and module name), filled through
 * setters and stored by PageManager.recordInfo; every field is null until set.
 */
package com.wellebex.gmubase.manager;

/** What the page manager records about a shown page. */
public class PageInfoItem {
    private String pageid;
    private String url;
    private String gmuurl;
    private String gmuname;

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGmuurl() {
        return gmuurl;
    }

    public void setGmuurl(String gmuurl) {
        this.gmuurl = gmuurl;
    }

    public String getGmuname() {
        return gmuname;
    }

    public void setGmuname(String gmuname) {
        this.gmuname = gmuname;
    }
}
