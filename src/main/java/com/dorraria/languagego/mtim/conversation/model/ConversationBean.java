/*
 * Plain data holder for one stored conversation: its first source and target line, a numeric
 * conversation id and the path of the source recording, filled through the full constructor or the
 * setters.
 */
package com.dorraria.languagego.mtim.conversation.model;

public class ConversationBean {

    private long id;
    private String firstSrc;
    private String firstTar;
    private long conversationId;
    private String srcVoicePath;


    /**
     * Sets every field at once; the no-argument constructor leaves the numbers at 0 and the
     * strings null.
     */
    public ConversationBean(long id, String firstSrc, String firstTar, long conversationId, String srcVoicePath ) {
        this.id = id;
        this.firstSrc = firstSrc;
        this.firstTar = firstTar;
        this.conversationId = conversationId;
        this.srcVoicePath = srcVoicePath;
    }

    public ConversationBean() {

    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirstSrc() {
        return firstSrc;
    }

    public void setFirstSrc(String firstSrc) {
        this.firstSrc = firstSrc;
    }

    public String getFirstTar() {
        return firstTar;
    }

    public void setFirstTar(String firstTar) {
        this.firstTar = firstTar;
    }


    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public String getSrcVoicePath() {
        return srcVoicePath;
    }

    public void setSrcVoicePath(String srcVoicePath) {
        this.srcVoicePath = srcVoicePath;
    }
}
