package com.wellebex.obmanychat.config;

public class ConfigService {
}
