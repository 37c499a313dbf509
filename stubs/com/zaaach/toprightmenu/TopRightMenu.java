/* Stands in for TopRightMenu (com.zaaach:toprightmenu, not served): the code in the build only declares fields of this type. */
package com.zaaach.toprightmenu;

public class TopRightMenu {
}
