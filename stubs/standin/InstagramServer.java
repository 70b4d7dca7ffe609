// Stand-in for Instagram's public post and user lookup: post JSON (/p/ and /tv/ with ?__a=1), user info, media files.
package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class InstagramServer {
    /** Serves posts/{code}.json, users/{id}.json (with {base} replaced by this server's address) and media/*. */
    public static HttpServer start(int port, File dataDir) {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", ex -> {
                String p = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
                String[] q = p.split("/");
                File f = p.matches("/(p|tv)/[\\w-]+/?") ? new File(dataDir, "posts/" + q[2] + ".json")
                        : p.matches("/api/v1/users/\\d+/info/?") ? new File(dataDir, "users/" + q[4] + ".json")
                        : p.matches("/media/[\\w-]+\\.(jpg|png|mp4)") ? new File(dataDir, p) : null;
                if (f == null || !f.isFile()) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    byte[] b;
                    if (q[1].equals("media")) {
                        b = Files.readAllBytes(f.toPath());
                        type = p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".png") ? "image/png" : "image/jpeg";
                    } else {
                        b = Files.readString(f.toPath()).replace("{base}", "http://127.0.0.1:" + s.getAddress().getPort())
                                .getBytes(StandardCharsets.UTF_8);
                    }
                    ex.getResponseHeaders().set("Content-Type", type);
                    ex.sendResponseHeaders(200, b.length);
                    ex.getResponseBody().write(b);
                }
                ex.close();
            });
            s.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        HttpServer s = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/standin/instagram"));
        System.out.println("Instagram stand-in on http://127.0.0.1:" + s.getAddress().getPort());
    }
}
