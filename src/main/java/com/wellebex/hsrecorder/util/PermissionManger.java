package com.wellebex.hsrecorder.util;

public class PermissionManger {
}
