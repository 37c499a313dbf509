/*
 * MyHandler passes each main-thread message to its implementer while the implementer is still
 * reachable.
 */
package com.example.base_library.handle;

import android.os.Message;

public interface IHandleMessage {
    void onHandleMessage(Message msg);
}
