package com.wellebex.obmanychat.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

/** Reads the video settings from the "anychat_config" preferences, defaults where unset. */
public class ConfigService {
    public static ConfigEntity LoadConfig(Context context) {
        ConfigEntity entity = new ConfigEntity();
        SharedPreferences sp = context.getSharedPreferences("anychat_config", Context.MODE_PRIVATE);
        for (Field f : ConfigEntity.class.getFields()) {
            try {
                f.setInt(entity, sp.getInt(f.getName(), f.getInt(entity)));
            } catch (Exception ignored) {
            }
        }
        return entity;
    }
}
