/*
 * Callback contract with a single method that receives a URL to load.
 */
package com.syvitix.Control;

public interface WebLoadCallback
{
    void loadUrl(String url);
}
