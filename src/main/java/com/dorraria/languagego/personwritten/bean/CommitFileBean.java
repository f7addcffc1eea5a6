package com.dorraria.languagego.personwritten.bean;

/**
 * A file registered for an order: its id and where it is stored.
 */
public class CommitFileBean {
    public String id;
    public String fileUrl;
    public String fileName;
}
