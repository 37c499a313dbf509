/*
 * Single process-wide slot for a Staff, created lazily by the holder class; getStaff returns null
 * until setStaff, and the details sit one level down in getStaff().getContent().
 */
package com.example.data_library.staff;

import com.example.data_library.staff.oa.Staff;

/**
 * 最近一次获取的员工信息（/jsw_api/public/app/staff_info）
 */
public class MyStaffinfo {

    private Staff staff;

    private MyStaffinfo() {
    }

    public static MyStaffinfo getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static MyStaffinfo instance = new MyStaffinfo();
    }

    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }
}
