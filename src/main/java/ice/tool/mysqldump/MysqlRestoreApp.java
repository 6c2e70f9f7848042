/*
 * A command-line entry point that parses flag arguments and feeds a .sql file to mysql.
 */
package ice.tool.mysqldump;

import java.util.Map;

public class MysqlRestoreApp {

    public static void main(String[] args) {
        Map<String, String> params = MysqlUtils.handleParams(args);
        MysqlUtils.restore(params);
    }
}
