package ice.tool.event;

/**
 * 事件监听器，由 Trigger 在线程池中调用
 */
public interface EventListener <T>{

	public void process(Object data);

}
