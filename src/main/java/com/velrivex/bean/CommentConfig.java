/*
 * Describes a pending comment: the post index, plus the comment index and target user when the
 * type is REPLY.
 */
package com.velrivex.bean;

import com.velrivex.json.circle.Touser;

public class CommentConfig {
    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    public Touser replyUser;
}
