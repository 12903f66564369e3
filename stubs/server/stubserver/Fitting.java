/*
 * Stand-in backend for the app's tests and start: the fitting room (try-on). The model figures and
 * a default pattern are drawn at start and kept as uploads. GET /v1/model lists the model styles
 * with a default try-on; POST /v1/fitting lays a pattern image over a model's garment, moved by
 * DePartPosXMain/DePartPosYMain and scaled by scaling (percent), and keeps the result as an upload.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

import static stubserver.StubServer.*;

class Fitting {

    private static final int WIDTH = 240, HEIGHT = 360;
    /** Where a figure's garment is, on every model image. */
    private static final Rectangle GARMENT = new Rectangle(70, 110, 100, 150);

    private final StubServer s;
    private final JsonArray styles = new JsonArray();
    /** model id -> the model's image URL */
    private final Map<Long, String> models = new LinkedHashMap<>();
    private final long defaultModel;
    private final String defaultPattern;
    private final String defaultResult;

    Fitting(StubServer s) {
        this.s = s;
        style(1, "女模", new Color(0xf4, 0xc7, 0xb8), new long[]{11, 12}, new String[]{"小雅", "小静"});
        style(2, "男模", new Color(0xc9, 0xa2, 0x86), new long[]{21}, new String[]{"阿杰"});
        defaultModel = 11;
        BufferedImage flowers = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = flowers.createGraphics();
        g.setColor(new Color(0x2a, 0x9d, 0x8f));
        g.fillRect(0, 0, 48, 48);
        g.setColor(new Color(0xe9, 0xc4, 0x6a));
        g.fillOval(8, 8, 32, 32);
        g.dispose();
        defaultPattern = keep(flowers, "pattern");
        defaultResult = fit(defaultModel, defaultPattern, 0, 0, 100, null);
        s.route("GET", "/v1/model", r -> {
            JsonObject o = base(OK, "");
            o.add("result", styles);
            o.addProperty("defaultModelId", defaultModel);
            o.addProperty("defaultInputImg", defaultPattern);
            o.addProperty("defaultOutputImg", defaultResult);
            return o;
        });
        s.route("POST", "/v1/fitting", r -> {
            long model = (long) r.num("mote", 0);
            String pattern = r.get("imgUrl");
            if (pattern == null) {
                throw new Fail("请选择花型");
            }
            JsonObject o = base(OK, "试衣成功");
            o.addProperty("outputImgUrl", fit(model, Uploads.relative(pattern), r.num("DePartPosXMain", 0),
                    r.num("DePartPosYMain", 0), r.num("scaling", 100), r.uid()));
            o.addProperty("inputImgUrl", Uploads.relative(pattern));
            return o;
        });
    }

    /** A style with its icons and its models, each drawn as a figure in the style's skin tone. */
    private void style(long id, String name, Color skin, long[] ids, String[] names) {
        JsonObject style = new JsonObject();
        style.addProperty("id", id);
        style.addProperty("name", name);
        style.addProperty("selectIcon", keep(icon(skin), "icon"));
        style.addProperty("unselectIcon", keep(icon(Color.LIGHT_GRAY), "icon"));
        JsonArray values = new JsonArray();
        for (int i = 0; i < ids.length; i++) {
            BufferedImage figure = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = figure.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, WIDTH, HEIGHT);
            g.setColor(skin);
            g.fillOval(95 + i * 4, 40, 50, 60);
            g.fillRect(GARMENT.x - 20, GARMENT.y, GARMENT.width + 40, 90);
            g.fillRect(GARMENT.x + 15, GARMENT.y + GARMENT.height, 25, 90);
            g.fillRect(GARMENT.x + GARMENT.width - 40, GARMENT.y + GARMENT.height, 25, 90);
            g.setColor(Color.GRAY);
            g.fill(GARMENT);
            g.dispose();
            String url = keep(figure, "model");
            models.put(ids[i], url);
            JsonObject model = new JsonObject();
            model.addProperty("id", ids[i]);
            model.addProperty("name", names[i]);
            model.addProperty("img", url);
            values.add(model);
        }
        style.add("values", values);
        styles.add(style);
    }

    private static BufferedImage icon(Color c) {
        BufferedImage icon = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = icon.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        return icon;
    }

    /** The model in the pattern: tiles of the scaled pattern fill the garment from the offset. */
    private String fit(long model, String pattern, int dx, int dy, int scale, String owner) {
        String figure = models.get(model);
        if (figure == null) {
            throw new Fail("模特不存在");
        }
        BufferedImage out = read(figure);
        BufferedImage tile = read(pattern);
        if (tile == null) {
            throw new Fail("花型图片无法读取");
        }
        int w = Math.max(1, tile.getWidth() * Math.max(scale, 1) / 100);
        int h = Math.max(1, tile.getHeight() * Math.max(scale, 1) / 100);
        Graphics2D g = out.createGraphics();
        g.setClip(GARMENT);
        int x0 = GARMENT.x + Math.floorMod(dx, w) - w;
        int y0 = GARMENT.y + Math.floorMod(dy, h) - h;
        for (int y = y0; y < GARMENT.y + GARMENT.height; y += h) {
            for (int x = x0; x < GARMENT.x + GARMENT.width; x += w) {
                g.drawImage(tile, x, y, w, h, null);
            }
        }
        g.dispose();
        return keep(out, "Fitting", owner);
    }

    private BufferedImage read(String url) {
        Uploads.Stored f = s.uploads.find(url);
        try {
            return f == null ? null : ImageIO.read(new ByteArrayInputStream(f.data));
        } catch (IOException e) {
            return null;
        }
    }

    private String keep(BufferedImage image, String model) {
        return keep(image, model, null);
    }

    /** Keeps an image drawn here as an upload of the model and returns its URL. */
    private String keep(BufferedImage image, String model, String owner) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return s.uploads.keep(model + ".jpg", "image/jpeg", bytes.toByteArray(), owner, model);
    }
}
