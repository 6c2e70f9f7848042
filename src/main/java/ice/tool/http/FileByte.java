/*
 * Pairs an upload's file name with its bytes; the array reference is stored and returned as given,
 * not copied.
 */
package ice.tool.http;

/**
 * 以字节数组上传的文件：文件名和内容
 */
public class FileByte {

    private String filename;

    private byte[] data;

    public FileByte(String filename, byte[] data) {
        this.filename = filename;
        this.data = data;
    }

    public String getFilename() {
        return filename;
    }

    public byte[] getData() {
        return data;
    }
}
