// Stand-in for the Baidu mobstat SDK's SendStrategyEnum: when collected statistics are sent.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
