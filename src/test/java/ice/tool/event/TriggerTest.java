/*
 * Checks that firing an event before Trigger.config throws, and that afterwards a listener
 * registered for the event class receives the event's data on a thread other than the caller's.
 */
package ice.tool.event;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TriggerTest {

	static class OrderEvent implements Event<String> {
		public String getData() {
			return "订单-1";
		}
	}

	@Test
	public void listenerGetsDataOnPoolAfterConfig() throws Exception {
		try {
			Trigger.tigger(new OrderEvent());
			fail("tigger before config");
		} catch (IceEventException e) {
		}
		Trigger.config();
		final Object[] got = new Object[2];
		final CountDownLatch latch = new CountDownLatch(1);
		Trigger.registListener(OrderEvent.class, data -> {
			got[0] = data;
			got[1] = Thread.currentThread();
			latch.countDown();
		});
		Trigger.tigger(new OrderEvent());
		// The latch waits up to ten seconds because the listener runs asynchronously.
		assertTrue(latch.await(10, TimeUnit.SECONDS));
		assertEquals("订单-1", got[0]);
		assertNotSame(Thread.currentThread(), got[1]);
	}
}
