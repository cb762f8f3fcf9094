/*
 * Stand-in for the app's outside servers (auth API, service API, chat HTTP + WebSocket, remote config).
 * One MockWebServer with TLS on port 443 of a loopback address answers every host name; each host has a
 * Dispatcher of its own that computes its answers from its state. The host names are mapped to that
 * address through the hosts file given as -Djdk.net.hosts.file, and the JVM trusts the certificate made
 * at start-up through javax.net.ssl.trustStore, so the app calls its production URLs unchanged.
 */
package ru.brirolor.stubs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StubServers {

    private static StubServers instance;

    /** Host name -> the dispatcher that answers it. */
    private final Map<String, Dispatcher> hosts = new LinkedHashMap<>();
    /** Hosts that are down: they answer every request 503 Service Unavailable (tests add and remove them). */
    public final Set<String> down = ConcurrentHashMap.newKeySet();
    private final MockWebServer server = new MockWebServer();
    public final Sessions sessions = new Sessions();
    public final Device device = new Device();
    private String address;

    private StubServers() {
    }

    /**
     * Starts the servers once per JVM (tests and the start command share them) and returns them. Once per
     * Robolectric sandbox, in fact: a test class that gets a sandbox of its own (another sdk, @GraphicsMode)
     * starts a second set, whose certificate the JVM's TLS trust, cached from the first, refuses.
     */
    public static synchronized StubServers start() {
        if (instance == null) {
            StubServers servers = new StubServers();
            servers.register();
            try {
                servers.listen();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in servers failed to start", e);
            }
            instance = servers;
        }
        return instance;
    }

    /** Each host of the stand-in, by the name the app's code gives it. */
    private void register() {
        hosts.put("api.auth.example", new AuthServer(this));
        hosts.put("api.service.example", new ServiceServer(this));
        hosts.put("firebaseremoteconfig.googleapis.com", new ConfigServer());
        hosts.put("api.production.example", new ChatServer(this));
    }

    public <T extends Dispatcher> T host(String name, Class<T> type) {
        return type.cast(hosts.get(name));
    }

    private void listen() throws Exception {
        HeldCertificate.Builder certificate = new HeldCertificate.Builder().commonName("stand-in servers");
        for (String host : hosts.keySet()) {
            certificate.addSubjectAlternativeName(host);
        }
        HeldCertificate held = certificate.build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // HTTP/1.1 names the host in "Host", HTTP/2 (what OkHttp picks over TLS) in ":authority"
                String host = request.getHeader("Host") != null ? request.getHeader("Host") : request.getHeader(":authority");
                Dispatcher dispatcher = host == null ? null : hosts.get(host.replaceFirst(":\\d+$", ""));
                if (host != null && down.contains(host.replaceFirst(":\\d+$", ""))) {
                    return new MockResponse().setResponseCode(503);
                }
                return dispatcher == null ? new MockResponse().setResponseCode(404) : dispatcher.dispatch(request);
            }
        });
        // a loopback address of this JVM's own, so that runs side by side don't share port 443
        ThreadLocalRandom random = ThreadLocalRandom.current();
        address = System.getProperty("stubs.address",
                "127." + random.nextInt(1, 255) + "." + random.nextInt(0, 255) + "." + random.nextInt(1, 255));
        server.start(InetAddress.getByName(address), 443);
        writeHostsFile();
        trust(held);
    }

    private void writeHostsFile() throws IOException {
        String path = System.getProperty("jdk.net.hosts.file");
        if (path == null) {
            throw new IllegalStateException("start the JVM with -Djdk.net.hosts.file=<file> to reach the stand-ins");
        }
        StringBuilder lines = new StringBuilder("127.0.0.1 localhost\n");
        for (String host : hosts.keySet()) {
            lines.append(address).append(' ').append(host).append('\n');
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A trust store holding the servers' certificate, set as the JVM's default before the app builds its clients. */
    private static void trust(HeldCertificate held) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stand-in", held.certificate());
        File file = File.createTempFile("stub-truststore", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "stand-in".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
