/*
 * Part of the replacement backend (see BackendServer): the data file catalogue.json beside this
 * class (VIP products and props, the shop catalogue, games, film sources, pages, limits). It is read
 * from the system property backend.catalogue, or from stubs/server/backend/ under the working folder
 * or above the compiled classes. "{base}" in its texts stands for the server's own URL.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class Catalogue {
    private static final String FILE = "stubs/server/backend/catalogue.json";
    private final JSONObject root;

    private Catalogue(JSONObject root) {
        this.root = root;
    }

    static Catalogue load() throws IOException {
        File file = new File(System.getProperty("backend.catalogue", FILE));
        if (!file.isFile()) {
            try {
                File dir = new File(Catalogue.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                while (dir != null && !new File(dir, FILE).isFile()) dir = dir.getParentFile();
                if (dir != null) file = new File(dir, FILE);
            } catch (Exception e) {
                throw new IOException("catalogue not found", e);
            }
        }
        return new Catalogue(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }

    /** A copy of a section with "{base}" replaced by the server's URL. */
    Object section(String name, String base) {
        Object v = root.get(name);
        return v == null ? null : JSON.parse(JSON.toJSONString(v).replace("{base}", base));
    }

    JSONArray list(String name, String base) {
        Object v = section(name, base);
        return v instanceof JSONArray ? (JSONArray) v : new JSONArray();
    }

    JSONObject object(String name, String base) {
        Object v = section(name, base);
        return v instanceof JSONObject ? (JSONObject) v : new JSONObject();
    }

    int limit(String name, int def) {
        JSONObject limits = root.getJSONObject("limits");
        return limits == null || !limits.containsKey(name) ? def : limits.getIntValue(name);
    }

    String pageTitle(String name) {
        JSONObject page = root.getJSONObject("pages").getJSONObject(name);
        return page == null ? null : page.getString("title");
    }

    String pageText(String name) {
        return root.getJSONObject("pages").getJSONObject(name).getString("text");
    }
}
