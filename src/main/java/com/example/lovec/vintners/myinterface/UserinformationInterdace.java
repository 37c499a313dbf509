/*
 * Callback carrying a single success flag from a user information step.
 */
package com.example.lovec.vintners.myinterface;

public interface UserinformationInterdace {
    void userInformation(boolean success);
}
