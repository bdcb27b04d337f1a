/*
 * Holds a redirect result flag, a JGID and URLs in package-private fields, with no methods.
 */
package com.galrero.h5browser.engine.impl.confmanager;

public class RedirectBean {

    /**
     * 是否成功重定向
     */
    boolean isSuccessfullyRedirected;
    String redirectedJGID;
    String[] redirectedUrls;


}
