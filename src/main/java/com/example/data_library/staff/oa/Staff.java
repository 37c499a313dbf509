/*
 * Wraps one StaffInfoContent under content, the form MyStaffinfo stores.
 */
package com.example.data_library.staff.oa;

import com.example.data_library.staff.StaffInfoContent;

public class Staff {

    private StaffInfoContent content;

    public StaffInfoContent getContent() {
        return content;
    }
}
