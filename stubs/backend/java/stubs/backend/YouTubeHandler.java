/*
 * Rereads the playlists file on every request and answers only the playlistItems path; unlike
 * YouTube, no API key or quota is checked, page tokens are plain item offsets of the form page-N,
 * and a missing file or another path gets the playlist-not-found error.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendServer.map;
import static stubs.backend.BackendServer.sendJson;

/**
 * Stands in for the YouTube Data API v3 playlistItems list (GET /youtube/v3/playlistItems, the
 * google-api-services-youtube client's path under the root URL the app sets), a page at a time:
 * maxResults items (5 unless given, at most 50) from pageToken on, with nextPageToken while more
 * follow. The parts asked for (snippet, contentDetails) are given. Playlists come from
 * data/youtube/playlists.json.
 */
class YouTubeHandler implements HttpHandler {

    static final String DATA = "youtube/playlists.json";

    private final File data;

    YouTubeHandler(File data) {
        this.data = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange ex) throws IOException {
        Map<String, Object> file = (Map<String, Object>) BackendServer.readJson(data, DATA);
        Map<String, String> p = BackendServer.params(ex);
        String id = p.get("playlistId");
        String token = p.getOrDefault("pageToken", "");
        Map<String, Object> playlist = file == null || !ex.getRequestURI().getPath().equals("/youtube/v3/playlistItems")
                ? null : (Map<String, Object>) ((Map<String, Object>) file.get("playlists")).get(id);
        if (playlist == null || !token.matches("(page-\\d+)?")) {
            String reason = playlist == null ? "playlistNotFound" : "invalidPageToken";
            int code = playlist == null ? 404 : 400;
            sendJson(ex, code, map("error", map("code", code, "message", reason,
                    "errors", Collections.singletonList(map("domain", "youtube.playlistItem", "reason", reason, "message", reason)))));
            return;
        }
        List<Map<String, Object>> videos = (List<Map<String, Object>>) playlist.get("videos");
        int size = Math.min(Integer.parseInt(p.getOrDefault("maxResults", "5")), 50);
        int from = token.isEmpty() ? 0 : Integer.parseInt(token.substring("page-".length()));
        String part = p.getOrDefault("part", "");
        List<Object> items = new ArrayList<>();
        for (int i = from; i < Math.min(from + size, videos.size()); i++) {
            Map<String, Object> v = videos.get(i);
            Map<String, Object> thumb = map("url", BackendServer.url(ex, (String) v.get("thumbnail")));
            Map<String, Object> item = map("kind", "youtube#playlistItem", "id", id + "." + i);
            if (part.contains("snippet"))
                item.put("snippet", map("publishedAt", v.get("publishedAt"), "title", v.get("title"),
                        "description", v.get("description"),
                        "thumbnails", map("default", thumb, "medium", thumb, "high", thumb),
                        "playlistId", id, "position", i,
                        "resourceId", map("kind", "youtube#video", "videoId", v.get("videoId"))));
            if (part.contains("contentDetails"))
                item.put("contentDetails", map("videoId", v.get("videoId")));
            items.add(item);
        }
        Map<String, Object> response = map("kind", "youtube#playlistItemListResponse");
        if (from + size < videos.size())
            response.put("nextPageToken", "page-" + (from + size));
        response.put("pageInfo", map("totalResults", videos.size(), "resultsPerPage", size));
        response.put("items", items);
        sendJson(ex, 200, response);
    }
}
