// Stand-in for RongCloud's send callbacks (io.rong.imlib.IRongCallback), part of the RongCloud IM
// SDK that no registry serves.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message is stored locally and about to go out. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
