/*
 * The ORMLite table crm_product_setting has one row per productCode and holds a Boolean code flag
 * and an Integer number. productCode is the id column, so saving again for the same product
 * replaces its row.
 */
package com.example.base_library.sql;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "crm_product_setting")
public class CRMProductSetting {

    @DatabaseField(id = true)
    private Long productCode;
    @DatabaseField
    private Boolean code;
    @DatabaseField
    private Integer number;

    /**
     * Only a setter exists for the key; set it before saving, because it identifies the row.
     */
    public void setProductCode(Long productCode) {
        this.productCode = productCode;
    }

    public Boolean getCode() {
        return code;
    }

    public void setCode(Boolean code) {
        this.code = code;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }
}
