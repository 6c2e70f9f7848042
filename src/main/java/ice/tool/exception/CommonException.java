/*
 * Unchecked exception that can carry a target string and an arbitrary object along with the usual
 * message and cause. The (message, obj, target) and (obj, target) constructors delegate to the
 * four-argument one, passing a null cause, or a null message and cause. The other constructors
 * leave target and object null unless the setters are called later.
 */
package ice.tool.exception;

public class CommonException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private String target;
    private Object object;



    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public CommonException() {
    }

    public CommonException(Object obj, String target) {
        this(null,obj,target);
    }

    public CommonException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public CommonException(String message, Throwable cause, Object obj, String target) {
        super(message, cause);
        this.target = target;
        this.object = obj;
    }

    public CommonException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommonException(String message, Object obj, String target) {
        this(message,null,obj,target);
    }

    public CommonException(String message) {
        super(message);
    }

    public CommonException(Throwable cause) {
        super(cause);
    }
}
