package com.solbevio.code.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A question the account sent as feedback, with the replies to it. reply is 1 while a reply is
 * unread; status is the state the service team gives it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackEntity {
    private long id;
    private int account_id;
    private String content;
    private long ts;
    private int reply;
    private String status;
    private List<FeedbackReplyEntity> replies;

    public FeedbackEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<FeedbackReplyEntity> getReplies() {
        return replies;
    }

    public void setReplies(List<FeedbackReplyEntity> replies) {
        this.replies = replies;
    }
}
