/*
 * STAND-IN: a small upload receiver in place of the server that FIRA's upload-url points at.
 * It stores the body of each POST under the file name of its Content-Disposition header (or
 * upload-N.xml) in the folder given, and answers 200. Run it with the JDK alone:
 *   java stubs/UploadReceiver.java 8099 /tmp/uploads
 * then give FIRA upload-url http://localhost:8099/upload.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadReceiver {

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
    Path folder = Files.createDirectories(Paths.get(args.length > 1 ? args[1] : "uploads"));
    AtomicInteger count = new AtomicInteger();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      if (!"POST".equals(exchange.getRequestMethod())) {
        exchange.sendResponseHeaders(405, -1);
        exchange.close();
        return;
      }
      String name = "upload-" + count.incrementAndGet() + ".xml";
      String disposition = exchange.getRequestHeaders().getFirst("Content-Disposition");
      Matcher m = Pattern.compile("filename=\"([^\"/\\\\]+)\"").matcher(disposition == null ? "" : disposition);
      if (m.find()) {
        name = m.group(1);
      }
      try (InputStream is = exchange.getRequestBody()) {
        Files.write(folder.resolve(name), is.readAllBytes());
      }
      System.out.println("stored " + folder.resolve(name));
      byte[] answer = ("stored " + name + "\n").getBytes();
      exchange.sendResponseHeaders(200, answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
    });
    server.start();
    System.out.println("UploadReceiver on http://127.0.0.1:" + port + "/ storing into " + folder.toAbsolutePath());
  }

}
