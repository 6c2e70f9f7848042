/*
 * Wraps one pooled Apache HttpClient to send HTTP requests and return response bodies as text.
 * Plain GET, POST, PUT and DELETE calls go through _request, which builds the request object, and
 * are then run by request or requestForMsg; the multipart methods build their own POST. Every
 * sending method treats only status 200 as success and reads the body line by line as UTF-8. A
 * shared static instance, created lazily by getInstance, lets callers reuse one connection pool,
 * and HttpsProxy writes to that same field.
 */
package ice.tool.http;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class HttpProxy {

    /**
     * Both this class's and HttpsProxy's getInstance fill this field, so whichever runs first
     * decides the class that every later call to either one returns.
     */
    protected static HttpProxy instance;
    
    /**
     * Set by a constructor and reused by every request; its pool caps open connections in total
     * and per route.
     */
    protected CloseableHttpClient client;

    /**
     * Map key under which requestForMsg stores the rebuilt request text; RESP_MSG is the key for
     * the response text.
     */
    public static String REQ_MSG = "req_msg";
    public static String RESP_MSG = "resp_msg";

    /**
     * Creates the default instance, with 1000 connections in total and 1000 per route, on the
     * first call and returns that same object afterwards.
     */
    public static HttpProxy getInstance() {
        if (instance == null) {
            instance = new HttpProxy();
        }

        return instance;
    }

    /**
     * maxTotal caps all pooled connections, while maxPerRoute caps those to a single scheme, host
     * and port.
     */
    public HttpProxy(int maxTotal, int maxPerRoute) {
        PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
        cm.setMaxTotal(maxTotal);
        cm.setDefaultMaxPerRoute(maxPerRoute);
        client = HttpClientBuilder.create().setConnectionManager(cm).build();
    }

    protected HttpProxy() {
        this(1000, 1000);
    }

    public HttpClient getClient() {
        return client;
    }

    /**
     * Sends the request built by _request and returns the body as text; any status other than
     * exactly 200, such as 201 or 204, raises an exception carrying that code.
     */
    public String request(String uri, String method, Map<String, String> headers, byte[] body) throws Exception {
        HttpRequestBase hb = _request(uri, method, headers, body);

        CloseableHttpResponse resp = client.execute(hb);

        if (resp.getStatusLine().getStatusCode() != 200) {
            // Draining the entity and closing the response before throwing lets the pool reuse the
            // connection.
            EntityUtils.consume(resp.getEntity());
            resp.close();
            throw new Exception("请求失败，错误码：" + resp.getStatusLine().getStatusCode());
        }

        InputStream is = resp.getEntity().getContent();
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
        // readLine drops each line terminator and the loop appends \n, so a body of a\r\nb comes
        // back as a\nb\n; an empty body yields the empty string.
        String line = br.readLine();
        String res = "";
        while (line != null) {
            res += line + "\n";
            line = br.readLine();
        }

        EntityUtils.consume(resp.getEntity());
        resp.close();
        return res;
    }

    /**
     *请求，并获取请求和相应报文
     */
    public Map<String, String> requestForMsg(String uri, String method, Map<String, String> headers, byte[] body) throws Exception {
        HttpRequestBase hb = _request(uri, method, headers, body);

        Map<String, String> map = new HashMap<>();

        String req_msg = hb.getMethod().toUpperCase() + " " + hb.getURI().getPath()+(hb.getURI().getQuery() == null ? "" : "?"+hb.getURI().getQuery())+ " " +hb.getProtocolVersion()+ "\r\n";

        // This text is built before execute, so its header lines are just those copied from the
        // headers map, written as Name:Value with no space.
        Header[] hds = hb.getAllHeaders();
        for (Header header : hds) {
            req_msg += header.getName() + ":" + header.getValue() + "\r\n";
        }
        req_msg += "\n";
        // For POST and PUT the body bytes are decoded with the platform default charset; GET and
        // DELETE get no entity from _request, so nothing is appended.
        if (!(method.equalsIgnoreCase("GET") || method.equalsIgnoreCase("DELETE"))) {
            req_msg += new String(body);
        }
        map.put(REQ_MSG, req_msg);


        //执行请求
        try{
            // Any failure from here on, including the non-200 exception thrown below, is printed
            // and swallowed, so the caller then gets a map holding only REQ_MSG.
            CloseableHttpResponse resp = client.execute(hb);
            String resp_msg = resp.getProtocolVersion()+" "+resp.getStatusLine().getStatusCode()+" "+resp.getStatusLine().getReasonPhrase()+"\r\n";
            Header[] rhds = resp.getAllHeaders();
            for (Header header : rhds) {
                resp_msg += header.getName() + ":" + header.getValue() + "\r\n";
            }
            resp_msg +="\n";

            if (resp.getStatusLine().getStatusCode() != 200) {
                EntityUtils.consume(resp.getEntity());
                resp.close();
                throw new Exception("请求失败，错误码：" + resp.getStatusLine().getStatusCode());
            }

            InputStream is = resp.getEntity().getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line = br.readLine();
            String res = "";
            while (line != null) {
                res += line + "\n";
                line = br.readLine();
            }

            EntityUtils.consume(resp.getEntity());
            resp.close();
            
            // The response text is the status line, the header lines, a blank \n line, and then
            // the body read the same way as in request.
            resp_msg += res;
            map.put(RESP_MSG, resp_msg);
        }catch(Exception e){
        	e.printStackTrace();
        }
        return map;
    }
    
    
    

    /**
     * Posts files and text fields as one multipart body; null maps are skipped, and headers go
     * through setHeader, so a later value replaces an earlier one of the same name. Any status but
     * 200 throws, as in request.
     */
    public String multipartRequest(String uri, Map<String, String> headers, Map<String, File> files, Map<String, String> plainParam) throws Exception {
        HttpPost hp = new HttpPost(uri);

        if (headers!=null) {
            Set<Map.Entry<String, String>> set = headers.entrySet();
            Iterator<Map.Entry<String, String>> ir = set.iterator();
            while (ir.hasNext()) {
                Map.Entry<String, String> entry = ir.next();
                hp.setHeader(entry.getKey(), entry.getValue());
            }
        }

        MultipartEntityBuilder mb = MultipartEntityBuilder.create();
        mb.setMode(HttpMultipartMode.RFC6532);//设置浏览器模式 兼容中文名称
        if (files!=null) {
            Set<Map.Entry<String, File>> set = files.entrySet();
            Iterator<Map.Entry<String, File>> ir = set.iterator();
            while (ir.hasNext()) {
                Map.Entry<String, File> en = ir.next();

                // Every file part is labelled application/octet-stream and carries the file's own
                // name as its filename, not the map key.
                mb.addBinaryBody(en.getKey(), en.getValue(), ContentType.DEFAULT_BINARY, en.getValue().getName());
            }
        }

        if (plainParam!=null) {
            Set<Map.Entry<String, String>> set = plainParam.entrySet();
            Iterator<Map.Entry<String, String>> ir = set.iterator();
            while (ir.hasNext()) {
                Map.Entry<String, String> en = ir.next();

                // Text fields are sent as text/plain in UTF-8 so that non-ASCII values keep their
                // characters.
                mb.addTextBody(en.getKey(), en.getValue(), ContentType.create("text/plain", "UTF-8"));
            }
        }

        hp.setEntity(mb.build());

        CloseableHttpResponse resp = client.execute(hp);

        if (resp.getStatusLine().getStatusCode() != 200) {
            EntityUtils.consume(resp.getEntity());
            resp.close();
            throw new Exception("请求失败，错误码：" + resp.getStatusLine().getStatusCode());
        }

        InputStream is = resp.getEntity().getContent();
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
        String line = br.readLine();
        String res = "";
        while (line != null) {
            res += line + "\n";
            line = br.readLine();
        }

        EntityUtils.consume(resp.getEntity());
        resp.close();
        return res;
    }

    /**
     * Same flow as multipartRequest, but each file part is built in memory from a FileByte, whose
     * getData and getFilename supply the part's bytes and filename.
     */
    public String multipartRequestByByte(String uri, Map<String, String> headers, Map<String,  FileByte> files, Map<String, String> plainParam) throws Exception {
        HttpPost hp = new HttpPost(uri);

        if (headers!=null) {
            Set<Map.Entry<String, String>> set = headers.entrySet();
            Iterator<Map.Entry<String, String>> ir = set.iterator();
            while (ir.hasNext()) {
                Map.Entry<String, String> entry = ir.next();
                hp.setHeader(entry.getKey(), entry.getValue());
            }
        }

        MultipartEntityBuilder mb = MultipartEntityBuilder.create();
        mb.setMode(HttpMultipartMode.RFC6532);//设置浏览器模式 兼容中文名称
        if (files!=null) {
            Set<Map.Entry<String, FileByte>> set = files.entrySet();
            Iterator<Map.Entry<String, FileByte>> ir = set.iterator();
            while (ir.hasNext()) {
                Map.Entry<String, FileByte> en = ir.next();
                // The builder charset is set only when at least one file entry exists; setting it
                // again on later entries leaves it at UTF-8.
                mb.setCharset(Charset.forName("UTF-8"));//设置请求的编码格式
                mb.addBinaryBody(en.getKey(), en.getValue().getData(), ContentType.DEFAULT_BINARY, en.getValue().getFilename());
            }
        }

        if (plainParam!=null) {
            Set<Map.Entry<String, String>> set = plainParam.entrySet();
            Iterator<Map.Entry<String, String>> ir = set.iterator();
            while (ir.hasNext()) {
                Map.Entry<String, String> en = ir.next();

                mb.addTextBody(en.getKey(), en.getValue(), ContentType.create("text/plain", "UTF-8"));
            }
        }

        hp.setEntity(mb.build());

        CloseableHttpResponse resp = client.execute(hp);

        if (resp.getStatusLine().getStatusCode() != 200) {
            EntityUtils.consume(resp.getEntity());
            resp.close();
            throw new Exception("请求失败，错误码：" + resp.getStatusLine().getStatusCode());
        }

        InputStream is = resp.getEntity().getContent();
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
        String line = br.readLine();
        String res = "";
        while (line != null) {
            res += line + "\n";
            line = br.readLine();
        }

        EntityUtils.consume(resp.getEntity());
        resp.close();
        return res;
    }
    

    /**
     * Maps the method name, in any letter case, to a request object. POST and PUT wrap body in an
     * entity with no content type, while GET and DELETE ignore body. An unrecognised name leaves o
     * null, and that null is what is returned when headers is null.
     */
    private HttpRequestBase _request(String uri, String method, Map<String, String> headers, byte[] body) throws Exception {
        HttpRequestBase o = null;
        if ("get".equalsIgnoreCase(method)) {
            o = new HttpGet(uri);
        } else if ("post".equalsIgnoreCase(method)) {
            HttpPost hp = new HttpPost(uri);

            ByteArrayEntity be = new ByteArrayEntity(body);

            hp.setEntity(be);
            o = hp;

        } else if ("put".equalsIgnoreCase(method)) {
            HttpPut hp = new HttpPut(uri);

            ByteArrayEntity be = new ByteArrayEntity(body);

            hp.setEntity(be);
            o = hp;
        } else if ("delete".equalsIgnoreCase(method)) {
            HttpDelete hd = new HttpDelete(uri);

            o = hd;
        }

        if (headers!=null) {
            Set<Map.Entry<String, String>> set = headers.entrySet();
            Iterator<Map.Entry<String, String>> ir = set.iterator();
            while (ir.hasNext()) {
                Map.Entry<String, String> entry = ir.next();
                o.setHeader(entry.getKey(), entry.getValue());
            }
        }

        return o;
    }

    /**
     * Sends one empty-body POST to a local address through requestForMsg and discards the
     * resulting map.
     */
    public static void main(String[] args) {
        try {
            HttpProxy.getInstance().requestForMsg("http://localhost:8027/DxOpen/ability/queryPage1.do?page=1&rows=5", "post", null, (new byte[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
