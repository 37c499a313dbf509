// Stand-in for the OpenIM SDK's YWLoginState: where an IM login stands.
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle
}
