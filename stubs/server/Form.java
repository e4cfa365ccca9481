/*
 * Stand-in for the school's HTTP server (and for the app store's version page and YouTube's
 * stream lookup), keeping its data in memory from seed.json. This file reads the request forms.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A request's form: text fields and file parts, from multipart/form-data (or a url-encoded body). */
final class Form {
    record Upload(String filename, String contentType, byte[] bytes) {}

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();

    /** A text field, "" when absent. */
    String get(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    Upload upload(String name) {
        return uploads.get(name);
    }

    static Form parse(String contentType, byte[] body, String rawQuery) {
        Form form = new Form();
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/") && b.find()) {
            form.multipart(body, b.group(1) != null ? b.group(1) : b.group(2));
        } else if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            form.fields.putAll(SchoolServer.query(new String(body, StandardCharsets.UTF_8)));
        }
        SchoolServer.query(rawQuery).forEach(form.fields::putIfAbsent);
        return form;
    }

    /** Splits the body at "--boundary" lines; each part has headers, a blank line, then its bytes. */
    private void multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headersEnd = indexOf(body, blank, start);
            if (headersEnd < 0) break;
            int end = indexOf(body, next, headersEnd + 4);
            if (end < 0) break;
            part(new String(body, start, headersEnd - start, StandardCharsets.UTF_8),
                    Arrays.copyOfRange(body, headersEnd + 4, end));
            pos = end + 2;
        }
    }

    private void part(String headers, byte[] data) {
        String disposition = null, type = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String key = line.substring(0, colon).trim().toLowerCase(), value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) disposition = value;
            else if (key.equals("content-type")) type = value;
        }
        if (disposition == null) return;
        Matcher name = NAME.matcher(disposition);
        if (!name.find()) return;
        Matcher filename = FILENAME.matcher(disposition);
        if (filename.find()) {
            // A browser sends an empty file part when no file was picked: that is no file.
            if (!filename.group(1).isEmpty() || data.length > 0) {
                uploads.put(name.group(1), new Upload(filename.group(1), type, data));
            }
        } else {
            fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
