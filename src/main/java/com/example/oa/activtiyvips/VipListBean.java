/*
 * One page of members: totalPages and the members on this page, each read through getters only;
 * getContent is null when no list was set.
 */
package com.example.oa.activtiyvips;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the company's WeChat members (weixin/members/vips.json).
 */
public class VipListBean {
    private int totalPages;
    private List<ContentBean> content;

    public int getTotalPages() {
        return totalPages;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Serializable, so one member can travel in an Intent extra, as UiHelper.vipDetail takes a
     * Serializable.
     */
    public static class ContentBean implements Serializable {
        private String openid;
        private String nickName;
        private String avatarUrl;
        private int gender;
        private String phone;
        private String country;
        private String province;
        private String city;
        private int rightful;
        private int unRightful;

        public String getOpenid() {
            return openid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getGender() {
            return gender;
        }

        public String getPhone() {
            return phone;
        }

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public int getRightful() {
            return rightful;
        }

        public int getUnRightful() {
            return unRightful;
        }
    }
}
