/*
 * Wraps the payload, read through getData, that Trigger passes to the matching listener.
 */
package ice.tool.event;

public interface Event <T>{

	public T getData();

}
