/*
 * Read-only authentication data: user id, status code, nickname, company name, and
 * business-license and card paths. There are no setters.
 */
package com.example.base_library.authority.authent;

public class Authentication {

    /**
     * The primitive long reads as 0 when unset, while the boxed status reads as null.
     */
    private long uid;
    private Integer status;
    private String nickName;
    private String companyName;
    private String businessLicense;
    private String cardPath;

    public long getUid() {
        return uid;
    }

    public Integer getStatus() {
        return status;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getCardPath() {
        return cardPath;
    }
}
