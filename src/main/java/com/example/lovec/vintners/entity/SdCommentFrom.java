package com.example.lovec.vintners.entity;

/**
 * A rating of a merchant for one quote: stars, picked tags and the comment.
 */
public class SdCommentFrom {
    private String comment;
    private Long quId;
    private Long shopId;
    private int star;
    private String tags;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setQuId(Long quId) {
        this.quId = quId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
