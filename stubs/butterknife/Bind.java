/*
 * Stand-in for ButterKnife 7's field annotation butterknife.Bind, which the served ButterKnife 8.8.1 no longer
 * has (it became @BindView). It only marks the field; the page's generated *_ViewBinding class does the binding.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    /** View ID to which the field will be bound. */
    int[] value();
}
