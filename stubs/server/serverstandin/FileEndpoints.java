package serverstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static serverstandin.BackendStandIn.Failure;
import static serverstandin.BackendStandIn.Req;
import static serverstandin.BackendStandIn.newToken;
import static serverstandin.BackendStandIn.num;
import static serverstandin.BackendStandIn.obj;
import static serverstandin.BackendStandIn.readAll;
import static serverstandin.BackendStandIn.sendRaw;
import static serverstandin.BackendStandIn.str;

/**
 * The file service and the storage behind it: registering an upload hands out one presigned PUT
 * URL per rendition; the PUT stores the bytes, which are then served by GET at the URL without
 * the signature; committing the stored region completes the upload. Also serves avatars and the
 * static map images venues and map requests point at.
 */
class FileEndpoints {

    private final BackendStandIn standIn;
    private final Store store;

    FileEndpoints(BackendStandIn standIn) {
        this.standIn = standIn;
        this.store = standIn.store;
    }

    void register() {
        standIn.route("POST", "/api/2/files/register", this::registerFile);
        standIn.route("POST", "/api/2/files/register_stored_region", this::registerStoredRegion);
        standIn.handle("/uploads/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    uploads(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        standIn.handle("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange, exchange.getRequestURI().getPath());
                } finally {
                    exchange.close();
                }
            }
        });
        standIn.handle("/maps/static", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    mapImage(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    private static String[] renditions(String profile) {
        if ("feed_video".equals(profile)) {
            return new String[]{"video", "screenshot", "thumbnail"};
        }
        if ("feed_photo".equals(profile)) {
            return new String[]{"photo", "thumbnail"};
        }
        return null;
    }

    private JsonObject registerFile(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        String profile = str(req.json, "profile");
        String[] renditions = renditions(profile);
        if (renditions == null) {
            throw new Failure(422, "unknown_profile", "Unknown upload profile " + profile + ".");
        }
        if (num(req.json, "file_size") <= 0) {
            throw new Failure(422, "empty_file", "Nothing to upload.");
        }
        Store.FileRec file = new Store.FileRec();
        file.fileKey = "fk" + store.nextId();
        file.ownerId = user.id;
        file.profile = profile;
        file.region = str(req.json, "region");
        file.metadata = obj(req.json, "metadata");
        JsonArray list = new JsonArray();
        for (String rendition : renditions) {
            String path = "/uploads/" + file.fileKey + "/" + rendition;
            String signature = newToken();
            file.signatures.put(rendition, signature);
            file.urls.put(rendition, req.origin() + path);
            JsonObject r = new JsonObject();
            r.addProperty("rendition_key", rendition);
            r.addProperty("presigned_url", req.origin() + path + "?signature=" + signature);
            list.add(r);
        }
        store.files.put(file.fileKey, file);
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        body.addProperty("file_key", file.fileKey);
        body.add("renditions", list);
        return body;
    }

    /**
     * Completes an upload once at least one of its renditions has been stored.
     */
    private JsonObject registerStoredRegion(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.FileRec file = store.files.get(str(req.json, "file_key"));
        if (file == null || file.ownerId != user.id) {
            throw new Failure(404, "file_not_found", "This upload was not registered.");
        }
        boolean stored = false;
        for (String rendition : file.urls.keySet()) {
            stored |= store.blobs.containsKey("/uploads/" + file.fileKey + "/" + rendition);
        }
        if (!stored) {
            throw new Failure(409, "file_not_uploaded", "No file of this upload has arrived.");
        }
        file.storedRegion = str(req.json, "stored_region");
        return new JsonObject();
    }

    private void uploads(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"PUT".equals(exchange.getRequestMethod())) {
            serve(exchange, path);
            return;
        }
        String[] parts = path.split("/");
        String query = exchange.getRequestURI().getQuery();
        Store.FileRec file;
        synchronized (store) {
            file = parts.length == 4 ? store.files.get(parts[2]) : null;
        }
        String expected = file == null ? null : file.signatures.get(parts[3]);
        if (expected == null || query == null || !query.contains("signature=" + expected)) {
            sendRaw(exchange, 403, "text/plain", "bad signature".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        synchronized (store) {
            store.blobs.put(path, new Store.Blob(bytes, type == null ? "application/octet-stream" : type));
        }
        sendRaw(exchange, 200, "text/plain", new byte[0]);
    }

    private void serve(HttpExchange exchange, String path) throws IOException {
        Store.Blob blob;
        synchronized (store) {
            blob = store.blobs.get(path);
        }
        if (blob == null || !"GET".equals(exchange.getRequestMethod())) {
            sendRaw(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        sendRaw(exchange, 200, blob.contentType, blob.bytes);
    }

    /**
     * A small PNG for ?center=lat,lng: a green court with a marker at the center.
     */
    private void mapImage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if (query == null || !query.startsWith("center=") || query.substring(7).split(",").length != 2) {
            sendRaw(exchange, 400, "text/plain", "center=lat,lng required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The values after center= are only checked to be two comma-separated parts and are never
        // read, so every valid request gets the same 160 by 96 green image with a red dot at its
        // center; a real static map service instead draws the map around the given coordinates.
        BufferedImage image = new BufferedImage(160, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x4C, 0xAF, 0x50));
        g.fillRect(0, 0, 160, 96);
        g.setColor(Color.RED);
        g.fillOval(74, 42, 12, 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        sendRaw(exchange, 200, "image/png", out.toByteArray());
    }
}
