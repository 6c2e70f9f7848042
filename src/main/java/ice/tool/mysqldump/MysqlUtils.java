/*
 * Runs MySQL backups and restores by building a mysqldump or mysql command line, starting it as a
 * child process, and moving SQL text between the process's streams and a .sql file. handleParams
 * turns flag arguments into a map keyed by role. backup and restore each build their command from
 * that map and copy the data through memory. They then wait for the exit code and throw
 * CommonException with the process's error output on failure. Helpers strip the -m, -r and -d
 * prefixes where a bare value is needed, and a restore without -d takes the database name from the
 * file name.
 */
package ice.tool.mysqldump;

import ice.tool.exception.CommonException;
import ice.tool.file.FileUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.StreamUtils;

public class MysqlUtils {

    /**
     * Null args give an empty map, which makes backup return without running anything.
     */
    public static Map<String, String> handleParams(String... args) {
        Map<String, String> params = new HashMap<String, String>();
        if(args == null) {
            return params;
        }
        for(int i = 0; i < args.length; i ++) {
            doHandleParam(params, args[i]);
        }
        return params;
    }

    private static void doHandleParam(Map<String, String> params, String arg) {
        if(StringUtils.isBlank(arg)) {
            return;
        }
        if(arg.startsWith("-m")) {		// mysqldump 可执行文件位置
            params.put("exec", arg);
        }
        if(arg.startsWith("-h")) {		// 数据库ip地址
            params.put("host", arg);
        }
        if(arg.startsWith("-P")) {		// 数据库连接端口
            params.put("port", arg);
        }
        if(arg.startsWith("-u")) {		// 数据库用户名
            params.put("username", arg);
        }
        if(arg.startsWith("-p")) {		// 数据库密码
            params.put("password", arg);
        }
        if(arg.startsWith("-d")) {		// 要备份的数据库名称
            params.put("databaseName", arg);
        }
        if(arg.startsWith("-r")) {		// 数据备份文件存储位置
            params.put("path", arg);
        }
    }

    /**
     * An empty map returns without running anything. The dump's standard output is collected in
     * memory, then written to the file as UTF-8. If mysqldump exits non-zero, no file is written
     * and its error output is thrown.
     */
    public static void backup(Map<String, String> params) {
        if(params == null || params.size() == 0) {
            return;
        }
        System.out.println("正在进行数据库备份，请稍后");
        // These are declared outside the try so the finally block can close whichever ones were
        // opened.
        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        OutputStreamWriter writer = null;
        FileOutputStream fout = null;
        try {
            Runtime rt = Runtime.getRuntime();
            String commandStatement = getExportStatement(params);
            // Runtime.exec(String) splits the command on whitespace, so no parameter value may
            // contain spaces.
            Process child = rt.exec(commandStatement);   // 执行命令
            in = child.getInputStream();     // 获取子进程标准输出流。
            reader = new InputStreamReader(in, "UTF-8");
            StringBuffer sb = new StringBuffer();
            br = new BufferedReader(reader);
            String inStr;
            // Standard output is drained before waitFor so the child does not stall on a full
            // pipe. The lines are rejoined with \r\n whatever their original ending was.
            while ((inStr = br.readLine()) != null) {
                sb.append(inStr + "\r\n");
            }
            String outStr = sb.toString();
            if(child.waitFor() != 0) {     // mysqldump 执行失败，不写备份文件
                // The error stream is read only after the child exits, and it is decoded with the
                // platform default charset.
                throw new CommonException("mysql数据库备份失败：" + StreamUtils.copyToString(child.getErrorStream(), Charset.defaultCharset()));
            }
            String fileName = getAbsoluteFileName(params);
            fout = new FileOutputStream(fileName);

            writer = new OutputStreamWriter(fout, "UTF-8");
            writer.write(outStr);
            writer.flush();         // 此时，备份完成
            System.out.println("mysql数据库备份已完成");
        } catch (UnsupportedEncodingException e) {
            throw new CommonException("不支持的字符集", e);
        } catch (FileNotFoundException e) {
            throw new CommonException("该文件不存在", e);
        } catch (IOException e) {
            throw new CommonException("mysql数据库备份时发生IO流错误", e);
        } catch (InterruptedException e) {
            throw new CommonException("mysql数据库备份被中断", e);
        } finally {
            FileUtils.close(in);
            FileUtils.close(reader);
            FileUtils.close(br);
            FileUtils.close(writer);
            FileUtils.close(fout);
        }
    }

