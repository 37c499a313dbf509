/*
 * Forwards each feed event to the view, building the comment object itself before forwarding a new
 * comment.
 */
package com.velrivex.mvp.presenter;

import android.view.View;

import com.velrivex.bean.CommentConfig;
import com.velrivex.json.circle.Content;
import com.velrivex.json.circle.Postpulishitems;
import com.velrivex.mvp.contract.CircleContract;

import java.util.ArrayList;

/**
 * Passes the feed's loads and the adapter's actions (like, comment, delete) to the view until recycle().
 */
public class CirclePresenter {
    /**
     * Set to null by recycle(). Each method checks it, so network replies that arrive after that
     * do nothing.
     */
    private CircleContract.View view;

    public CirclePresenter(CircleContract.View view) {
        this.view = view;
    }

    public void loadData(int loadType, ArrayList<Content> contents) {
        if (view != null) view.update2loadData(loadType, contents);
    }

    public void deleteCircle(String circleId) {
        if (view != null) view.update2DeleteCircle(circleId);
    }

    public void addFavort(int circlePosition) {
        // No user is given here, so the view always receives null as the added like.
        if (view != null) view.update2AddFavorite(circlePosition, null);
    }

    public void deleteFavort(int circlePosition, String favortId) {
        if (view != null) view.update2DeleteFavort(circlePosition, favortId);
    }

    public void addComment(String content, CommentConfig config, Content item, long uid, String username) {
        // Without a config there is no position to report, so nothing is sent.
        if (view == null || config == null) return;
        Postpulishitems comment = new Postpulishitems();
        comment.setPid(item.getPid());
        comment.setTid(item.getTid());
        comment.setFid(item.getFid());
        comment.setMessage(content);
        comment.setAuthorid(uid);
        comment.setAuthor(username);
        // Only a reply names the user replied to. A plain comment keeps touser null, which
        // CommentListView shows as "name: text".
        if (config.commentType == CommentConfig.Type.REPLY) comment.setTouser(config.replyUser);
        view.update2AddComment(config.circlePosition, comment);
    }

    public void showEditTextBody(CommentConfig config) {
        if (view != null) view.updateEditTextBodyVisible(View.VISIBLE, config);
    }

    /**
     * Call when the view goes away; after that, every method returns without doing anything.
     */
    public void recycle() {
        view = null;
    }
}
