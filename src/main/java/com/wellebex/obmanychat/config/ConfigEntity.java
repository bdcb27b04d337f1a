package com.wellebex.obmanychat.config;

public class ConfigEntity {
}
