/*
 * A lazily created singleton holding one YWIMCore. getInstance is synchronized, so concurrent
 * first calls share one instance. getIMCore returns null until setmIMCore is called.
 */
package com.evronia.imcore;

import com.alibaba.mobileim.YWIMCore;

public class InitSample {
    private static InitSample instance;
    private YWIMCore mIMCore;

    public static synchronized InitSample getInstance() {
        if (instance == null) {
            instance = new InitSample();
        }
        return instance;
    }

    public YWIMCore getIMCore() {
        return mIMCore;
    }

    public void setmIMCore(YWIMCore mIMCore) {
        this.mIMCore = mIMCore;
    }
}
