/*
 * Holds one serializable staff assignment row: the chosen department, post and post code objects,
 * plus separate numeric ids and a type string. AddStaffBean fills it from picker results and
 * submits the list as "posts".
 */
package com.example.cloudlibrary.bean;

import com.example.cloudlibrary.json.department.DepartmentItem;
import com.example.cloudlibrary.json.postType.PostCodeItem;
import com.example.cloudlibrary.json.postType.PostListItem;

import java.io.Serializable;

public class DepartmentItemPostItem implements Serializable {
    int postId;
    int officeId;
    DepartmentItem office;
    PostListItem post;
    /**
     * Defaults to "1". In AddStaffBean.submitData, that value makes a post code mandatory for the
     * row.
     */
    String type = "1";
    PostCodeItem postNo;

    public PostCodeItem getPostNo() {
        return postNo;
    }

    public void setPostNo(PostCodeItem postNo) {
        this.postNo = postNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getOfficeId() {
        return officeId;
    }

    public void setOfficeId(int officeId) {
        this.officeId = officeId;
    }

    public DepartmentItem getOffice() {
        return office;
    }

    public void setOffice(DepartmentItem office) {
        this.office = office;
    }

    public PostListItem getPost() {
        return post;
    }

    public void setPost(PostListItem post) {
        this.post = post;
    }
}
