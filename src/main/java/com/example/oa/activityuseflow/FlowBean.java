/*
 * Holds a form definition: an id, a name and a list of top-level fields. FieldsInnerBean describes
 * one field with its name, type, validators, choices and the GPS and day-count flags. FieldsBean
 * extends it with nested fields and a repeat flag, so one class covers both groups and plain
 * fields. All the classes are serializable so a form can move between screens.
 */
package com.example.oa.activityuseflow;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A form (oa/form/{id}): its groups of fields. A group is a field of type "Group" holding fields.
 */
public class FlowBean implements Serializable {

    /**
     * Read-only here; only the server data sets it.
     */
    private String id;
    private String name;
    private List<FieldsBean> fields;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<FieldsBean> getFields() {
        return fields;
    }

    public static class FieldsInnerBean implements Serializable {
        private String id;
        @Expose
        private String name;
        @Expose
        private String type;
        private String supportType;
        @Expose
        private List<ValidatorsBean> validators;
        /**
         * The options of a choice field; other types leave it unset.
         */
        @Expose
        private List<String> candidates;
        @Expose
        private boolean onlyGps;
        /**
         * Has only a getter, so it comes only from data read in.
         */
        private boolean showDayCount;

        /**
         * Only the type is set; CenterManager later matches rows against this value.
         */
        public FieldsInnerBean(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSupportType() {
            return supportType;
        }

        public List<ValidatorsBean> getValidators() {
            return validators;
        }

        public void setValidators(List<ValidatorsBean> validators) {
            this.validators = validators;
        }

        public List<String> getCandidates() {
            return candidates;
        }

        public void setCandidates(List<String> candidates) {
            this.candidates = candidates;
        }

        public boolean isOnlyGps() {
            return onlyGps;
        }

        public void setOnlyGps(boolean onlyGps) {
            this.onlyGps = onlyGps;
        }

        public boolean isShowDayCount() {
            return showDayCount;
        }

        /**
         * A validator's type and message; the message has a setter but no getter here.
         */
        public static class ValidatorsBean implements Serializable {
            @Expose
            private String type;
            @Expose
            private String message;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }
    }

    /**
     * Being a FieldsInnerBean too, it can stand wherever a single field is expected; its nested
     * list holds plain FieldsInnerBean entries, so nesting goes only one level deep.
     */
    public static class FieldsBean extends FieldsInnerBean {
        @Expose
        private List<FieldsInnerBean> fields;
        /**
         * No getter, so it is only ever set and serialized.
         */
        @Expose
        private boolean enableRepeat;

        public FieldsBean(String type) {
            super(type);
        }

        public List<FieldsInnerBean> getFields() {
            return fields;
        }

        public void setFields(List<FieldsInnerBean> fields) {
            this.fields = fields;
        }

        public void setEnableRepeat(boolean enableRepeat) {
            this.enableRepeat = enableRepeat;
        }
    }
}
