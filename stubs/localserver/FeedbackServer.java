/*
 * Local stand-in for the feedback server, which cannot be reached from here. It takes the app's
 * feedback submissions (POST /feedback, multipart form with text fields and up to three photos)
 * and stores each one in a folder of its own: fields.properties plus the photo files.
 * Usage: java localserver.FeedbackServer <port> <folder>
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackServer {
    /**
     * Three photos of at most 1 MB each plus the text fields fit well below this.
     */
    private static final int MAX_BODY = 8 * 1024 * 1024;
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private final HttpServer server;
    private final Path folder;
    private final AtomicInteger count = new AtomicInteger();

    public FeedbackServer(int port, Path folder) throws IOException {
        this.folder = folder;
        Files.createDirectories(folder);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/feedback", this::handleSubmission);
    }

    public void start() {
        server.start();
    }

    /**
     * The port it listens on; the one the system chose when it was made with port 0.
     */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: FeedbackServer <port> <folder>");
            System.exit(2);
        }
        FeedbackServer feedbackServer = new FeedbackServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        feedbackServer.start();
        System.out.println("Feedback server on 127.0.0.1:" + args[0] + ", storing in " + args[1]);
    }

    /**
     * Stores one submission; returns its folder name, or null when the body is not a multipart
     * form.
     */
    String store(String contentType, byte[] body) throws IOException {
        Matcher boundaryMatch = contentType == null ? null : BOUNDARY.matcher(contentType);
        if (boundaryMatch == null || !contentType.startsWith("multipart/form-data") || !boundaryMatch.find()) {
            return null;
        }
        String id = "submission-" + System.currentTimeMillis() + "-" + count.incrementAndGet();
        Path dir = Files.createDirectories(folder.resolve(id));
        Properties fields = new Properties();
        byte[] delimiter = ("--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            // "--" right after a delimiter closes the form.
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            storePart(body, partStart, next - 2, dir, fields);
            start = next;
        }
        try (Writer out = Files.newBufferedWriter(dir.resolve("fields.properties"), StandardCharsets.UTF_8)) {
            fields.store(out, id);
        }
        return id;
    }

    /**
     * A part is its headers, an empty line and its content up to the CRLF before the next
     * delimiter. A part with a file name is written to a file; the others are fields.
     */
    private static void storePart(byte[] body, int from, int to, Path dir, Properties fields) throws IOException {
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int split = indexOf(body, headerEnd, from);
        if (split < 0 || split > to) {
            return;
        }
        String headers = new String(body, from, split - from, StandardCharsets.UTF_8);
        int contentStart = split + headerEnd.length;
        Matcher name = NAME.matcher(headers);
        if (!name.find()) {
            return;
        }
        Matcher fileName = FILENAME.matcher(headers);
        if (fileName.find()) {
            // Only the last path element is kept, so a name cannot leave the folder.
            String file = Paths.get(fileName.group(1)).getFileName().toString();
            Path target = dir.resolve(name.group(1) + "_" + file);
            try (OutputStream out = Files.newOutputStream(target)) {
                out.write(body, contentStart, to - contentStart);
            }
        } else {
            fields.setProperty(name.group(1), new String(body, contentStart, to - contentStart, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
            if (out.size() > MAX_BODY) {
                return null;
            }
        }
        return out.toByteArray();
    }

    /**
     * Answers 200 with the stored submission's id, 400 for a body that is no multipart form, 413
     * for one too large and 405 for anything but POST.
     */
    private void handleSubmission(HttpExchange exchange) throws IOException {
        int status;
        String answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = "{\"code\":405}";
        } else {
            byte[] body = readBody(exchange.getRequestBody());
            String id = body == null ? null : store(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            status = body == null ? 413 : id == null ? 400 : 200;
            answer = id == null ? "{\"code\":" + status + "}" : "{\"code\":0,\"id\":\"" + id + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
