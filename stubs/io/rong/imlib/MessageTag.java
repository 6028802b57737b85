// Stand-in for RongCloud's message type annotation (io.rong.imlib.MessageTag), part of the RongCloud
// IM SDK that no registry serves: the wire name of a MessageContent class and how messages of it are
// kept (flag: ISPERSISTED keeps them in the conversation, ISCOUNTED also counts them as unread).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 2;

    String value();

    int flag() default NONE;
}
