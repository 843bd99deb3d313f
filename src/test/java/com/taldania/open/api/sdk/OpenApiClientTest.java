/*
 * Runs the SDK clients end to end against a local stub server, started once per class on a free
 * port, whose address is published in the open.api.base.path system property. The tests cover POST
 * and GET replies, local parameter checks, server error codes, a wrong secret and a closed port.
 * Each compares DefaultOpenApiClient with AutoRetryOpenApiClient. Retried failures are expected to
 * surface as error_retry_over_max_tims with the last failure as cause. Rule and decryption
 * failures are expected to arrive unwrapped.
 */
package com.taldania.open.api.sdk;

import com.sun.net.httpserver.HttpServer;
import com.taldania.open.api.sdk.constant.ErrorCodeConstants;
import com.taldania.open.api.sdk.enums.HttpMethod;
import com.taldania.open.api.sdk.exception.ApiException;
import com.taldania.open.api.sdk.exception.ApiNetworkException;
import com.taldania.open.api.sdk.exception.ApiRuleException;
import com.taldania.open.api.sdk.request.RedUrlRequest;
import com.taldania.open.api.sdk.response.RedUrlResponse;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.OpenApiStubServer;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.*;

public class OpenApiClientTest {

    /**
     * Set to the stub address in startStub, cleared in stopStub and swapped temporarily by the
     * closed-port test.
     */
    private static final String BASE_PATH = "open.api.base.path";

    private static final String KEY = "test-key";

    /**
     * Sixteen UTF-8 bytes, a valid AES-128 key for the encrypted replies.
     */
    private static final String SECRET = "0123456789abcdef";

    private static HttpServer server;

