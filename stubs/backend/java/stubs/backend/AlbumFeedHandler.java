package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the photo album RSS feed (RSS 2.0 with Media RSS) the app builds from the
 * album_feed_host setting: GET PATH + user/albumid/album (the query, authkey included, is not
 * checked). Each photo is an item with its title and a media:group of one media:content (the full
 * image) and its media:thumbnails, the images given as URLs on this server. Albums come from
 * data/picasa/albums.json, by user and album id; titles must hold no XML entities.
 */
class AlbumFeedHandler implements HttpHandler {

    static final String PATH = "/picasa/data/feed/base/user/";
    static final String DATA = "picasa/albums.json";

    private final File data;

    AlbumFeedHandler(File data) {
        this.data = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange ex) throws IOException {
        Map<String, Object> users = (Map<String, Object>) BackendServer.readJson(data, DATA);
        String[] path = ex.getRequestURI().getPath().substring(PATH.length()).split("/");
        Map<String, Object> albums = users == null || path.length != 3 || !path[1].equals("albumid")
                ? null : (Map<String, Object>) users.get(path[0]);
        Map<String, Object> album = albums == null ? null : (Map<String, Object>) albums.get(path[2]);
        if (album == null) {
            BackendServer.notFound(ex);
            return;
        }
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">\n<channel>\n<title>")
                .append(album.get("title")).append("</title>\n");
        for (Map<String, Object> photo : (List<Map<String, Object>>) album.get("photos")) {
            rss.append("<item>\n<title>").append(photo.get("title")).append("</title>\n<media:group>\n")
                    .append("<media:content url=\"").append(BackendServer.url(ex, (String) photo.get("image")))
                    .append("\" type=\"image/png\" medium=\"image\"/>\n");
            for (Object thumbnail : (List<Object>) photo.get("thumbnails"))
                rss.append("<media:thumbnail url=\"").append(BackendServer.url(ex, (String) thumbnail)).append("\"/>\n");
            rss.append("</media:group>\n</item>\n");
        }
        rss.append("</channel>\n</rss>\n");
        BackendServer.send(ex, 200, "application/rss+xml; charset=utf-8", rss.toString().getBytes(StandardCharsets.UTF_8));
    }
}
