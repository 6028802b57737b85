// Stand-in for RongCloud's message body base class (io.rong.imlib.model.MessageContent), part of the
// RongCloud IM SDK that no registry serves: a body encodes itself to bytes for the wire, and each
// registered body class has a constructor taking those bytes back.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public abstract byte[] encode();
}
