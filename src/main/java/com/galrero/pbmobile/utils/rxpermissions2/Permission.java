package com.galrero.pbmobile.utils.rxpermissions2;

/**
 * Outcome of a permission request: granted, or denied with or without the system still willing
 * to ask again (shouldShowRequestPermissionRationale; false means "don't ask again").
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
