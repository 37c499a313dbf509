/*
 * Declares an empty Menu type with no fields or methods.
 */
package com.example.lovec.vintners.json.menu;

public class Menu {
}
