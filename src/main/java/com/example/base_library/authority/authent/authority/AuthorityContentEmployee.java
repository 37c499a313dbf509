/*
 * Holds one employee record as a plain Serializable bean: ids, uuids, name, phone and post code,
 * create and update times as strings, nested company, department and post objects, an office list
 * and a list of parent department ids. Each getter and setter only reads or assigns, with no
 * checks, defaults or copying, so the lists handed in or out are the very lists stored. Because
 * every field uses a wrapper or reference type, any of them may be null. Fields typed Object may
 * hold any value, so callers must check and cast them.
 */
package com.example.base_library.authority.authent.authority;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthorityContentEmployee implements Serializable {

    /**
     * A fixed version id; changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -5513433231086447391L;
    private String company_uuid;
    /**
     * Typed Object, so whatever value was stored is returned as is; callers must test its type
     * before casting.
     */
    private Object report_staff_info;
    private AuthorityContentEmployeeDepartment_info department_info;
    private String person_uuid;
    private String id_card;
    private AuthorityContentEmployeeCompany_info company_info;
    private Object contact_id;
    /**
     * Integer rather than int, so an unset uid is null and unboxing it throws
     * NullPointerException.
     */
    private Integer uid;
    /**
     * Times are kept as raw strings and are never parsed in this class.
     */
    private String update_time;
    private Integer id;
    private Integer post_code_id;
    private String create_time;
    private Integer department_id;
    private String initials;
    private Integer sort;
    private AuthorityContentEmployeePost_info post_info;
    private Integer post_id;
    /**
     * Stored exactly as given, with no format check.
     */
    private String phone;
    private String staff_uuid;
    private String post_code;
    /**
     * The flag is stored as an Integer; no range such as 0 or 1 is enforced.
     */
    private Integer is_main;
    private String name;
    private Object report_staff_uuid;
    private Object position_id;
    private Integer status;
    private Integer is_manager;
    /**
     * Holds elements of the nested office type; Java serialization of this record also needs those
     * elements to be Serializable.
     */
    private ArrayList<AuthorityContentEmployeeOffice> office;
    /**
     * Holds ids only; no details of these departments are kept here.
     */
    private ArrayList<Integer> parent_department;

    public String getCompany_uuid() {
        return company_uuid;
    }

    /**
     * Like every setter in this class, it assigns without validation, and passing null clears the
     * field.
     */
    public void setCompany_uuid(String company_uuid) {
        this.company_uuid = company_uuid;
    }

    public Object getReport_staff_info() {
        return report_staff_info;
    }

    public void setReport_staff_info(Object report_staff_info) {
        this.report_staff_info = report_staff_info;
    }

    public AuthorityContentEmployeeDepartment_info getDepartment_info() {
        return department_info;
    }

    public void setDepartment_info(AuthorityContentEmployeeDepartment_info department_info) {
        this.department_info = department_info;
    }

    public String getPerson_uuid() {
        return person_uuid;
    }

    public void setPerson_uuid(String person_uuid) {
        this.person_uuid = person_uuid;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public AuthorityContentEmployeeCompany_info getCompany_info() {
        return company_info;
    }

    public void setCompany_info(AuthorityContentEmployeeCompany_info company_info) {
        this.company_info = company_info;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this record.
     */
    public ArrayList<AuthorityContentEmployeeOffice> getOffice() {
        return office;
    }

    /**
     * Keeps the caller's list by reference, and null is accepted.
     */
    public void setOffice(ArrayList<AuthorityContentEmployeeOffice> office) {
        this.office = office;
    }

    public Object getContact_id() {
        return contact_id;
    }

    public void setContact_id(Object contact_id) {
        this.contact_id = contact_id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPost_code_id() {
        return post_code_id;
    }

    public void setPost_code_id(Integer post_code_id) {
        this.post_code_id = post_code_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Integer getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(Integer department_id) {
        this.department_id = department_id;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public AuthorityContentEmployeePost_info getPost_info() {
        return post_info;
    }

    public void setPost_info(AuthorityContentEmployeePost_info post_info) {
        this.post_info = post_info;
    }

    public Integer getPost_id() {
        return post_id;
    }

    public void setPost_id(Integer post_id) {
        this.post_id = post_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStaff_uuid() {
        return staff_uuid;
    }

    public void setStaff_uuid(String staff_uuid) {
        this.staff_uuid = staff_uuid;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public Integer getIs_main() {
        return is_main;
    }

    public void setIs_main(Integer is_main) {
        this.is_main = is_main;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getReport_staff_uuid() {
        return report_staff_uuid;
    }

    public void setReport_staff_uuid(Object report_staff_uuid) {
        this.report_staff_uuid = report_staff_uuid;
    }

    public Object getPosition_id() {
        return position_id;
    }

    public void setPosition_id(Object position_id) {
        this.position_id = position_id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(Integer is_manager) {
        this.is_manager = is_manager;
    }

    /**
     * Returns the same list instance that was stored; it is null until a list is set.
     */
    public ArrayList<Integer> getParent_department() {
        return parent_department;
    }

    public void setParent_department(ArrayList<Integer> parent_department) {
        this.parent_department = parent_department;
    }
}
