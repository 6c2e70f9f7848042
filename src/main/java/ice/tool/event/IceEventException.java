/*
 * Unchecked exception that Trigger throws when an event is fired before config has run.
 */
package ice.tool.event;

public class IceEventException extends RuntimeException {
	private static final long serialVersionUID = 5451779332253648408L;

	public IceEventException(String msg) {
		super(msg);
	}

}
