/*
 * Gives the shared proxy an HttpClient whose TLS connections use the JVM's default trust settings,
 * with the same pool limits as the parent. Its getInstance fills the parent's static instance
 * field.
 */
package ice.tool.http;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContextBuilder;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.log4j.Logger;

public class HttpsProxy extends HttpProxy {
    private static Logger log = Logger.getLogger(HttpsProxy.class);

    public HttpsProxy() {
        this(1000, 1000);
    }

    /**
     * The implicit parent constructor call first builds a plain client with limits of 1000 and
     * 1000, and this body then replaces it. If the SSL setup fails, the error is logged and that
     * plain client stays in use.
     */
    public HttpsProxy(int maxTotal, int maxPerRoute) {

        try {
            // default JVM trust store, certificates are verified
            SSLContext sslContext = new SSLContextBuilder().build();
            SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContext);

            PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
            cm.setMaxTotal(maxTotal);
            cm.setDefaultMaxPerRoute(maxPerRoute);

            client = HttpClientBuilder.create().setSSLSocketFactory(sslsf).setConnectionManager(cm).build();

        } catch (Exception e) {
            log.error("httpsproxy 初始化失败！！", e);
            e.printStackTrace();
        }

    }

    public static HttpProxy getInstance() {
        if (instance == null) {
            instance = new HttpsProxy();
        }

        return instance;
    }


}
