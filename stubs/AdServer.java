// Stand-in for the ad log server behind http://www.samplegames.example/ads/log.php, which cannot be
// had here. It records each GET on /ads/log.php as one line of its decoded query parameters and
// answers 200; anything else gets 404. The MIDlet's JVM reaches it as its HTTP proxy
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). Run: java stubs/AdServer.java PORT
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class AdServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            int status = 404;
            if (exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().equals("/ads/log.php")) {
                StringBuilder hit = new StringBuilder("hit");
                for (String parameter : query == null ? new String[0] : query.split("&")) {
                    hit.append(' ').append(URLDecoder.decode(parameter, StandardCharsets.UTF_8));
                }
                System.out.println(hit);
                status = 200;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.out.println("AdServer on port " + server.getAddress().getPort());
    }
}
