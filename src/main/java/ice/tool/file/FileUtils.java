/*
 * Closes a Closeable quietly: null returns at once, and an IOException from close is swallowed,
 * never rethrown.
 */
package ice.tool.file;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils {

    /**
     * 安静地关闭流，null 忽略，关闭时的异常不再抛出
     */
    public static void close(Closeable c) {
        if(c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // 已关闭或无法关闭的流不影响调用方
        }
    }
}
