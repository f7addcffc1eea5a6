/*
 * Holds a configuration payload as a plain mutable bean. The outer object pairs a string key with
 * a nested data object, and the nested object carries one int setting and several string settings
 * behind getters and setters. No validation or conversion happens here. Every field starts at null
 * or 0 until a setter runs, so callers must handle unset values, including remindMinsNum, which is
 * kept as text.
 */
package com.dorraria.languagego.common.bean;

public class ConfigBean {

    private ConfigDataBean configData;
    private String key;

    public ConfigDataBean getConfigData() {
        return configData;
    }

    public void setConfigData(ConfigDataBean configData) {
        this.configData = configData;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Static nested class, so it can be created and parsed without an outer ConfigBean instance.
     */
    public static class ConfigDataBean {

        /**
         * A primitive int, so it reads 0 rather than null when the payload never sets it.
         */
        private int languageChoice;
        private String remindMinsNum;
        private String sdkZhLangList;
        /**
         * These two fields start with a capital letter, unlike the rest. Their setters assign them
         * without "this." because the parameter names differ only in case.
         */
        private String SpeechRegion;
        private String SpeechKey;
        private String microsoftKey;
        private String sdkEnLangList;
        private String initCouponDesc;
        private String appDisclaimers;

        public String getSdkZhLangList() {
            return sdkZhLangList;
        }

        public void setSdkZhLangList(String sdkZhLangList) {
            this.sdkZhLangList = sdkZhLangList;
        }

        public String getSdkEnLangList() {
            return sdkEnLangList;
        }

        public void setSdkEnLangList(String sdkEnLangList) {
            this.sdkEnLangList = sdkEnLangList;
        }

        public int getLanguageChoice() {
            return languageChoice;
        }

        public void setLanguageChoice(int languageChoice) {
            this.languageChoice = languageChoice;
        }

        public String getSpeechKey() {
            return SpeechKey;
        }

        public void setSpeechKey(String speechKey) {
            SpeechKey = speechKey;
        }

        public String getMicrosoftKey() {
            return microsoftKey;
        }

        public void setMicrosoftKey(String microsoftKey) {
            this.microsoftKey = microsoftKey;
        }

        public String getSpeechRegion() {
            return SpeechRegion;
        }

        public void setSpeechRegion(String speechRegion) {
            SpeechRegion = speechRegion;
        }

        public String getInitCouponDesc() {
            return initCouponDesc;
        }

        public void setInitCouponDesc(String initCouponDesc) {
            this.initCouponDesc = initCouponDesc;
        }

        public String getAppDisclaimers() {
            return appDisclaimers;
        }

        public void setAppDisclaimers(String appDisclaimers) {
            this.appDisclaimers = appDisclaimers;
        }

        public String getRemindMinsNum() {
            return remindMinsNum;
        }

        public void setRemindMinsNum(String remindMinsNum) {
            this.remindMinsNum = remindMinsNum;
        }
    }
}