    @BeforeClass
    public static void startStub() throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress.
        server = OpenApiStubServer.start(0, KEY, SECRET);
        // With the /c prefix, the request sub-path /red/url reaches the stub's /c/red/url context.
        System.setProperty(BASE_PATH, "http://127.0.0.1:" + server.getAddress().getPort() + "/c");
    }

    @AfterClass
    public static void stopStub() {
        // Cleared before stopping, so later test classes in the same JVM do not see a dead
        // address.
        System.clearProperty(BASE_PATH);
        server.stop(0);
    }

    /**
     * 以 GET 发送并带请求头的请求
     */
    public static class GetRedUrlRequest extends OpenApiRequest<RedUrlResponse> {
        public String getApiSubPath() {
            return "/red/url";
        }

        public HttpMethod getHttpMethod() {
            return HttpMethod.GET;
        }

        /**
         * The space checks the round trip: it is form-encoded into the query, decoded by the stub
         * and re-encoded into the returned URL as get+user.
         */
        public Map<String, Object> getParamMap() {
            return Collections.<String, Object>singletonMap("user_id", "get user");
        }

        /**
         * Sent as an extra request header; no assertion inspects it.
         */
        public Map<String, String> getHeaderMap() {
            return Collections.singletonMap("X-Request-Source", "test");
        }
    }

    private static RedUrlRequest redUrlRequest(String userId) {
        RedUrlRequest request = new RedUrlRequest();
        request.setUserId(userId);
        return request;
    }

    @Test
    public void postReturnsEachUsersRedUrl() {
        DefaultOpenApiClient client = new DefaultOpenApiClient(KEY, SECRET);
        // Two users through one client show that each reply matches its own request.
        for (String userId : Arrays.asList("alice", "bob")) {
            RedUrlResponse rsp = client.execute(redUrlRequest(userId));
            // The stub builds this URL from the user_id it decoded, so the suffix proves the
            // parameter arrived intact.
            assertTrue(rsp.getRedUrl().getUrl().endsWith("user_id=" + userId));
            // The stored body is the decrypted inner JSON, not the encrypted outer wrapper.
            assertTrue(rsp.getResponseBody().startsWith("{\"code\":0,"));
            // Besides the request's own user_id, the sent map must include the protocol parameters
            // the client adds, sign among them.
            assertTrue(rsp.getStringParamMap().keySet().containsAll(
                    Arrays.asList("user_key", "timestamp", "req_id", "sign", "user_id")));
        }
    }

    @Test
    public void getSendsQueryParameters() {
        RedUrlResponse rsp = new DefaultOpenApiClient(KEY, SECRET).execute(new GetRedUrlRequest());
        assertTrue(rsp.getRedUrl().getUrl().endsWith("user_id=get+user"));
    }

    @Test
    public void blankUserIdIsRejectedBeforeSendingAndNotRetried() {
        ApiRuleException e = assertThrows(ApiRuleException.class,
                () -> new DefaultOpenApiClient(KEY, SECRET).execute(redUrlRequest(" ")));
        // The blank id is rejected locally with error_param before any request is sent.
        assertEquals(ErrorCodeConstants.error_param, e.getErrorCode());

        ApiException first = assertThrows(ApiException.class,
                () -> new AutoRetryOpenApiClient(KEY, SECRET).execute(redUrlRequest(" ")));
        // The retrying client passes the rule failure through as the original ApiRuleException
        // instead of wrapping it.
        assertTrue(first instanceof ApiRuleException);
        assertEquals(ErrorCodeConstants.error_param, first.getErrorCode());
    }

    @Test
    public void serverErrorCodeBecomesApiExceptionAndRetriesWhenListed() {
        DefaultOpenApiClient client = new DefaultOpenApiClient(KEY, SECRET);
        // With checking off, the blank id reaches the stub, which answers code 7.
        client.setNeedCheckRequest(false);
        ApiException e = assertThrows(ApiException.class, () -> client.execute(redUrlRequest(" ")));
        assertEquals(ErrorCodeConstants.error_param, e.getErrorCode());
        assertEquals("error_param", e.getErrMsg());
        // getResponse keeps the decrypted reply text the error came from.
        assertEquals("{\"code\":7,\"msg\":\"error_param\"}", e.getResponse());

        AutoRetryOpenApiClient retrying = new AutoRetryOpenApiClient(KEY, SECRET, 2, 1L);
        retrying.setNeedCheckRequest(false);
        // Listing error_param makes the server's code 7 retryable, so every attempt fails the same
        // way.
        retrying.getRetryErrorcodes().add(ErrorCodeConstants.error_param);
        ApiException over = assertThrows(ApiException.class, () -> retrying.execute(redUrlRequest(" ")));
        // Once the attempts run out, the code becomes error_retry_over_max_tims and the last
        // server error is kept as cause.
        assertEquals(ErrorCodeConstants.error_retry_over_max_tims, over.getErrorCode());
        assertEquals(ErrorCodeConstants.error_param, ((ApiException) over.getCause()).getErrorCode());
    }

    @Test
    public void wrongSecretFailsToDecryptAndIsNotRetried() {
        // The stub rejects the sign and encrypts its error reply with its own secret, which the
        // client cannot decrypt, so decryption throws a RuntimeException.
        assertThrows(RuntimeException.class,
                () -> new DefaultOpenApiClient(KEY, "fedcba9876543210").execute(redUrlRequest("alice")));
        ApiException e = assertThrows(ApiException.class,
                () -> new AutoRetryOpenApiClient(KEY, "fedcba9876543210").execute(redUrlRequest("alice")));
        // No error code is set, because the reply was never decoded.
        assertNull(e.getErrorCode());
    }

    @Test
    public void closedPortIsNetworkFailureAndRetried() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once frees a port that nothing listens on,
        // barring a race with another process.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Saved so finally can restore the stub address for the other tests.
        String stubPath = System.getProperty(BASE_PATH);
        System.setProperty(BASE_PATH, "http://127.0.0.1:" + port + "/c");
        try {
            assertThrows(ApiNetworkException.class,
                    () -> new DefaultOpenApiClient(KEY, SECRET).execute(redUrlRequest("alice")));
            ApiException e = assertThrows(ApiException.class,
                    () -> new AutoRetryOpenApiClient(KEY, SECRET, 2, 1L).execute(redUrlRequest("alice")));
            assertEquals(ErrorCodeConstants.error_retry_over_max_tims, e.getErrorCode());
            // The network failure is retried, and the last one is kept as the cause.
            assertTrue(e.getCause() instanceof ApiNetworkException);
        } finally {
            System.setProperty(BASE_PATH, stubPath);
        }
    }
}
