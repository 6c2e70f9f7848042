/*
 * Prepares a database, a dedicated user and a two-row table holding text and a blob through the
 * mysql client as root, then checks that the backup app writes a dump the restore app can replay,
 * that failures surface as CommonException with the client's error text, and how arguments are
 * parsed and validated.
 */
package ice.tool.mysqldump;

import static org.junit.Assert.*;

import ice.tool.exception.CommonException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.util.StreamUtils;

/**
 * Runs the real mysqldump and mysql clients against the local MariaDB (root over the socket).
 */
public class MysqlBackupRestoreTest {
    private static final String DB = "ice_tool_test";
    /**
     * Expected rows as rows() prints them: id, name and hex of pic or NULL, one row per line.
     */
    private static final String ROWS = "1 中文名称 00FF7F\n2 plain NULL";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String root(String sql) throws Exception {
        // -N drops column headers and stderr is merged, so errors appear in the returned text.
        Process p = new ProcessBuilder("mysql", "-uroot", "-N", "-e", sql).redirectErrorStream(true).start();
        String out = StreamUtils.copyToString(p.getInputStream(), StandardCharsets.UTF_8).trim();
        p.waitFor();
        return out;
    }

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Empty output means every statement ran without an error message.
        assertEquals("", root("DROP DATABASE IF EXISTS " + DB + "; CREATE DATABASE " + DB
                + "; CREATE USER IF NOT EXISTS 'ice_test'@'localhost' IDENTIFIED BY 'pw_123'"
                + "; GRANT ALL ON " + DB + ".* TO 'ice_test'@'localhost'"
                + "; CREATE TABLE " + DB + ".goods (id INT PRIMARY KEY, name VARCHAR(50), pic BLOB) DEFAULT CHARSET=utf8mb4"
                + "; INSERT INTO " + DB + ".goods VALUES (1, '中文名称', 0x00FF7F), (2, 'plain', NULL)"));
    }

    private static String rows() throws Exception {
        // The client separates columns with tabs; they become spaces to match ROWS.
        return root("SELECT id, name, IFNULL(HEX(pic), 'NULL') FROM " + DB + ".goods ORDER BY id").replace('\t', ' ');
    }

    @Test
    public void backupThenRestoreByFileName() throws Exception {
        String dir = folder.getRoot().getPath();
        // Each option is its flag with the value attached; the dump is expected in the -r
        // directory as ice_tool_test.sql.
        MysqlBackupApp.main(new String[] {"-uice_test", "-ppw_123", "-d" + DB, "-r" + dir});
        String dump = new String(Files.readAllBytes(new File(dir, DB + ".sql").toPath()), StandardCharsets.UTF_8);
        // Rows must be dumped as INSERTs with a column list, the blob as a hex literal and NULL
        // kept.
        assertTrue(dump, dump.contains("INSERT INTO `goods` (`id`, `name`, `pic`) VALUES (1,'中文名称',0x00FF7F);"));
        assertTrue(dump, dump.contains("INSERT INTO `goods` (`id`, `name`, `pic`) VALUES (2,'plain',NULL);"));

        root("DROP TABLE " + DB + ".goods");
        // Restore gets only the dump path and no -d, yet must rebuild both rows; the bare -r/bk
        // further down is refused for lacking a database name.
        MysqlRestoreApp.main(new String[] {"-uice_test", "-ppw_123", "-r" + dir + "/" + DB + ".sql"});
        assertEquals(ROWS, rows());
    }

    @Test
    public void failedDumpOrImportThrows() throws Exception {
        String dir = folder.getRoot().getPath();
        try {
            MysqlBackupApp.main(new String[] {"-uice_test", "-pwrong", "-d" + DB, "-r" + dir});
            fail("wrong password");
        } catch (CommonException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("mysql数据库备份失败：") && e.getMessage().contains("Access denied"));
        }
        // A failed dump must leave no file behind.
        assertFalse(new File(dir, DB + ".sql").exists());

        File bad = folder.newFile("bad.sql");
        Files.write(bad.toPath(), "INSERT INTO no_such_table VALUES (1);".getBytes(StandardCharsets.UTF_8));
        try {
            MysqlRestoreApp.main(new String[] {"-uice_test", "-ppw_123", "-d" + DB, "-r" + bad.getPath()});
            fail("bad sql");
        } catch (CommonException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("mysql数据库还原失败：") && e.getMessage().contains("no_such_table"));
        }
    }

    @Test
    public void paramsAndRequiredValues() {
        // Values keep their flag prefix, and the blank and null arguments are dropped, so seven
        // flagged arguments give seven entries.
        Map<String, String> params = MysqlUtils.handleParams("-h127.0.0.1", "-P3307", "-uroot", "-psecret", "-dshop", "-r/bk", "-m/opt/mysqldump", " ", null);
        assertEquals(7, params.size());
        assertEquals("-P3307", params.get("port"));
        assertEquals("-psecret", params.get("password"));
        assertEquals("-h127.0.0.1", params.get("host"));
        assertEquals("-m/opt/mysqldump", params.get("exec"));
        assertEquals("-dshop", params.get("databaseName"));
        assertEquals("-r/bk", params.get("path"));

        // Each missing required option yields its own message: password, database name, user name.
        expectMessage("密码不能为空", "-uroot", "-dshop", "-r/bk");
        expectMessage("数据库名称不能为空", "-uroot", "-psecret", "-r/bk");
        expectMessage("用户名不能为空", "-psecret", "-dshop", "-r/bk");
        try {
            MysqlRestoreApp.main(new String[]{"-uroot", "-psecret", "-r/bk"});
            fail();
        } catch (CommonException e) {
            assertEquals("数据库名称不能为空", e.getMessage());
        }
    }

    private void expectMessage(String message, String... args) {
        try {
            MysqlBackupApp.main(args);
            fail(message);
        } catch (CommonException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
