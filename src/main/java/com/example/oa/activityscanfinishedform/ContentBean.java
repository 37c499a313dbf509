/*
 * Holds a submitted form's values, one entry per group: the group's field and its list of values.
 * Each value carries its own field, a text value and a list of images.
 */
package com.example.oa.activityscanfinishedform;

import com.example.oa.activityuseflow.FlowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A submitted form (oa/form-value/{id}): the values of each group.
 */
public class ContentBean {
    private List<ValuesBean> values;

    public List<ValuesBean> getValues() {
        return values;
    }

    public static class ValuesBean {
        /**
         * The group's own field, while each ValueBean carries the field of one entry inside the
         * group.
         */
        private FlowBean.FieldsInnerBean field;
        private List<ValueBean> value;

        public FlowBean.FieldsInnerBean getField() {
            return field;
        }

        public List<ValueBean> getValue() {
            return value;
        }

        public static class ValueBean {
            private FlowBean.FieldsInnerBean field;
            private String value;
            /**
             * The images are kept apart from the text value, so one entry can carry both.
             */
            private ArrayList<String> images;

            public FlowBean.FieldsInnerBean getField() {
                return field;
            }

            public String getValue() {
                return value;
            }

            public ArrayList<String> getImages() {
                return images;
            }
        }
    }
}
