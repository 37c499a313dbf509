/*
 * Maps one row of the company_name table through ORMLite, keyed by uid and holding a company name;
 * the uid can be set but is not read back here.
 */
package com.example.base_library.sql;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "company_name")
public class CompanyNameDB {

    @DatabaseField(id = true)
    private String uid;
    @DatabaseField
    private String cName;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }
}
