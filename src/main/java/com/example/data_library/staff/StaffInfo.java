/*
 * Single process-wide slot holding a StaffInfoContent directly, separate from the one MyStaffinfo
 * reaches through Staff, so the two can differ unless both are set from the same object.
 */
package com.example.data_library.staff;

/**
 * 当前员工的详细信息（部门、岗位、公司）
 */
public class StaffInfo {

    private StaffInfoContent infoContent;

    private StaffInfo() {
    }

    public static StaffInfo getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static StaffInfo instance = new StaffInfo();
    }

    public StaffInfoContent getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(StaffInfoContent infoContent) {
        this.infoContent = infoContent;
    }
}
