/*
 * HciSettingActivity implements this interface, so it uses these names unqualified. The constants
 * cover the preferences file and its key, intent extra keys, dialog texts and the settings-type
 * values.
 */
package com.velvalia.hcicloudinput.ui.activity;

/**
 * HciSettingActivity 用到的字符串常量
 */

public interface SettingActivityConst {
    /**
     * Name of the private preferences file; NEW_VERSION_NUM is the key in it that holds the
     * version string isLatestVersion compares against.
     */
    String SETTINGS = "settings";
    String NEW_VERSION_NUM = "new_version_num";
    String ACTION_WHAT = "action_what";
    String FILE_NAME = "file_name";
    String DOWN_LOAD_FAILED_PLEASE_RETRY = "下载失败请重试！";
    String PlEASE_RETRY_AFTER_NETWORK_AVAILABLE = "请联网后重试!";
    String SOFT_WARE_UPDATE = "软件更新";
    String UPDATE_HAS_NEW_VERSION = "1";
    String UPDATE_LATER = "暂不更新";
    String DOWNLOADING = "正在下载更新...";
    String CHECK_UPDATE_FAILED = "检查更新失败,请检查网络!";
    String CURRENT_IS_LATEST_VERSION = "当前的版本已是最新版!";
    /**
     * The "V" is part of the format, so callers pass bare versions: "6.7.0" gives 当前版本:V6.7.0.
     */
    String CURRENT_VERSION = "当前版本:V%s";
    String LATEST_VERSION = "最新版本:V%s";
    String DOWNLOAD_SUCCESS = "下载完成";
    String DOWNLOAD_SUCCESS_INSTALL_NOW = "下载完成,是否安装?";
    String INSTALL_NOW = "现在安装";
    String INSTALL_LATER = "稍后安装";
    String CANCEL = "取消";
    String UPDATE_NOW = "立即更新";
    String CONFIRM = "确定";
    /**
     * Extra key whose value, one of the four SETTING_TYPE_* strings below, onClick picks per
     * settings row.
     */
    String SETTING_TYPE = "setting_type";
    String SETTING_TYPE_BASIC = "setting_type_basic";
    String SETTING_TYPE_HWR = "setting_type_hwr";
    String SETTING_TYPE_ASR = "setting_type_asr";
    String SETTING_TYPE_DIC = "setting_type_dic";
    String REMAIN_STORAGE_PERMISSION = "没有存储卡权限，请先授权！";

    int NOTIFICATION_ID = 45;
}
