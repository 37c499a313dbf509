/*
 * A process-wide holder of the current Authority. The instance is created lazily through the
 * holder-class idiom, and the value itself is a plain mutable field. It stays null until it is
 * set, and it can be replaced or set back to null.
 */
package com.example.base_library.authority.authent;

import com.example.base_library.authority.authent.authority.Authority;

/**
 * 当前员工的权限信息（/api/employee），登录后保存，注销时置空
 */
public class AuthorityBean {

    private Authority authority;

    private AuthorityBean() {
    }

    public static AuthorityBean getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The nested class is initialised only on the first getInstance call, and class initialisation
     * guarantees exactly one instance.
     */
    private static class SingletonHolder {
        private static AuthorityBean instance = new AuthorityBean();
    }

    public Authority getAuthority() {
        return authority;
    }

    public void setAuthority(Authority authority) {
        this.authority = authority;
    }
}
