/*
 * Starts one loopback echo server per class on a port the system picks, then checks HttpProxy's
 * plain requests, raw message capture and multipart uploads against what the server reports back,
 * plus HttpsProxy against a TLS server with a freshly generated certificate. Lines the server
 * sends with CRLF come back from the proxies joined by plain newlines with a trailing one, so
 * expected strings use newline characters only.
 */
package ice.tool.http;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.util.StreamUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Local servers on 127.0.0.1 that answer with the method, path, X-Test header and body they got.
 */
public class HttpProxyTest {
    /**
     * Class rule: one temporary folder for the upload file and the keystores, removed after all
     * tests.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static HttpServer server;
    private static String base;
    private static final Map<String, String> HEADERS = Collections.singletonMap("X-Test", "v1");

    @BeforeClass
    public static void start() throws IOException {
        // Port 0 lets the system choose a free port and backlog 0 takes the default; base is then
        // built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", HttpProxyTest::echo);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    private static void echo(HttpExchange ex) throws IOException {
        // Echo format: method and URI, CRLF, the X-Test header as received, CRLF, then the body; a
        // missing header prints as null.
        String head = ex.getRequestMethod() + " " + ex.getRequestURI() + "\r\nX-Test: " + ex.getRequestHeaders().getFirst("X-Test") + "\r\n";
        byte[] body = StreamUtils.copyToByteArray(ex.getRequestBody());
        byte[] out = (head + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        // Only the path /missing answers 404; the length is declared up front from the encoded
        // bytes.
        ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    @Test
    public void requestSendsEachMethod() throws Exception {
        HttpProxy proxy = HttpProxy.getInstance();
        byte[] body = "名称=值".getBytes(StandardCharsets.UTF_8);
        // The method is sent upper-cased, as the lower-case post shows, and a null body sends
        // nothing after the headers.
        assertEquals("GET /a?q=1\nX-Test: v1\n", proxy.request(base + "/a?q=1", "GET", HEADERS, null));
        assertEquals("POST /a\nX-Test: v1\n名称=值\n", proxy.request(base + "/a", "post", HEADERS, body));
        assertEquals("PUT /a\nX-Test: v1\n名称=值\n", proxy.request(base + "/a", "PUT", HEADERS, body));
        // Null headers send no X-Test, which the echo reports as null.
        assertEquals("DELETE /a\nX-Test: null\n", proxy.request(base + "/a", "DELETE", null, null));
        try {
            // A 404 status becomes an exception with the code in its message.
            proxy.request(base + "/missing", "GET", null, null);
            fail("404");
        } catch (Exception e) {
            assertEquals("请求失败，错误码：404", e.getMessage());
        }
    }

    @Test
    public void requestForMsgHoldsBothMessages() throws Exception {
        Map<String, String> msg = HttpProxy.getInstance().requestForMsg(base + "/msg", "POST", HEADERS, "b=1".getBytes());
        // REQ_MSG holds the raw request: request line with HTTP/1.1, headers as name:value without
        // a space, then the body; RESP_MSG starts with the status line and ends with the echoed
        // body.
        assertTrue(msg.get(HttpProxy.REQ_MSG), msg.get(HttpProxy.REQ_MSG).startsWith("POST /msg HTTP/1.1\r\nX-Test:v1\r\n"));
        assertTrue(msg.get(HttpProxy.REQ_MSG).endsWith("\nb=1"));
        assertTrue(msg.get(HttpProxy.RESP_MSG), msg.get(HttpProxy.RESP_MSG).startsWith("HTTP/1.1 200 OK\r\n"));
        assertTrue(msg.get(HttpProxy.RESP_MSG).endsWith("\nPOST /msg\nX-Test: v1\nb=1\n"));

        msg = HttpProxy.getInstance().requestForMsg(base + "/msg?p=2", "GET", null, null);
        assertTrue(msg.get(HttpProxy.REQ_MSG).startsWith("GET /msg?p=2 HTTP/1.1\r\n"));
        // Unlike request, a 404 here does not throw; the response entry is just null.
        assertNull(HttpProxy.getInstance().requestForMsg(base + "/missing", "GET", null, null).get(HttpProxy.RESP_MSG));
    }

    @Test
    public void multipartSendsFilesAndFields() throws Exception {
        File file = folder.newFile("上传.txt");
        Files.write(file.toPath(), "文件内容".getBytes(StandardCharsets.UTF_8));
        String res = HttpProxy.getInstance().multipartRequest(base + "/up", HEADERS,
                Collections.singletonMap("doc", file), Collections.singletonMap("note", "备注"));
        assertTrue(res, res.startsWith("POST /up\nX-Test: v1\n"));
        // With DOTALL, each part must show its disposition line, any further header lines, a blank
        // line, the content and then the next boundary.
        assertTrue(res, res.matches("(?s).*name=\"doc\"; filename=\"上传.txt\"\n.*?\n\n文件内容\n--.*"));
        assertTrue(res, res.matches("(?s).*name=\"note\"\n.*?\n\n备注\n--.*"));

        Map<String, FileByte> files = new HashMap<>();
        files.put("pic", new FileByte("报告.bin", new byte[] {'a', 'b', 'c'}));
        res = HttpProxy.getInstance().multipartRequestByByte(base + "/up", null, files, Collections.singletonMap("note", "备注"));
        assertTrue(res, res.matches("(?s).*name=\"pic\"; filename=\"报告.bin\"\n.*?\n\nabc\n--.*"));
        assertTrue(res, res.matches("(?s).*name=\"note\"\n.*?\n\n备注\n--.*"));
    }

    @Test
    public void httpsChecksTheTrustStore() throws Exception {
        String store = new File(folder.getRoot(), "server.p12").getPath();
        String trust = new File(folder.getRoot(), "trust.p12").getPath();
        String cert = new File(folder.getRoot(), "server.cer").getPath();
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "2", "-keystore", store, "-storepass", "secret");
        keytool("-exportcert", "-alias", "server", "-file", cert, "-keystore", store, "-storepass", "secret");
        // Only the exported certificate goes into a separate trust store, which the client is
        // pointed at below.
        keytool("-importcert", "-noprompt", "-alias", "server", "-file", cert, "-keystore", trust, "-storepass", "secret");

        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(store), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // The server context carries the key managers; null trust managers and random take the
        // defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", HttpProxyTest::echo);
        https.start();
        String url = "https://localhost:" + https.getAddress().getPort() + "/s";
        try {
            System.setProperty("javax.net.ssl.trustStore", trust);
            System.setProperty("javax.net.ssl.trustStorePassword", "secret");
            assertEquals("POST /s\nX-Test: v1\nx\n", new HttpsProxy().request(url, "POST", HEADERS, "x".getBytes()));

            // With the trust store properties cleared, the self-signed certificate is no longer
            // trusted and the request must fail with an SSLException.
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            try {
                new HttpsProxy().request(url, "GET", null, null);
                fail("a certificate outside the trust store");
            } catch (javax.net.ssl.SSLException e) {
            }
        } finally {
            https.stop(0);
        }
    }

    /**
     * Runs the keytool of the running JDK with the given arguments, sharing this process's
     * console, and asserts it exits with 0.
     */
    private static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }
}
