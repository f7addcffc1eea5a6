/*
 * Holds one recognized text line: its line number, source text, source and target language fields,
 * the translation and a list of VerticesListBean entries. It has plain getters and setters with no
 * checks, so every field stays null or 0 until it is set.
 */
package com.dorraria.languagego.mtim.bean;

import java.util.List;

public class OcrBean {
    private String from;
    private int lineNo;
    private String sourceText;
    private String to;
    private String translation; //译文
    /**
     * Stored as given; the getter returns this same list reference and does not copy it.
     */
    private List<VerticesListBean> verticesList;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getLineNo() {
        return lineNo;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public String getSourceText() {
        return sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public List<VerticesListBean> getVerticesList() {
        return verticesList;
    }

    public void setVerticesList(List<VerticesListBean> verticesList) {
        this.verticesList = verticesList;
    }


}
