/*
 * Stand-in backend for the app's tests and start: uploaded files. Files are kept in memory and
 * served back under /upload/...; thumbnail forms of a URL ("@200w_200h_1l", "_thumbnail") serve
 * the original. The seed's images are drawn here as small JPEGs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

class Uploads {

    static final class Stored {
        final String type;
        final byte[] data;
        final String owner;
        final String model;

        Stored(String type, byte[] data, String owner, String model) {
            this.type = type;
            this.data = data;
            this.owner = owner;
            this.model = model;
        }
    }

    private final StubServer s;
    private final Map<String, Stored> files = new LinkedHashMap<>();
    private final Map<String, int[]> signatures = new HashMap<>();
    private int seq;

    Uploads(StubServer s) {
        this.s = s;
        // POST /v1/uploadFile: _model (Search|Fitting|User|Cloth) and one file part -> OW<String url>
        s.route("POST", "/v1/uploadFile", r -> {
            if (r.files.isEmpty()) {
                throw new StubServer.Fail("没有上传文件");
            }
            String url = save(r.files.get(0), r.uid(), r.get("_model", "File"));
            return StubServer.ok(new JsonPrimitive(url), "上传成功");
        });
    }

    /** Keeps an uploaded part and returns its relative URL. */
    String save(StubServer.Part p, String owner, String model) {
        String ext = ".jpg";
        if (p.filename != null && p.filename.lastIndexOf('.') > 0) {
            ext = p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase();
        }
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String url = "/upload/" + model.toLowerCase() + "/" + day + "/" + (++seq) + "_" + s.newId() + ext;
        files.put(url, new Stored(p.type == null ? "image/jpeg" : p.type, p.data, owner, model));
        return url;
    }

    /** Keeps a file that no request sent (a release, a drawn image, say) and returns its URL. */
    String keep(String name, String type, byte[] data, String owner, String model) {
        StubServer.Part p = new StubServer.Part();
        p.filename = name;
        p.type = type;
        p.data = data;
        return save(p, owner, model);
    }

    /** The URLs of an owner's files, oldest first. */
    List<String> of(String owner) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Stored> e : files.entrySet()) {
            if (owner != null && owner.equals(e.getValue().owner)) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    /** Saves every file sent for a field and returns their URLs in order. */
    List<String> saveAll(StubServer.Req r, String field, String model, List<String> into) {
        for (StubServer.Part p : r.files(field)) {
            into.add(save(p, r.uid(), model));
        }
        return into;
    }

    /** The stored file for a URL path, tolerating the app's thumbnail suffixes. */
    Stored find(String path) {
        String p = path;
        int at = p.indexOf('@');
        if (at > 0) {
            p = p.substring(0, at);
        }
        Stored f = files.get(p);
        if (f == null && p.contains("_thumbnail")) {
            f = files.get(p.replace("_thumbnail", ""));
        }
        return f;
    }

    /** Strips a host so "http://h:1/upload/a.jpg" and "/upload/a.jpg" name one file. */
    static String relative(String url) {
        if (url == null) {
            return null;
        }
        int i = url.indexOf("/upload/");
        if (i < 0) {
            i = url.indexOf("/img/");
        }
        return i > 0 ? url.substring(i) : url;
    }

    /** The relative URLs of a csv of URLs. */
    static List<String> relatives(String csvUrls) {
        List<String> out = new ArrayList<>();
        for (String u : StubServer.csv(csvUrls)) {
            out.add(relative(u));
        }
        return out;
    }

    /** Draws each seed image {path, color, label?} as a small JPEG. */
    void seed(JsonArray images) {
        if (images == null) {
            return;
        }
        for (JsonElement e : images) {
            JsonObject img = e.getAsJsonObject();
            Color c = Color.decode(StubServer.str(img, "color"));
            BufferedImage bi = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bi.createGraphics();
            g.setColor(c);
            g.fillRect(0, 0, 96, 96);
            // a stripe pattern so seed images differ beyond their colour
            g.setColor(c.darker());
            int stripes = img.has("stripes") ? img.get("stripes").getAsInt() : 0;
            for (int i = 0; i < stripes; i++) {
                g.fillRect(0, i * 96 / stripes, 96, 48 / stripes);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(bi, "jpg", out);
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            files.put(StubServer.str(img, "path"), new Stored("image/jpeg", out.toByteArray(), null, "Seed"));
        }
    }

    /** An 8x8 grey thumbnail of an image, or null when the file is unknown or not an image. */
    int[] signature(String url) {
        String rel = relative(url);
        if (rel == null) {
            return null;
        }
        if (signatures.containsKey(rel)) {
            return signatures.get(rel);
        }
        Stored f = find(rel);
        int[] grey = null;
        if (f != null) {
            try {
                BufferedImage bi = ImageIO.read(new ByteArrayInputStream(f.data));
                if (bi != null) {
                    grey = new int[64];
                    for (int y = 0; y < 8; y++) {
                        for (int x = 0; x < 8; x++) {
                            int rgb = bi.getRGB(x * bi.getWidth() / 8, y * bi.getHeight() / 8);
                            grey[y * 8 + x] = ((rgb >> 16 & 255) * 3 + (rgb >> 8 & 255) * 6 + (rgb & 255)) / 10;
                        }
                    }
                }
            } catch (IOException ignored) {
                grey = null;
            }
        }
        signatures.put(rel, grey);
        return grey;
    }

    /** Distance 0..64 between two images: mean grey difference / 4 (64 when either can't be read). */
    int distance(String a, String b) {
        int[] sa = signature(a), sb = signature(b);
        if (sa == null || sb == null) {
            return 64;
        }
        int sum = 0;
        for (int i = 0; i < 64; i++) {
            sum += Math.abs(sa[i] - sb[i]);
        }
        return Math.min(64, sum / 64 / 4);
    }

    /** The smallest distance between an image and any of a list. */
    int bestDistance(String img, List<String> candidates) {
        int best = 64;
        for (String c : candidates) {
            best = Math.min(best, distance(img, c));
        }
        return best;
    }
}
