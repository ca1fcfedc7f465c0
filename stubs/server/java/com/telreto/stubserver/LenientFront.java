package com.telreto.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Part of the replacement server: the port the app talks to. The app's searches send JSON in the
 * query string with characters that a URI does not allow ({, }, [, ], "), which the JDK's HTTP
 * server refuses before any handler runs. This front percent-encodes them in the request line and
 * hands each request, on a connection of its own, to that server.
 */
class LenientFront implements Runnable {
    private static final String UNSAFE = "\"{}[]|^`\\<>";
    private final ServerSocket socket = new ServerSocket();
    private final int backendPort;

    LenientFront(int port, int backendPort) throws IOException {
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        this.backendPort = backendPort;
    }

    int port() {
        return socket.getLocalPort();
    }

    void start() {
        Thread thread = new Thread(this, "http-front");
        thread.setDaemon(true);
        thread.start();
    }

    void stop() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread relay = new Thread(() -> relay(client), "http-front-relay");
                relay.setDaemon(true);
                relay.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket app = client; Socket backend = new Socket("127.0.0.1", backendPort)) {
            final InputStream fromApp = app.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int window = 0;
            int b;
            while (window != 0x0D0A0D0A && (b = fromApp.read()) != -1) {
                head.write(b);
                window = (window << 8) | b;
            }
            String[] lines = head.toString("ISO-8859-1").split("\r\n");
            StringBuilder request = new StringBuilder(encode(lines[0])).append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].isEmpty() && !lines[i].toLowerCase(Locale.US).startsWith("connection:")) {
                    request.append(lines[i]).append("\r\n");
                }
            }
            request.append("Connection: close\r\n\r\n");
            final OutputStream toBackend = backend.getOutputStream();
            toBackend.write(request.toString().getBytes(StandardCharsets.ISO_8859_1));
            toBackend.flush();
            Thread body = new Thread(() -> copy(fromApp, toBackend), "http-front-body");
            body.setDaemon(true);
            body.start();
            copy(backend.getInputStream(), app.getOutputStream());
        } catch (IOException gone) {
            // The app or the server closed the connection.
        }
    }

    private static String encode(String requestLine) {
        StringBuilder out = new StringBuilder();
        for (char c : requestLine.toCharArray()) {
            out.append(UNSAFE.indexOf(c) >= 0 ? String.format(Locale.US, "%%%02X", (int) c) : String.valueOf(c));
        }
        return out.toString();
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException closed) {
            // Either side went away.
        }
    }
}
