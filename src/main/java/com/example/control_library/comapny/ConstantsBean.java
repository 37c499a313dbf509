/*
 * Holds one contact person parsed by Gson: a name, a department, a job title and a list of
 * InformationBeanX entries, each a type string with its value. Every field carries @Expose and has
 * only a getter, so the object is read-only once parsed.
 */
package com.example.control_library.comapny;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A customer's contact person and their phone numbers / other ways to reach them.
 */
public class ConstantsBean implements Serializable {
    @Expose
    private String realName;
    @Expose
    private String department;
    @Expose
    private String job;
    @Expose
    private List<InformationBeanX> information;

    public String getRealName() {
        return realName;
    }

    public String getDepartment() {
        return department;
    }

    public String getJob() {
        return job;
    }

    public List<InformationBeanX> getInformation() {
        return information;
    }

    /**
     * It has the same two fields as AddressDetails.ConstantBean.InformationBean, but is a separate
     * class.
     */
    public static class InformationBeanX implements Serializable {
        @Expose
        private String type;
        @Expose
        private String value;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }
}
