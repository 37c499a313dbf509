/*
 * Serializable type with no fields, stored as the profile value by OtherUserInformation.
 */
package com.example.base_library.userInfo;

import java.io.Serializable;

public class UsersInformationContent implements Serializable {
}