    /**
     * A path ending in .sql is used as it is. Otherwise -r/backup with -dshop gives
     * /backup/shop.sql, after both prefixes are stripped.
     */
    private static String getAbsoluteFileName(Map<String, String> params) {
        String databaseName = getDatabaseName(params.get("databaseName"));
        if(StringUtils.isBlank(databaseName)) {
            throw new CommonException("数据库名称不能为空");
        }
        String path = getFilePath(params.get("path"));
        if(StringUtils.isBlank(path)) {
            throw new CommonException("数据存储路径不能为空");
        }
        if(path.endsWith(".sql")) {
            return path;
        }
        StringBuilder fileName = new StringBuilder();
        fileName = fileName.append(path)
                .append("/")
                .append(databaseName)
                .append(".sql");
        return fileName.toString();
    }

    /**
     * Strips a leading -r, and a blank path becomes null so that callers can test it with isBlank.
     */
    private static String getFilePath(String path) {
        if(StringUtils.isBlank(path)) {
            return null;
        }
        if(path.startsWith("-r")) {
            path = path.substring(2);
        }
        return path;
    }

    /**
     * Only the -m prefix is stripped, because the executable path stands alone. The host, port,
     * user and password values keep their flags, which become mysqldump's own options. Username,
     * password and database name are required, while host and port are optional.
     */
    private static String getExportStatement(Map<String, String> params) {
        StringBuilder builder = new StringBuilder(160);
        if(StringUtils.isNotBlank(params.get("exec"))) {
            String param = params.get("exec");
            if(param.startsWith("-m")) {
                param = param.substring(2);
            }
            builder.append(param)
                    .append(" ");
        } else {
            builder.append("mysqldump ");
        }
        if(StringUtils.isNotBlank(params.get("host"))) {
            builder.append(params.get("host")).append(" ");
        }
        if(StringUtils.isNotBlank(params.get("port"))) {
            builder.append(params.get("port")).append(" ");
        }
        if(StringUtils.isBlank(params.get("username"))) {
            throw new CommonException("用户名不能为空");
        }
        builder.append(params.get("username")).append(" ");
        if(StringUtils.isBlank(params.get("password"))) {
            throw new CommonException("密码不能为空");
        }
        builder.append(params.get("password"));
        // -c writes column names into each INSERT and --extended-insert=false gives one row per
        // INSERT. The two skip options avoid table locks, and --hex-blob writes binary columns as
        // hex.
        builder.append(" -c --extended-insert=false --skip-lock-tables --skip-add-locks --default-character-set=utf8 --hex-blob ");

        String databaseName = getDatabaseName(params.get("databaseName"));
        if(StringUtils.isBlank(databaseName)) {
            throw new CommonException("数据库名称不能为空");
        }
        builder.append(databaseName);
        return builder.toString();
    }

    /**
     * Strips a leading -d, and blank input gives null.
     */
    private static String getDatabaseName(String databaseName) {
        if(StringUtils.isBlank(databaseName)) {
            return null;
        }
        if(databaseName.startsWith("-d")) {
            databaseName = databaseName.substring(2);
        }
        return databaseName;
    }

