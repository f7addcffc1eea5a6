/*
 * Holds a list of collected entries, each with an id, content text, its translation, source and
 * target language and a translation type. Only getters exist, so nothing in these classes sets the
 * values; getList returns null until the list field is filled.
 */
package com.dorraria.languagego.account.bean;

import java.util.List;

public class CollectListBean {

    private List<CollectItem> list;

    public List<CollectItem> getList() {
        return list;
    }

    public static class CollectItem {
        private String id;
        private String content;
        private String translate;
        private String srclanguage;
        private String tarlanguage;
        private String translateType;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getTranslate() {
            return translate;
        }

        public String getSrclanguage() {
            return srclanguage;
        }

        public String getTarlanguage() {
            return tarlanguage;
        }

        public String getTranslateType() {
            return translateType;
        }
    }
}
