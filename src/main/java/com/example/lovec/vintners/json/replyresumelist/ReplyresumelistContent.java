/*
 * Describes one résumé reply entry: company logo and title, post title, reply title, and the apply
 * and reply times.
 */
package com.example.lovec.vintners.json.replyresumelist;

public class ReplyresumelistContent {
    private String companyLogo;
    private String companyTitle;
    private String postTitle;
    private String replyTitle;
    /**
     * Long wrappers, so a time absent from the reply reads null, not zero.
     */
    private Long applyTime;
    private Long replyTime;

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getReplyTitle() {
        return replyTitle;
    }

    public Long getApplyTime() {
        return applyTime;
    }

    public Long getReplyTime() {
        return replyTime;
    }
}
