/*
 * A command-line entry point that parses flag arguments and runs mysqldump with them.
 */
package ice.tool.mysqldump;

import java.util.Map;

public class MysqlBackupApp {

    public static void main(String[] args) {
        Map<String, String> params = MysqlUtils.handleParams(args);
        MysqlUtils.backup(params);
    }
}
