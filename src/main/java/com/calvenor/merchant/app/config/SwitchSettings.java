/*
 * Singleton for user settings kept in shared preferences through SharedPrefsHelper. The head-path
 * setter writes a string, and the switch getters read booleans fresh on each call. init copies the
 * three switch values into fields, so it needs a context and runs once the application starts.
 */
package com.calvenor.merchant.app.config;

import android.content.Context;

import com.dk.frame.utils.SharedPrefsHelper;

/**
 * 类描述：开关设置
 *
 */
public class SwitchSettings {

    public static SwitchSettings instance;

    /**
     * 用户头像保存关键字
     */
    private final static String DB_KEY_USER_HEAD_PATH = "DB_KEY_USER_HEAD_PATH";

    /**
     * 音效开关关键字
     */
    private final static String DB_KEY_USER_AUDIO_SWITCH = "DB_KEY_USER_AUDIO_SWITCH";
    /**
     * 推送开关关键字
     */
    private final static String DB_KEY_USER_PUSH_SWITCH = "DB_KEY_USER_PUSH_SWITCH";

    private final static String LIFE_DB_KEY_WIFI_PIC_SWITCH= "LIFE_DB_KEY_WIFI_PIC_SWITCH";

    /**
     * Snapshots taken by init; they are not refreshed when the stored values change later.
     */
    private boolean audioSwitch;
    private boolean pushSwitch;
    private boolean picSwitch;

    public synchronized static SwitchSettings getInstance() {
        if (instance == null) {
            instance = new SwitchSettings();
        }
        return instance;
    }

    /**
     * 初始化开关
     */
    public void init(Context context) {
        audioSwitch = isAudioSwitchOn(context);
        pushSwitch = isPushSwitchOn(context);
        picSwitch=isWifiPicSwitchOn(context);
    }

    /**
     * 保存头像路径
     *
     * @param fileName
     * @return 保存的路径
     */
    public String saveUserHeadPath(Context context, String fileName) {
        // Returns the argument unchanged, whatever SharedPrefsHelper stores.
        SharedPrefsHelper.getInstance().putString(context,
                DB_KEY_USER_HEAD_PATH, fileName);
        return fileName;
    }

    public boolean isAudioSwitchOn(Context context) {
        // Reads preferences on every call rather than the field set by init, so it reflects the
        // latest stored value.
        return SharedPrefsHelper.getInstance().getBoolean(context,
                DB_KEY_USER_AUDIO_SWITCH);
    }

    public boolean isPushSwitchOn(Context context) {
        return SharedPrefsHelper.getInstance().getBoolean(context,
                DB_KEY_USER_PUSH_SWITCH);
    }
    public boolean isWifiPicSwitchOn(Context context){
        return SharedPrefsHelper.getInstance().getBoolean(context,
                LIFE_DB_KEY_WIFI_PIC_SWITCH);
    }

}
