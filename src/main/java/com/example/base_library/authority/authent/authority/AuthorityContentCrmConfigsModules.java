/*
 * One module entry: its id as a string plus a nested module object that holds a name.
 */
package com.example.base_library.authority.authent.authority;

import java.io.Serializable;

public class AuthorityContentCrmConfigsModules implements Serializable {

    private String moduleId;
    private AuthorityContentCrmConfigsModulesModule module;

    public String getModuleId() {
        return moduleId;
    }

    public AuthorityContentCrmConfigsModulesModule getModule() {
        return module;
    }
}
