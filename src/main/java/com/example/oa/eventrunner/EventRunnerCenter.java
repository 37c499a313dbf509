/*
 * Singleton whose one-time construction registers an UploadImageRunner with the shared
 * EventManager under CODE_UPIMAGE. Registration happens when this class is first initialized, such
 * as on the first getInstance call.
 */
package com.example.oa.eventrunner;

import com.frame.event.EventManager;

public class EventRunnerCenter {

    private static final EventRunnerCenter ourInstance = new EventRunnerCenter();

    public static EventRunnerCenter getInstance() {
        return ourInstance;
    }

    private EventManager eventManager = EventManager.getInstance();

    private EventRunnerCenter() {
        // 注册事件：上传图片任务
        eventManager.registEventRunner(EventCode.CODE_UPIMAGE, new UploadImageRunner());
    }
}
