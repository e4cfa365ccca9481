/*
 * Stand-in for the school's HTTP server (and for the app store's version page and YouTube's
 * stream lookup), keeping its data in memory from seed.json. This file answers POST /api/<endpoint>.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * The endpoints. Answers are {"success":1|0,"message":..,"data":..}; a failure has no data. The
 * caller's type and institute come from the signed-in user, not from the request's fields.
 * User types: "2" sub-admin, "3" teacher, "4" student.
 */
final class SchoolApi {
    private static final List<String> METHODS = List.of("YouTube", "Zoom", "Google Meet");
    private static final List<String> FILE_TYPES = List.of("video link", "video", "file", "audio", "photo");

    private final SchoolServer server;
    private final JsonObject db;
    private final Map<String, String> tokens = new HashMap<>(); // token -> user id
    private final SecureRandom random = new SecureRandom();
    private final Map<String, BiFunction<JsonObject, Form, JsonObject>> routes = new HashMap<>();

    SchoolApi(SchoolServer server, JsonObject seed) {
        this.server = server;
        this.db = seed;
        routes.put("banner_list", this::bannerList);
        routes.put("batch_list", this::batchList);
        routes.put("purchase_batch", this::purchaseBatch);
        routes.put("subscription_list", this::subscriptionList);
        routes.put("live_class_list", this::liveClassList);
        routes.put("save_live_class", this::saveLiveClass);
        routes.put("go_live_class", (u, f) -> liveAction(u, f, "go"));
        routes.put("join_live_class", (u, f) -> liveAction(u, f, "join"));
        routes.put("complete_live_class", (u, f) -> liveAction(u, f, "complete"));
        routes.put("delete_live_class", (u, f) -> liveAction(u, f, "delete"));
        routes.put("live_class_students", this::liveClassStudents);
        routes.put("live_class_chat", this::liveClassChat);
        routes.put("add_live_class_message", this::addLiveClassMessage);
        routes.put("folder_list", this::folderList);
        routes.put("edit_folder", this::editFolder);
        routes.put("study_material_list", this::studyMaterialList);
        routes.put("view_study_material", this::viewStudyMaterial);
        routes.put("add_study_material", (u, f) -> saveStudyMaterial(u, f, false));
        routes.put("edit_study_material", (u, f) -> saveStudyMaterial(u, f, true));
        routes.put("delete_study_material", this::deleteStudyMaterial);
        routes.put("quiz_list", this::quizList);
        routes.put("batch_comments", this::batchComments);
    }

    /** The answer to an endpoint, or null when there is no such endpoint. */
    JsonObject call(String endpoint, Form f) {
        if (endpoint.equals("signin")) return signIn(f);
        BiFunction<JsonObject, Form, JsonObject> route = routes.get(endpoint);
        if (route == null) return null;
        JsonObject user = find("users", f.get("user_id"));
        if (user == null || !s(user, "id").equals(tokens.get(f.get("token")))) return fail("Unauthorized");
        return route.apply(user, f);
    }

    // ---- sign-in, banners, batches, purchases ----

