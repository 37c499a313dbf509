package com.example.cloudlibrary.ui.founder;

/** The founder console opens staff management under this name. */
public class MemberManagementActivity extends EmployeeManagementActivity {
}
