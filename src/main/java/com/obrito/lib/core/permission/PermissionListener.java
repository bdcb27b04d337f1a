package com.obrito.lib.core.permission;

public interface PermissionListener {
}