    private JsonObject signIn(Form f) {
        for (JsonObject u : list("users")) {
            if (s(u, "contact").equals(f.get("contact_number").trim()) && s(u, "password").equals(f.get("password"))) {
                byte[] bytes = new byte[24];
                random.nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte b : bytes) token.append(String.format("%02x", b));
                tokens.put(token.toString(), s(u, "id"));
                return ok("Signed in", obj("auth_id", s(u, "id"), "auth_token", token.toString(), "user_type", s(u, "type"),
                        "ins_id", s(u, "ins_id"), "full_name", s(u, "name"), "contact_number", s(u, "contact"),
                        "photo", server.absolute(s(u, "photo"))));
            }
        }
        return fail("Invalid contact number or password");
    }

    private JsonObject bannerList(JsonObject user, Form f) {
        JsonArray data = new JsonArray();
        for (JsonObject b : list("banners")) {
            if (s(b, "ins_id").equals(s(user, "ins_id"))) data.add(obj("banner_id", s(b, "id"), "banner_image", server.absolute(s(b, "image"))));
        }
        return ok("Banner list", data);
    }

    private JsonObject batchList(JsonObject user, Form f) {
        JsonArray data = new JsonArray();
        for (JsonObject b : list("batches")) {
            if (!s(b, "ins_id").equals(s(user, "ins_id"))) continue;
            JsonObject o = obj("batch_id", s(b, "id"), "batch_name", s(b, "name"), "batch_type", s(b, "type"),
                    "batch_price", s(b, "price"), "batch_offer_price", s(b, "offer_price"), "banner_image", server.absolute(s(b, "image")));
            o.addProperty("is_purchased", !student(user) || bought(user, b));
            data.add(o);
        }
        return ok("Batch list", data);
    }

    private JsonObject purchaseBatch(JsonObject user, Form f) {
        JsonObject batch = batch(user, f.get("batch_id"));
        if (batch == null) return fail("Batch not found");
        String key = f.get("payment_id").trim(), amount = f.get("amount").trim();
        if (key.isEmpty()) return fail("Payment id is required");
        if (bought(user, batch)) return fail("Batch already purchased");
        for (JsonObject s : list("subscriptions")) if (s(s, "key").equals(key)) return fail("Payment id already used");
        if (amount.isEmpty()) amount = s(batch, "offer_price");
        if (!amount.matches("\\d+(\\.\\d+)?")) return fail("Invalid amount");
        if (!server.paid(key, amount)) return fail("Payment not received");
        JsonObject sub = obj("key", key, "amount", amount, "date", LocalDate.now().toString(), "batch_id", s(batch, "id"), "user_id", s(user, "id"));
        db.getAsJsonArray("subscriptions").add(sub);
        return ok("Batch purchased", subscriptionView(sub));
    }

    private JsonObject subscriptionList(JsonObject user, Form f) {
        JsonArray data = new JsonArray();
        for (JsonObject s : list("subscriptions")) {
            if (batch(user, s(s, "batch_id")) == null || student(user) && !s(s, "user_id").equals(s(user, "id"))) continue;
            data.add(subscriptionView(s));
        }
        return ok("Subscription list", data);
    }

    private JsonObject subscriptionView(JsonObject s) {
        JsonObject batch = find("batches", s(s, "batch_id")), buyer = find("users", s(s, "user_id"));
        return obj("subscription_key", s(s, "key"), "subscription_amount", s(s, "amount"), "subscription_date", s(s, "date"),
                "batch_name", s(batch, "name"), "student_name", s(buyer, "name"), "student_contact_number", s(buyer, "contact"));
    }

    // ---- live classes ----

    private JsonObject liveClassList(JsonObject user, Form f) {
        String batchId = f.get("batch_id").trim();
        if (!batchId.isEmpty() && batch(user, batchId) == null) return fail("Batch not found");
        JsonArray data = new JsonArray();
        for (JsonObject c : list("live_classes")) {
            JsonObject batch = batch(user, s(c, "batch_id"));
            if (batch == null || !batchId.isEmpty() && !batchId.equals(s(batch, "id")) || !canSee(user, batch)) continue;
            data.add(liveClassView(c));
        }
        return ok("Live class list", data);
    }

    private JsonObject liveClassView(JsonObject c) {
        return obj("live_class_id", s(c, "id"), "live_class_title", s(c, "title"), "live_class_start_date", s(c, "date"),
                "live_class_start_time", s(c, "time"), "live_class_method", s(c, "method"), "live_class_url", s(c, "url"),
                "live_class_created_by", s(c, "created_by"), "live_class_created_name", s(find("users", s(c, "created_by")), "name"),
                "go_live_class_status", s(c, "go_live"), "live_class_status", s(c, "status"));
    }

    private JsonObject saveLiveClass(JsonObject user, Form f) {
        if (student(user)) return fail("Students cannot manage live classes");
        String id = f.get("live_class_id").trim(), title = f.get("title").trim(), url = f.get("url").trim(), method = f.get("method").trim();
        // an edit with no batch keeps the class's own batch
        JsonObject batch = batch(user, id.isEmpty() || !f.get("batch_id").trim().isEmpty() ? f.get("batch_id") : s(find("live_classes", id), "batch_id"));
        if (batch == null) return fail("Batch not found");
        if (title.isEmpty()) return fail("Title is required");
        if (url.isEmpty()) return fail("URL is required");
        if (!METHODS.contains(method)) return fail("Method must be one of " + METHODS);
        JsonObject c;
        if (id.isEmpty()) {
            c = obj("id", nextId("live_classes"), "created_by", s(user, "id"), "go_live", "false", "status", "scheduled");
            c.add("joined", new JsonArray());
            c.add("messages", new JsonArray());
            db.getAsJsonArray("live_classes").add(c);
        } else if ((c = liveClass(user, id)) == null) {
            return fail("Live class not found");
        }
        c.addProperty("batch_id", s(batch, "id"));
        c.addProperty("title", title);
        for (String field : new String[]{"date", "time"}) { // an edit keeps a date or time it is not given
            if (id.isEmpty() || !f.get(field).trim().isEmpty()) c.addProperty(field, f.get(field).trim());
        }
        c.addProperty("method", method);
        c.addProperty("url", url);
        return ok(id.isEmpty() ? "Live class added" : "Live class updated", liveClassView(c));
    }

    private JsonObject liveAction(JsonObject user, Form f, String action) {
        JsonObject c = liveClass(user, f.get("live_class_id"));
        if (c == null) return fail("Live class not found");
        if (!action.equals("join") && student(user)) return fail("Students cannot manage live classes");
        switch (action) {
            case "go":
                if (s(c, "status").equals("completed")) return fail("Live class is completed");
                c.addProperty("go_live", "true");
                return ok("Live class started", liveClassView(c));
            case "join":
                if (!canSee(user, find("batches", s(c, "batch_id")))) return fail("Batch not purchased");
                if (s(c, "status").equals("completed")) return fail("Live class is completed");
                JsonArray joined = c.getAsJsonArray("joined");
                if (!joined.contains(new JsonPrimitive(s(user, "id")))) joined.add(s(user, "id"));
                return ok("Joined live class", liveClassView(c));
            case "complete":
                c.addProperty("status", "completed");
                c.addProperty("go_live", "false");
                return ok("Live class completed", liveClassView(c));
            default:
                db.getAsJsonArray("live_classes").remove(c);
                return ok("Live class deleted", new JsonArray());
        }
    }

    private JsonObject liveClassStudents(JsonObject user, Form f) {
        JsonObject c = liveClass(user, f.get("live_class_id"));
        if (c == null) return fail("Live class not found");
        JsonArray data = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("joined")) {
            JsonObject u = find("users", id.getAsString());
            data.add(obj("live_class_student_name", s(u, "name"), "live_class_student_contact_number", s(u, "contact")));
        }
        return ok("Live class students", data);
    }

    private JsonObject liveClassChat(JsonObject user, Form f) {
        JsonObject c = liveClass(user, f.get("live_class_id"));
        if (c == null) return fail("Live class not found");
        JsonArray messages = c.getAsJsonArray("messages");
        int offset = number(f.get("offset"), 0), limit = number(f.get("limit"), messages.size());
        JsonArray data = new JsonArray();
        for (int i = offset; i < messages.size() && i < offset + (long) limit; i++) data.add(messageView(messages.get(i).getAsJsonObject()));
        return ok("Live class chat", data);
    }

    private JsonObject messageView(JsonObject m) {
        return obj("live_class_message_type", s(m, "type"), "live_class_student_name", s(find("users", s(m, "user_id")), "name"),
                "live_class_message", s(m, "text"), "live_class_media", server.absolute(s(m, "media")));
    }

    private JsonObject addLiveClassMessage(JsonObject user, Form f) {
        JsonObject c = liveClass(user, f.get("live_class_id"));
        if (c == null) return fail("Live class not found");
        if (!canSee(user, find("batches", s(c, "batch_id")))) return fail("Batch not purchased");
        String type = f.get("mes_type").trim(), text = f.get("mes"), media = "";
        if (type.equals("text")) {
            if (text.trim().isEmpty()) return fail("Message is required");
        } else if (type.equals("media")) {
            Form.Upload file = f.upload("media_file");
            if (file == null) return fail("Media file is required");
            media = server.store(file);
        } else {
            return fail("Message type must be text or media");
        }
        JsonObject m = obj("type", type, "user_id", s(user, "id"), "text", text, "media", media);
        c.getAsJsonArray("messages").add(m);
        return ok("Message sent", messageView(m));
    }

    // ---- folders and study material ----

    private JsonObject folderList(JsonObject user, Form f) {
        JsonObject batch = batch(user, f.get("batch_id"));
        if (batch == null) return fail("Batch not found");
        JsonArray data = new JsonArray();
        for (JsonObject folder : list("folders")) {
            if (s(folder, "batch_id").equals(s(batch, "id")) && canSee(user, batch)) {
                data.add(obj("folder_id", s(folder, "id"), "folder_name", s(folder, "name")));
            }
        }
        return ok(canSee(user, batch) ? "Folder list" : "Batch not purchased", data);
    }

    private JsonObject editFolder(JsonObject user, Form f) {
        if (student(user)) return fail("Students cannot edit folders");
        JsonObject folder = folder(user, f.get("folder_id"));
        if (folder == null) return fail("Folder not found");
        String name = f.get("folder_name").trim();
        if (name.isEmpty()) return fail("Folder name is required");
        folder.addProperty("name", name);
        return ok("Folder renamed", obj("folder_id", s(folder, "id"), "folder_name", name));
    }

    private JsonObject studyMaterialList(JsonObject user, Form f) {
        String batchId = f.get("batch_id").trim(), folderId = f.get("folder_id").trim();
        if (!batchId.isEmpty() && batch(user, batchId) == null) return fail("Batch not found");
        if (!folderId.isEmpty() && folder(user, folderId) == null) return fail("Folder not found");
        JsonArray data = new JsonArray();
        for (JsonObject m : list("materials")) {
            JsonObject batch = batch(user, s(m, "batch_id"));
            if (batch == null || !canSee(user, batch) || !batchId.isEmpty() && !batchId.equals(s(m, "batch_id"))
                    || !folderId.isEmpty() && !folderId.equals(s(m, "folder_id"))) continue;
            data.add(materialView(user, m));
        }
        return ok("Study material list", data);
    }

    private JsonObject materialView(JsonObject user, JsonObject m) {
        int attempts = number(s(m, "attempts"), 0);
        int remaining = student(user) ? Math.max(0, attempts - views(m, user)) : attempts;
        return obj("study_material_id", s(m, "id"), "study_material_name", s(m, "name"), "study_material_file_type", s(m, "type"),
                "study_material_file", server.absolute(s(m, "file")), "study_material_file_thumbnail", server.absolute(s(m, "thumbnail")),
                "study_material_attempts", String.valueOf(attempts), "remaining_attempts", String.valueOf(remaining));
    }

    private JsonObject viewStudyMaterial(JsonObject user, Form f) {
        JsonObject m = material(user, f.get("material_id"));
        if (m == null) return fail("Study material not found");
        if (!student(user)) return ok("Study material opened", materialView(user, m));
        if (!canSee(user, find("batches", s(m, "batch_id")))) return fail("Batch not purchased");
        int attempts = number(s(m, "attempts"), 0), seen = views(m, user);
        if (attempts > 0 && seen >= attempts) return fail("No attempt left");
        m.getAsJsonObject("views").addProperty(s(user, "id"), seen + 1);
        return ok("View recorded", materialView(user, m));
    }

    private JsonObject saveStudyMaterial(JsonObject user, Form f, boolean edit) {
        if (student(user)) return fail("Students cannot change study material");
        JsonObject m = null;
        if (edit && (m = material(user, f.get("material_id"))) == null) return fail("Study material not found");
        String name = f.get("material_name").trim(), type = f.get("file_type").trim(), link = f.get("video_link").trim();
        String batchId = f.get("batch_id").trim().isEmpty() && edit ? s(m, "batch_id") : f.get("batch_id").trim();
        String folderId = f.get("folder_id").trim().isEmpty() && edit ? s(m, "folder_id") : f.get("folder_id").trim();
        String attempts = f.get("no_of_attempts").trim().isEmpty() ? (edit ? s(m, "attempts") : "0") : f.get("no_of_attempts").trim();
        if (name.isEmpty()) return fail("Material name is required");
        if (!FILE_TYPES.contains(type)) return fail("File type must be one of " + FILE_TYPES);
        JsonObject batch = batch(user, batchId);
        if (batch == null) return fail("Batch not found");
        JsonObject folder = folderId.isEmpty() ? null : folder(user, folderId);
        if (!folderId.isEmpty() && (folder == null || !s(folder, "batch_id").equals(s(batch, "id")))) return fail("Folder not found");
        if (!attempts.matches("\\d{1,6}")) return fail("Number of attempts must be a whole number");
        Form.Upload upload = f.upload("material_file"), thumb = f.upload("thumbnail_file");
        String file;
        if (type.equals("video link")) {
            if (link.isEmpty()) return fail("Video link is required");
            file = link;
        } else if (upload == null && (!edit || s(m, "type").equals("video link"))) {
            return fail("Please upload the " + type);
        } else {
            file = upload != null ? server.store(upload) : s(m, "file"); // an edit without a file keeps the old one
        }
        String thumbnail = thumb != null ? server.store(thumb) : edit ? s(m, "thumbnail") : "";
        if (!edit) {
            m = obj("id", nextId("materials"));
            m.add("views", new JsonObject());
            db.getAsJsonArray("materials").add(m);
        }
        for (String[] kv : new String[][]{{"batch_id", s(batch, "id")}, {"folder_id", folderId}, {"chapter_id", f.get("chapter_id")},
                {"subfolder_id", f.get("subfolder_id")}, {"subsubfolder_id", f.get("subsubfolder_id")}, {"name", name},
                {"type", type}, {"file", file}, {"thumbnail", thumbnail}, {"attempts", String.valueOf(Integer.parseInt(attempts))}}) {
            m.addProperty(kv[0], kv[1]);
        }
        return ok(edit ? "Study material updated" : "Study material added", materialView(user, m));
    }

    private JsonObject deleteStudyMaterial(JsonObject user, Form f) {
        if (student(user)) return fail("Students cannot change study material");
        JsonObject m = material(user, f.get("material_id"));
        if (m == null) return fail("Study material not found");
        db.getAsJsonArray("materials").remove(m);
        return ok("Study material deleted", new JsonArray());
    }

    // ---- quizzes and comments ----

    private JsonObject quizList(JsonObject user, Form f) {
        JsonObject batch = batch(user, f.get("batch_id"));
        if (batch == null) return fail("Batch not found");
        JsonArray data = new JsonArray();
        if (!canSee(user, batch)) return ok("Batch not purchased", data);
        for (JsonObject q : list("quizzes")) {
            if (!s(q, "batch_id").equals(s(batch, "id"))) continue;
            int count = 0;
            String resultId = "";
            for (JsonElement r : q.getAsJsonArray("results")) {
                if (s(r.getAsJsonObject(), "user_id").equals(s(user, "id"))) {
                    count++;
                    resultId = s(r.getAsJsonObject(), "id");
                }
            }
            data.add(obj("main_quiz_id", s(q, "id"), "quiz_title", s(q, "title"), "quiz_description", s(q, "description"),
                    "quiz_attempted", String.valueOf(count), "quiz_result_id", resultId));
        }
        return ok("Quiz list", data);
    }

    private JsonObject batchComments(JsonObject user, Form f) {
        JsonObject banner = find("banners", f.get("comment_id"));
        if (banner == null || !s(banner, "ins_id").equals(s(user, "ins_id"))) return fail("Banner not found");
        JsonArray data = new JsonArray();
        for (JsonObject c : list("comments")) {
            if (s(c, "banner_id").equals(s(banner, "id"))) {
                data.add(obj("comment_id", s(c, "id"), "comment", s(c, "comment"), "student_name", s(find("users", s(c, "user_id")), "name")));
            }
        }
        return ok("Comments", data);
    }

    // ---- lookups and rules ----

    private static boolean student(JsonObject user) {
        return s(user, "type").equals("4");
    }

    private boolean bought(JsonObject user, JsonObject batch) {
        for (JsonObject s : list("subscriptions")) {
            if (s(s, "user_id").equals(s(user, "id")) && s(s, "batch_id").equals(s(batch, "id"))) return true;
        }
        return false;
    }

    /** A student sees a paid batch's contents only once bought; everyone else sees all. */
    private boolean canSee(JsonObject user, JsonObject batch) {
        return !student(user) || s(batch, "type").equals("Free") || bought(user, batch);
    }

    /** The batch with this id in the user's institute, or null. */
    private JsonObject batch(JsonObject user, String id) {
        JsonObject b = find("batches", id.trim());
        return b != null && s(b, "ins_id").equals(s(user, "ins_id")) ? b : null;
    }

    private JsonObject folder(JsonObject user, String id) {
        JsonObject folder = find("folders", id.trim());
        return folder != null && batch(user, s(folder, "batch_id")) != null ? folder : null;
    }

    private JsonObject liveClass(JsonObject user, String id) {
        JsonObject c = find("live_classes", id.trim());
        return c != null && batch(user, s(c, "batch_id")) != null ? c : null;
    }

    private JsonObject material(JsonObject user, String id) {
        JsonObject m = find("materials", id.trim());
        return m != null && batch(user, s(m, "batch_id")) != null ? m : null;
    }

    private static int views(JsonObject material, JsonObject user) {
        JsonElement n = material.getAsJsonObject("views").get(s(user, "id"));
        return n == null ? 0 : n.getAsInt();
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String name, String id) {
        for (JsonObject o : list(name)) if (s(o, "id").equals(id)) return o;
        return null;
    }

    private String nextId(String name) {
        int max = 0;
        for (JsonObject o : list(name)) max = Math.max(max, number(s(o, "id"), 0));
        return String.valueOf(max + 1);
    }

    private static int number(String text, int fallback) {
        try {
            return Math.max(0, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A string field of a record, "" when the record or the field is missing. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 0);
        o.addProperty("message", message);
        return o;
    }
}
