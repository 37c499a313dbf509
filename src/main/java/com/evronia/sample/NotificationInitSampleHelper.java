/*
 * Holds the sound, vibration and quiet switches for new-message alerts. The constructor ignores
 * its argument and loads sound and vibration from DemoSimpleKVStore, where 1 means on; quiet
 * starts false. The setters change only these fields, not the stored values.
 */
package com.evronia.sample;

/**
 * IM 新消息提醒的设置：声音、振动、免打扰
 */
public class NotificationInitSampleHelper {
    private boolean needSound;
    private boolean needVibrator;
    private boolean needQuiet;

    public NotificationInitSampleHelper(Object pointcut) {
        needSound = DemoSimpleKVStore.getNeedSound() == 1;
        needVibrator = DemoSimpleKVStore.getNeedVibration() == 1;
    }

    public void setNeedSound(boolean needSound) {
        this.needSound = needSound;
    }

    public void setNeedVibrator(boolean needVibrator) {
        this.needVibrator = needVibrator;
    }

    public void setNeedQuiet(boolean needQuiet) {
        this.needQuiet = needQuiet;
    }
}
