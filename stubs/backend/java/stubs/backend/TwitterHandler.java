/*
 * Reads the JSON file on the first request only, under the handler's lock, and until that read
 * succeeds every path gets a plain not-found reply rather than a Twitter error body; after that,
 * follows, posted tweets and request tokens live only in this handler's maps.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import static stubs.backend.BackendServer.map;
import static stubs.backend.BackendServer.send;
import static stubs.backend.BackendServer.sendJson;

/**
 * Stands in for the Twitter API v1.1 and its OAuth sign-in, under /twitter/, as twitter4j 4.0.7
 * (pointed here by src/main/resources/twitter4j.properties) and TwitterFragment's hashtag search
 * call them. Users and tweets come from data/twitter/twitter.json; follows and posted tweets are
 * kept in memory while the server runs. OAuth headers are accepted unchecked, and the signed-in
 * user is always the file's "account".
 */
class TwitterHandler implements HttpHandler {

    static final String DATA = "twitter/twitter.json";

    private final File data;
    private final Map<String, String> callbacks = new HashMap<>();
    private List<Map<String, Object>> users;
    /** Tweets, newest (highest id) first. */
    private List<Map<String, Object>> tweets;
    /** Lower-case screen name to the lower-case screen names it follows. */
    private final Map<String, Set<String>> following = new HashMap<>();
    private String account;

