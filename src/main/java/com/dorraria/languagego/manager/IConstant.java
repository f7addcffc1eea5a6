/*
 * Holds the string keys for the SharedPreferences file named by SHARE_PREFERENCE_NAME. InfoManager
 * and LanguageManager implement this interface so they can use the keys without qualification.
 */
package com.dorraria.languagego.manager;

public interface IConstant {
    String TTS_VOICE = "TTS_VOICE";

    String SHARE_PREFERENCE_NAME = "share_preference_name";

    String VERSION_CODE = "version_code";

    String SCREEN_TRANS = "SCREEN_TRANS";

    /**
     * 用户信息key
     */
    String USER_INFO_KEY = "user_info_key";

    /**
     * 即译源语言key
     */
    String S_LANG_INFO_KEY = "s_lang_info_key";

    /**
     * 即译目标语言key
     */
    String T_LANG_INFO_KEY = "t_lang_info_key";

    /**
     * 语言翻译模式编号列表
     */
    String LANG_MODE_LIST_KEY = "lang_mode_list_key";

}
