package com.example.control_library.comapny;

import java.io.Serializable;

/**
 * Reply of the customer detail API.
 */
public class ComapnyDetails implements Serializable {
    private ComapnyDetailsContent content;

    public ComapnyDetailsContent getContent() {
        return content;
    }
}