    TwitterHandler(File data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    private boolean load() throws IOException {
        Map<String, Object> file = (Map<String, Object>) BackendServer.readJson(data, DATA);
        if (file == null)
            return false;
        account = (String) file.get("account");
        users = (List<Map<String, Object>>) file.get("users");
        tweets = (List<Map<String, Object>>) file.get("tweets");
        tweets.sort((a, b) -> Long.compare(id(b), id(a)));
        for (Map<String, Object> u : users) {
            Set<String> names = new HashSet<>();
            for (Object name : (List<Object>) u.getOrDefault("following", Collections.emptyList()))
                names.add(((String) name).toLowerCase());
            following.put(name(u), names);
            u.remove("following");
        }
        return true;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        if (users == null && !load()) {
            BackendServer.notFound(ex);
            return;
        }
        Map<String, String> p = BackendServer.params(ex);
        String path = ex.getRequestURI().getPath().substring("/twitter/".length());
        Map<String, Object> me = user(account, null);
        Map<String, Object> user = user(p.get("screen_name"), p.get("user_id"));
        List<Object> out = new ArrayList<>();
        switch (path) {
            case "1.1/statuses/user_timeline.json":
                if (user == null)
                    break;
                for (Map<String, Object> t : page(p, 20, null, name(user)))
                    out.add(tweet(ex, t));
                sendJson(ex, 200, out);
                return;
            case "1.1/search/tweets.json":
                String q = p.getOrDefault("q", "").replaceFirst("^#", "");
                // Twitter's search takes a full query syntax, but here q is one word or hashtag,
                // matched case-insensitively as a whole word with or without its leading #.
                Pattern tag = Pattern.compile("(?i)(?<!\\w)#?" + Pattern.quote(q) + "(?!\\w)");
                for (Map<String, Object> t : page(p, 15, tag, null))
                    out.add(tweet(ex, t));
                sendJson(ex, 200, map("statuses", out, "search_metadata", map("query", q, "count", out.size())));
                return;
            case "1.1/users/show.json":
                if (user != null)
                    sendJson(ex, 200, user(ex, user));
                break;
            case "1.1/account/verify_credentials.json":
                sendJson(ex, 200, user(ex, me));
                return;
            case "1.1/friendships/show.json":
                Map<String, Object> source = user(p.get("source_screen_name"), p.get("source_id"));
                Map<String, Object> target = user(p.get("target_screen_name"), p.get("target_id"));
                if (source == null || target == null)
                    break;
                sendJson(ex, 200, map("relationship", map(
                        "source", side(source, target), "target", side(target, source))));
                return;
            case "1.1/friendships/create.json":
            case "1.1/friendships/destroy.json":
                if (user == null)
                    break;
                if (path.endsWith("create.json"))
                    following.get(name(me)).add(name(user));
                else
                    following.get(name(me)).remove(name(user));
                sendJson(ex, 200, user(ex, user));
                return;
            case "1.1/statuses/update.json":
                if (p.get("status") == null || p.get("status").trim().isEmpty()) {
                    sendJson(ex, 403, map("errors", Collections.singletonList(map("code", 170, "message", "Missing required parameter: status."))));
                    return;
                }
                SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                // New tweet ids just count up from the newest tweet, where Twitter gives its own
                // generated ids.
                Map<String, Object> t = map("id", tweets.isEmpty() ? 1 : id(tweets.get(0)) + 1,
                        "created_at", format.format(new Date()), "text", p.get("status"), "user", account);
                tweets.add(0, t);
                sendJson(ex, 200, tweet(ex, t));
                return;
            case "oauth/request_token":
                // Request tokens are numbered in order, and their secrets and verifiers are built
                // from the token text, where Twitter issues random ones.
                String token = "request-" + (callbacks.size() + 1);
                callbacks.put(token, p.getOrDefault("oauth_callback", "oob"));
                form(ex, "oauth_token=" + token + "&oauth_token_secret=secret-" + token + "&oauth_callback_confirmed=true");
                return;
            case "oauth/authorize":
            case "oauth/authenticate":
                String to = callbacks.get(p.get("oauth_token"));
                if (to == null)
                    break;
                ex.getResponseHeaders().set("Location", to + (to.contains("?") ? "&" : "?") + "oauth_token="
                        + p.get("oauth_token") + "&oauth_verifier=verifier-" + p.get("oauth_token"));
                send(ex, 302, null, new byte[0]);
                return;
            case "oauth/access_token":
                // Every exchange returns the same access token built from the account's id,
                // whatever request token or verifier is sent.
                form(ex, "oauth_token=" + me.get("id") + "-access&oauth_token_secret=secret-" + me.get("id")
                        + "&user_id=" + me.get("id") + "&screen_name=" + account);
                return;
            default:
        }
        sendJson(ex, 404, map("errors", Collections.singletonList(map("code", 34, "message", "Sorry, that page does not exist."))));
    }

    private static void form(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8));
    }

    private static long id(Map<String, Object> m) {
        return ((Number) m.get("id")).longValue();
    }

    private static String name(Map<String, Object> user) {
        return ((String) user.get("screen_name")).toLowerCase();
    }

    /** The user of that screen name (in any case) or id, or null. */
    private Map<String, Object> user(String screenName, String id) {
        for (Map<String, Object> u : users)
            if (name(u).equalsIgnoreCase(String.valueOf(screenName)) || String.valueOf(u.get("id")).equals(id))
                return u;
        return null;
    }

    /**
     * The tweets of one user (by) or matching a pattern, newest first, paged as Twitter does:
     * since_id &lt; id &lt;= max_id, count a page (at most 200), page from 1.
     */
    private List<Map<String, Object>> page(Map<String, String> p, int count, Pattern matching, String by) {
        long since = Long.parseLong(p.getOrDefault("since_id", "0"));
        long max = Long.parseLong(p.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
        // Search here allows up to 200 tweets a page, where Twitter's standard search stops at
        // 100.
        int size = Math.min(Integer.parseInt(p.getOrDefault("count", String.valueOf(count))), 200);
        int skip = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> t : tweets) {
            boolean chosen = by != null ? by.equalsIgnoreCase((String) t.get("user"))
                    : matching.matcher((String) t.get("text")).find();
            if (chosen && id(t) > since && id(t) <= max && skip-- <= 0 && page.size() < size)
                page.add(t);
        }
        return page;
    }

    private Map<String, Object> tweet(HttpExchange ex, Map<String, Object> t) {
        Map<String, Object> json = new LinkedHashMap<>(t);
        json.put("id_str", String.valueOf(t.get("id")));
        json.put("user", user(ex, user((String) t.get("user"), null)));
        return json;
    }

    /** A user as Twitter shows one, its counts computed from the tweets and follows. */
    private Map<String, Object> user(HttpExchange ex, Map<String, Object> u) {
        Map<String, Object> json = new LinkedHashMap<>(u);
        String image = BackendServer.url(ex, (String) u.get("profile_image_url"));
        int followers = 0;
        for (Set<String> names : following.values())
            followers += names.contains(name(u)) ? 1 : 0;
        int statuses = 0;
        for (Map<String, Object> t : tweets)
            statuses += name(u).equalsIgnoreCase((String) t.get("user")) ? 1 : 0;
        json.putAll(map("id_str", String.valueOf(u.get("id")), "profile_image_url", image,
                "profile_image_url_https", image, "followers_count", followers,
                "friends_count", following.get(name(u)).size(), "statuses_count", statuses));
        return json;
    }

    /** One side of a friendship: whether a follows b and b follows a. */
    private Map<String, Object> side(Map<String, Object> a, Map<String, Object> b) {
        return map("id", a.get("id"), "id_str", String.valueOf(a.get("id")), "screen_name", a.get("screen_name"),
                "following", following.get(name(a)).contains(name(b)),
                "followed_by", following.get(name(b)).contains(name(a)));
    }
}
