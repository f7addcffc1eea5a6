/*
 * Mutable data holder for an order's id, source and target language, translation type and file
 * type. Each field is a string exposed through a plain getter and setter. Nothing is validated,
 * converted or defaulted, so a field that was never set reads back as null. The sample values in
 * the comment below show the expected format, such as language codes like zh-CN and en.
 */
package com.dorraria.languagego.fileupload.bean;

public class OrderPriceBean {

    /**
     * orderId : ddddd
     * srcLanguage : zh-CN
     * tarLanguage : en
     * transType : mt
     */

    private String orderId;
    private String srcLanguage;
    private String tarLanguage;
    private String transType;
    /**
     * This field is not among the sample keys listed above, but it follows the same get/set
     * pattern.
     */
    private String fileType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSrcLanguage() {
        return srcLanguage;
    }

    public void setSrcLanguage(String srcLanguage) {
        this.srcLanguage = srcLanguage;
    }

    public String getTarLanguage() {
        return tarLanguage;
    }

    public void setTarLanguage(String tarLanguage) {
        this.tarLanguage = tarLanguage;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
