// Stand-in for the Lollypop thermometer SDK's exception.
package cn.lollypop.be.exception;

public class LollypopException extends Exception {
    public LollypopException(String message) {
        super(message);
    }
}
