/*
 * Serializable record of a selection, a type and a targetId alongside an employee's name, ids,
 * post and department fields, so it can travel through Java serialization such as an Intent extra.
 * Only type, targetId, name, post_code, staff_uuid and departmentId have setters; company_uuid,
 * uid, post_name, department_name and postUuid are read-only here and stay null unless filled by
 * other means.
 */
package com.example.data_library.contractSteps.staff;

import java.io.Serializable;

public class StaffSubmit implements Serializable {

    /**
     * Default Java serialization writes these fields by name, so renaming or retyping any of them
     * changes the serialized form and can break reading older data.
     */
    private String type;
    private String targetId;
    private String name;
    private String post_code;
    private String staff_uuid;
    private String company_uuid;
    private String uid;
    private String post_name;
    private String department_name;
    private String departmentId;
    private String postUuid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getStaff_uuid() {
        return staff_uuid;
    }

    public void setStaff_uuid(String staff_uuid) {
        this.staff_uuid = staff_uuid;
    }

    public String getCompany_uuid() {
        return company_uuid;
    }

    public String getUid() {
        return uid;
    }

    public String getPost_name() {
        return post_name;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getPostUuid() {
        return postUuid;
    }
}
