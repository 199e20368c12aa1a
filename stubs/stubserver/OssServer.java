// Stands in for Aliyun OSS (the object storage the app lists its templates from): a small
// OSS-compatible HTTP server on loopback serving a folder whose subfolders are buckets, path style
// (http://127.0.0.1:PORT/<bucket>/<key>). ListObjects, GetObject (presigned query parameters and
// signatures are ignored) and NoSuchKey / NoSuchBucket errors.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OssServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final File folder;

    private OssServer(int port, File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "oss-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves folder (one subfolder per bucket) on 127.0.0.1:port; port 0 takes a free port. */
    public static OssServer start(int port, File folder) throws IOException {
        return new OssServer(port, folder);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: [port (default 8090)] [folder (default stubs/bucket)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File folder = new File(args.length > 1 ? args[1] : "stubs/bucket");
        OssServer server = start(port, folder);
        System.out.println("OSS stand-in on http://127.0.0.1:" + server.port() + "/ serving " + server.folder);
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("x-oss-request-id",
                UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        try {
            // getPath() decodes the percent-encoded (UTF-8) key.
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            int slash = path.indexOf('/');
            String bucket = slash < 0 ? path : path.substring(0, slash);
            String key = slash < 0 ? "" : path.substring(slash + 1);
            File bucketDir = new File(folder, bucket);
            // Only GET is served. PUT, HEAD, DELETE and the other methods that OSS accepts get 405
            // MethodNotAllowed here.
            if (!"GET".equals(exchange.getRequestMethod())) {
                sendError(exchange, 405, "MethodNotAllowed", "The specified method is not allowed.", key);
            } else if (!bucketDir.isDirectory() || !folder.equals(bucketDir.getCanonicalFile().getParentFile())) {
                sendError(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.", key);
            } else if (key.isEmpty()) {
                listObjects(exchange, bucket, bucketDir, query(exchange.getRequestURI().getRawQuery()));
            } else {
                getObject(exchange, bucketDir, key);
            }
        } finally {
            exchange.close();
        }
    }

    private void listObjects(HttpExchange exchange, String bucket, File bucketDir, Map<String, String> query)
            throws IOException {
        String prefix = query.getOrDefault("prefix", "");
        String marker = query.getOrDefault("marker", "");
        String delimiter = query.getOrDefault("delimiter", "");
        int maxKeys = Math.min(Integer.parseInt(query.getOrDefault("max-keys", "100")), 1000);

        TreeSet<String> keys = new TreeSet<>();
        collectKeys(bucketDir, "", keys);
        StringBuilder contents = new StringBuilder();
        TreeSet<String> commonPrefixes = new TreeSet<>();
        String last = null;
        boolean truncated = false;
        int count = 0;
        for (String key : keys.tailSet(marker, false)) {
            if (!key.startsWith(prefix)) {
                continue;
            }
            int cut = delimiter.isEmpty() ? -1 : key.indexOf(delimiter, prefix.length());
            String common = cut < 0 ? null : key.substring(0, cut + delimiter.length());
            if (common != null && (commonPrefixes.contains(common) || common.equals(marker))) {
                continue;
            }
            if (count == maxKeys) {
                truncated = true;
                break;
            }
            count++;
            if (common != null) {
                commonPrefixes.add(common);
                last = common;
                continue;
            }
            File file = new File(bucketDir, key);
            // Owner is a fixed value here, whereas OSS reports the ID and name of the bucket
            // owner's account.
            contents.append("<Contents><Key>").append(xml(key)).append("</Key>")
                    .append("<LastModified>").append(iso8601(file.lastModified())).append("</LastModified>")
                    .append("<ETag>&quot;").append(etag(file)).append("&quot;</ETag>")
                    .append("<Type>Normal</Type><Size>").append(file.length()).append("</Size>")
                    .append("<StorageClass>Standard</StorageClass>")
                    .append("<Owner><ID>stuck</ID><DisplayName>stuck</DisplayName></Owner></Contents>");
            last = key;
        }
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult>")
                .append("<Name>").append(xml(bucket)).append("</Name>")
                .append("<Prefix>").append(xml(prefix)).append("</Prefix>")
                .append("<Marker>").append(xml(marker)).append("</Marker>")
                .append("<MaxKeys>").append(maxKeys).append("</MaxKeys>")
                .append("<Delimiter>").append(xml(delimiter)).append("</Delimiter>")
                .append("<IsTruncated>").append(truncated).append("</IsTruncated>");
        if (truncated) {
            body.append("<NextMarker>").append(xml(last)).append("</NextMarker>");
        }
        body.append(contents);
        for (String common : commonPrefixes) {
            body.append("<CommonPrefixes><Prefix>").append(xml(common)).append("</Prefix></CommonPrefixes>");
        }
        body.append("</ListBucketResult>");
        send(exchange, 200, "application/xml", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void getObject(HttpExchange exchange, File bucketDir, String key) throws IOException {
        File file = new File(bucketDir, key).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(bucketDir.getCanonicalPath() + File.separator)) {
            sendError(exchange, 404, "NoSuchKey", "The specified key does not exist.", key);
            return;
        }
        exchange.getResponseHeaders().set("Last-Modified", rfc822(file.lastModified()));
        exchange.getResponseHeaders().set("ETag", "\"" + etag(file) + "\"");
        // Every object is reported as Normal, and its ETag is always the uppercase MD5 of its
        // bytes. In OSS that holds only for objects uploaded in one piece; multipart and
        // appendable objects get other types and ETags.
        exchange.getResponseHeaders().set("x-oss-object-type", "Normal");
        // The whole file is always sent. A Range header is ignored, where OSS answers 206 with the
        // requested bytes. The Content-Type is guessed from the key's extension instead of being
        // the one stored with the object.
        send(exchange, 200, contentType(key), Files.readAllBytes(file.toPath()));
    }

    private static void collectKeys(File dir, String base, TreeSet<String> keys) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectKeys(file, base + file.getName() + "/", keys);
            } else {
                keys.add(base + file.getName());
            }
        }
    }

    private static void sendError(HttpExchange exchange, int status, String code, String message, String key)
            throws IOException {
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>" + exchange.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId><HostId>127.0.0.1</HostId><Key>" + xml(key) + "</Key></Error>";
        send(exchange, status, "application/xml", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String contentType(String key) {
        String name = key.toLowerCase(Locale.ROOT);
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    private static String etag(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String iso8601(long millis) {
        return format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", millis);
    }

    private static String rfc822(long millis) {
        return format("EEE, dd MMM yyyy HH:mm:ss 'GMT'", millis);
    }

    private static String format(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
