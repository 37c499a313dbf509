/*
 * Callbacks a feed screen implements so CirclePresenter can pass it loading state, errors, list
 * loads, and each like, comment or delete change; circlePosition is the post's position in the
 * list.
 */
package com.velrivex.mvp.contract;

import com.velrivex.bean.CommentConfig;
import com.velrivex.json.circle.Content;
import com.velrivex.json.circle.Postpulishitems;
import com.velrivex.json.circle.Touser;

import java.util.ArrayList;

public interface CircleContract {

    interface View {
        void showLoading(String msg);

        void hideLoading();

        void showError(String errorMsg);

        void update2DeleteCircle(String circleId);

        void update2AddFavorite(int circlePosition, Touser addItem);

        void update2DeleteFavort(int circlePosition, String favortId);

        void update2AddComment(int circlePosition, Postpulishitems addItem);

        void update2DeleteComment(int circlePosition, String commentId);

        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        /**
         * loadType is passed on unchanged from the request that loaded the posts.
         */
        void update2loadData(int loadType, ArrayList<Content> contents);
    }
}
