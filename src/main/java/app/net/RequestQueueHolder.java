/*
 * Builds the one Volley queue shared by all ApiClient requests, once, when the class is first
 * used. It uses a TLS socket factory from a default-initialised SSLContext, an HTTP stack over it,
 * no cache and six worker threads, and starts the queue immediately.
 */
package app.net;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

import app.security.TlsSocketFactoryHolder;

/**
 * volley 사용을 위한 RequestQueue 생성 클래스
 */
public abstract class RequestQueueHolder {

    /**
     * 모든 요청이 함께 사용하는 queueHolder
     */
    public static final QueueHolder queueHolder = new QueueHolder();

    static {
        RequestQueue rq;
        Cache cache = new NoCache();
        Network network;
        TlsSocketFactoryHolder sslSocketFactory = null;

        try {
            // TLS context 기반의 socket factory 설정
            SecureRandom secureRandom = new SecureRandom();
            sslSocketFactory = new TlsSocketFactoryHolder();

            SSLContext sc;
            sc = SSLContext.getInstance("TLS");
            // 시스템 기본 인증서 검증을 사용한다.
            sc.init(null, null, secureRandom);

            // The holder keeps the context's socket factory, and the holder is what gets handed to
            // HurlStack.
            sslSocketFactory.socketFactory = sc.getSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If TLS setup fails, a null factory is passed to HurlStack.
            sslSocketFactory = null;
        }

        HurlStack httpStack = new HurlStack(null, sslSocketFactory);

        network = new BasicNetwork(httpStack);

        rq = new RequestQueue(cache, network, 6); // limit to 6 parallel thread

        // The field initialiser above runs before this block, so queueHolder already exists when
        // the queue is stored and started.
        queueHolder.queue = rq;
        queueHolder.queue.start();
    }
}
