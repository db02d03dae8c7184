// Stand-in for the picture site that the app reads, which can't be had here: a plain JDK HTTP
// server on 127.0.0.1 that renders list pages, post pages and images from posts.txt beside it (one
// post a line: its title|how many images it has). The app reaches it through the JVM's http proxy
// setting, so the app's own URLs stay as written. It prints one line per request: the path and the
// User-agent header.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class SiteServer {

	static final int PAGE_SIZE = 6;
	private static final Pattern LIST = Pattern.compile("/category/kgirls/(?:page/(\\d+)/)?");
	private static final Pattern POST = Pattern.compile("/post/(\\d+)/");
	private static final Pattern IMAGE = Pattern.compile("/images/(\\d+)/(\\d+)\\.jpg");

	private final List<String[]> posts = new ArrayList<>();
	private final PrintStream log;
	private final HttpServer server;

	public SiteServer(PrintStream log) throws IOException {
		this.log = log;
		for (String line : Files.readAllLines(Paths.get("stubs/site/posts.txt"), StandardCharsets.UTF_8)) {
			if (!line.isBlank()) {
				posts.add(line.split("\\|"));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Sends the JVM's plain http requests, whatever their host, to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		log.println(path + " User-agent: " + exchange.getRequestHeaders().getFirst("User-agent"));
		String site = "http://" + exchange.getRequestHeaders().getFirst("Host");
		String type = "text/html; charset=utf-8";
		byte[] body = null;
		Matcher m;
		if ((m = LIST.matcher(path)).matches()) {
			int page = m.group(1) == null ? 1 : Integer.parseInt(m.group(1));
			if (page >= 1 && (page - 1) * PAGE_SIZE < posts.size()) {
				body = listPage(site, page);
			}
		} else if ((m = POST.matcher(path)).matches()) {
			int post = Integer.parseInt(m.group(1));
			if (post >= 1 && post <= posts.size()) {
				body = postPage(site, post);
			}
		} else if ((m = IMAGE.matcher(path)).matches()) {
			int post = Integer.parseInt(m.group(1));
			int image = Integer.parseInt(m.group(2));
			if (post >= 1 && post <= posts.size() && image >= 1 && image <= imageCount(post)) {
				body = image(post, image);
				type = "image/jpeg";
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private int imageCount(int post) {
		return Integer.parseInt(posts.get(post - 1)[1].trim());
	}

	private static String imageUrl(String site, int post, int image) {
		return site + "/images/" + post + "/" + image + ".jpg";
	}

	private byte[] listPage(String site, int page) {
		StringBuilder html = new StringBuilder("<html><body>\n");
		for (int post = (page - 1) * PAGE_SIZE + 1; post <= Math.min(page * PAGE_SIZE, posts.size()); post++) {
			String title = posts.get(post - 1)[0];
			String postUrl = site + "/post/" + post + "/";
			html.append("<div class=\"article-image\"><a href=\"").append(postUrl).append("\"><img src=\"")
					.append(imageUrl(site, post, 1)).append("\"></a></div>\n")
					.append("<div class=\"content\"><h2 class=\"adelle\"><a title=\"").append(title)
					.append(" \u2013 Redflava\" href=\"").append(postUrl).append("\">").append(title)
					.append("</a></h2></div>\n");
		}
		return html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	private byte[] postPage(String site, int post) {
		StringBuilder html = new StringBuilder("<html><body>\n<h1>" + posts.get(post - 1)[0]
				+ "</h1>\n<div class=\"content\">\n");
		for (int image = 1; image <= imageCount(post); image++) {
			html.append("<img src=\"").append(imageUrl(site, post, image)).append("\">\n");
		}
		return html.append("</div>\n</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** A small JPEG in one solid colour, its hue set by the post and the image's place in it. */
	private static byte[] image(int post, int image) throws IOException {
		BufferedImage picture = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics graphics = picture.getGraphics();
		graphics.setColor(Color.getHSBColor(((post * 5 + image) % 12) / 12f, 0.6f, 0.9f));
		graphics.fillRect(0, 0, 120, 160);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, "jpg", out);
		return out.toByteArray();
	}
}
