/*
 * A two-choice callback with one method for each option.
 */
package com.example.base_library.popup;

public interface IPopupSelectWindow {
    void onClick1();

    void onClick2();
}