    /**
     * The path must end in .sql. The whole file is read into memory, then written to mysql's
     * standard input as UTF-8. If mysql exits non-zero, its error output is thrown.
     */
    public static void restore(Map<String, String> params) {
        System.out.println("正在进行数据库还原，请稍后");
        OutputStream outputStream = null;
        BufferedReader br = null;
        OutputStreamWriter writer = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            String importStatement = getImportStatement(params);
            Process process = runtime.exec(importStatement);
            outputStream = process.getOutputStream();  // 获取子进程标准输入流。
            String path = getFilePath(params.get("path"));
            if(StringUtils.isBlank(path)) {
                throw new CommonException("数据存储路径不能为空");
            }
            if(!path.endsWith(".sql")) {
                throw new CommonException("该导入操作只支持.sql文件");
            }
            br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "utf-8"));
            String content = null;
            StringBuffer sb = new StringBuffer();
            // The file is rebuilt line by line with \r\n endings before it is sent to mysql.
            while ((content = br.readLine()) !=null) {
                sb.append(content + "\r\n");
            }
            content = sb.toString();
            writer = new OutputStreamWriter(outputStream, "utf-8");
            writer.write(content);
            writer.close();         // 关闭mysql的标准输入，mysql执行完全部语句后退出
            if(process.waitFor() != 0) {    // 等待mysql退出，非0即还原失败
                throw new CommonException("mysql数据库还原失败：" + StreamUtils.copyToString(process.getErrorStream(), Charset.defaultCharset()));
            }
            System.out.println("mysql数据库还原已完成");
        } catch (UnsupportedEncodingException e) {
            throw new CommonException("不支持的字符集", e);
        } catch (FileNotFoundException e) {
            throw new CommonException("该文件不存在", e);
        } catch (IOException e) {
            throw new CommonException("mysql数据库还原时发生IO流错误", e);
        } catch (InterruptedException e) {
            throw new CommonException("mysql数据库还原被中断", e);
        } finally {
            FileUtils.close(br);
            FileUtils.close(outputStream);
            FileUtils.close(writer);
        }
    }

    /**
     * Builds mysql with its host, port, user and password flags, --default-character-set=utf8 and
     * the database name. It always runs plain mysql, since any -m argument is not used here.
     */
    private static String getImportStatement(Map<String, String> params) {
        StringBuilder builder = new StringBuilder(80);
        builder.append("mysql ");
        if(StringUtils.isNotBlank(params.get("host"))) {
            builder.append(params.get("host")).append(" ");
        }
        if(StringUtils.isNotBlank(params.get("port"))) {
            builder.append(params.get("port")).append(" ");
        }
        if(StringUtils.isBlank(params.get("username"))) {
            throw new CommonException("用户名不能为空");
        }
        builder.append(params.get("username")).append(" ");
        if(StringUtils.isBlank(params.get("password"))) {
            throw new CommonException("密码不能为空");
        }
        builder.append(params.get("password"));
        builder.append(" --default-character-set=utf8 ");

        String databaseName = getDatabaseName(params.get("databaseName"), params.get("path"));
        if(StringUtils.isBlank(databaseName)) {
            throw new CommonException("数据库名称不能为空");
        }
        builder.append(databaseName);
        return builder.toString();
    }

    /**
     * An explicit -d name wins, and otherwise the name comes from the .sql file name. A path not
     * ending in .sql gives null, which getImportStatement rejects.
     */
    private static String getDatabaseName(String databaseName, String path) {
        if(StringUtils.isBlank(databaseName)) {
            databaseName = getDatabaseNameByPath(path);
        }
        if(StringUtils.startsWith(databaseName, "-d")) {
            databaseName = databaseName.substring(2);
        }
        return databaseName;
    }

    /**
     * For -r/data/shop.sql the prefix is stripped to give /data/shop.sql, and the last separator
     * is at index 5. substring(6, 10) then drops the .sql and gives shop. Both / and \ count as
     * separators.
     */
    private static String getDatabaseNameByPath(String path) {
        if(StringUtils.isBlank(path)) {
            throw new CommonException("导入文件路径不能为空");
        }
        if(path.endsWith(".sql")) {
            path = getFilePath(path);
            int index = Math.max(path.lastIndexOf("/"), path.lastIndexOf("\\"));
            return path.substring(index + 1, path.length() - 4);
        }
        return null;
    }

}
