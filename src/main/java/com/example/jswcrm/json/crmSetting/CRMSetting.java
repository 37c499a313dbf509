package com.example.jswcrm.json.crmSetting;

/**
 * The answer to saving the CRM settings (api/crm-config): the settings as stored.
 */
public class CRMSetting {
    private String msg;
    private Object content;

    public String getMsg() {
        return msg;
    }

    public Object getContent() {
        return content;
    }
}
