package com.dorraria.languagego.fileupload.bean;

import java.util.List;

/**
 * One human-translation order. fileStatus is the quote state ("0" counting, "1" counted, "2"
 * failed); orderStatus the order state (normal, quote, paied, assign, finish, callback, ...).
 * estFinishTime is epoch milliseconds; wordcount and price are text.
 */
public class TranslationDetailBean {

    private String orderId;
    private String orderStatus;
    private String fileStatus;
    private String fileType;
    private String transType;
    private String srcLanguage;
    private String tarLanguage;
    private String wordcount;
    private String price;
    private String remark;
    private String estFinishTime;
    private List<Files> files;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public String getFileType() {
        return fileType;
    }

    public String getTransType() {
        return transType;
    }

    public String getSrcLanguage() {
        return srcLanguage;
    }

    public String getTarLanguage() {
        return tarLanguage;
    }

    public String getWordcount() {
        return wordcount;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getEstFinishTime() {
        return estFinishTime;
    }

    public List<Files> getFiles() {
        return files;
    }

    /**
     * A file of the order: fileType is "source", "translate" or "retranslate"; fileSize in KB.
     */
    public static class Files {
        private String fileName;
        private String fileUrl;
        private String fileType;
        private String fileSize;

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileType() {
            return fileType;
        }

        public String getFileSize() {
            return fileSize;
        }
    }
}
