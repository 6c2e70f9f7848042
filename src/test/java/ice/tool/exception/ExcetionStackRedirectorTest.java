/*
 * Attaches a collecting appender to the root log4j logger, opens the redirector and prints to
 * System.err, then expects that line among the logged messages.
 */
package ice.tool.exception;

import static org.junit.Assert.*;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class ExcetionStackRedirectorTest {

    @Test
    public void errGoesToTheLog() {
        final List<String> logged = new ArrayList<>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                logged.add(event.getRenderedMessage());
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        };
        // open replaces System.err, so the original is kept and put back in finally, and the
        // appender removed, leaving later tests unaffected.
        PrintStream err = System.err;
        Logger.getRootLogger().addAppender(appender);
        try {
            ExcetionStackRedirector.open();
            System.err.println("重定向的错误输出");
        } finally {
            System.setErr(err);
            Logger.getRootLogger().removeAppender(appender);
        }
        // The logged message keeps the newline that println wrote.
        assertTrue(logged.toString(), logged.contains("重定向的错误输出\n"));
    }
}
