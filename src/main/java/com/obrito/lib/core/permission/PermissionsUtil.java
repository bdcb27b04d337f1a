package com.obrito.lib.core.permission;

public class PermissionsUtil {
}
