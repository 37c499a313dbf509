/*
 * A callback for string requests: success gets the string result tagged with the request's what
 * number, and accessFailure gets only that number.
 */
package com.example.base_library.network;

public interface INetWorkData {
    void success(String obj, int what);

    void accessFailure(int what);
}
