/*
 * Runs event listeners asynchronously on one static Spring thread pool. config must be called
 * first: it sizes and starts the pool once, and tigger throws IceEventException until then.
 * Listeners are keyed by event class name, one per class. tigger looks up the listener for the
 * event's runtime class and runs its process with the event's data on the pool.
 */
package ice.tool.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class Trigger {
	private static ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
	private static boolean hasConfig = false;
	
	private static Map<String, EventListener<?>> listenerList = new ConcurrentHashMap<String, EventListener<?>>() ;
	
	
	public static void config(){
		// Defaults are 5 core threads, a 60 s keep-alive, 50 max threads and a queue capacity of
		// Integer.MAX_VALUE. A ThreadPoolExecutor starts threads beyond the core size only when
		// its queue is full, so in practice this stays at 5 threads.
		config(5,60,50,Integer.MAX_VALUE);
	}
	
	/**
	 * 配置参数
	 * @param coreSize 核心线程个数
	 * @param keepAvliceSeconds 空闲回收时间
	 * @param maxSize 最大线程个数
	 * @param queueLen 堵塞队列长度
	 */
	public static void config(int coreSize , int keepAvliceSeconds , int maxSize ,int queueLen){
		// Only the first call takes effect; later calls return here even if they pass other sizes.
		if (hasConfig)return;
		executor.setCorePoolSize(coreSize);
		executor.setKeepAliveSeconds(keepAvliceSeconds);
		executor.setMaxPoolSize(maxSize);
		executor.setQueueCapacity(queueLen);
		
		//执行初始化
		executor.initialize();
		
		hasConfig = true;
		
	}
	
	/**
	 * 注册监听器
	 * @param eventClass
	 * @param listener
	 */
	public  synchronized static void registListener(Class<?> eventClass , EventListener<?> listener){
		// Registering again for the same class replaces the earlier listener.
		listenerList.put(eventClass.getName(), listener);
	}
	
	/**
	 * 发送事件  执行指定的处理过程
	 * @param e 事件信息
	 */
	public static void tigger(final Event<?> e ){
		if (!hasConfig)throw new IceEventException("Trigger 尚未初始化化请确认！！");
		final EventListener<?> listener  = listenerList.get(e.getClass().getName());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				listener.process(e.getData());
			}
		});
	}
	
}
