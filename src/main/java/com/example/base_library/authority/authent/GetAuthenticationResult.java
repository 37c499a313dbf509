/*
 * A process-wide holder of the latest AuthenticationResult. It is built lazily through the
 * holder-class idiom. The stored value is an unsynchronised field that is null until set and can
 * be cleared by setting null.
 */
package com.example.base_library.authority.authent;

/**
 * 报价体系认证结果，登录后获取，注销时置空
 */
public class GetAuthenticationResult {

    private AuthenticationResult authenticationResult;

    private GetAuthenticationResult() {
    }

    public static GetAuthenticationResult getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Loaded only on the first getInstance call, and JVM class initialisation makes the single
     * creation thread-safe.
     */
    private static class SingletonHolder {
        private static GetAuthenticationResult instance = new GetAuthenticationResult();
    }

    public AuthenticationResult getAuthenticationResult() {
        return authenticationResult;
    }

    public void setAuthenticationResult(AuthenticationResult authenticationResult) {
        this.authenticationResult = authenticationResult;
    }
}
