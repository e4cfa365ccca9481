/*
 * Stand-in for the school's HTTP server (and for the app store's version page and YouTube's
 * stream lookup), keeping its data in memory from seed.json. This file makes the small files the
 * seed points at (files/...), so no binaries are committed, and the bytes of the fake YouTube streams.
 */
package server;

import com.google.gson.JsonElement;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class SeedFiles {
    private SeedFiles() {
    }

    /** Makes a file for every "files/&lt;name&gt;" string anywhere in the seed, by its extension. */
    static void generate(JsonElement seed, Map<String, SchoolServer.Stored> files) {
        if (seed.isJsonObject()) {
            seed.getAsJsonObject().entrySet().forEach(e -> generate(e.getValue(), files));
        } else if (seed.isJsonArray()) {
            seed.getAsJsonArray().forEach(e -> generate(e, files));
        } else if (seed.isJsonPrimitive() && seed.getAsString().startsWith("files/")) {
            String name = seed.getAsString().substring("files/".length());
            files.computeIfAbsent(name, n -> new SchoolServer.Stored(mime(n), make(n)));
        }
    }

    static byte[] make(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return png(name);
            case "pdf": return pdf(name);
            case "wav": return wav(440 + Math.floorMod(name.hashCode(), 5) * 110);
            case "mp4": return mp4(name);
            default: return media(name, 1024);
        }
    }

    static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "pdf": return "application/pdf";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "webm": return "video/webm";
            case "txt": return "text/plain";
            default: return "application/octet-stream";
        }
    }

    /** A 64x48 PNG: diagonal stripes in a colour taken from the name. */
    static byte[] png(String name) {
        int h = name.hashCode();
        int colour = 0x404040 | (h & 0xBFBFBF);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, ((x + y) / 8) % 2 == 0 ? colour : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A valid one-page PDF that shows the file's name. */
    static byte[] pdf(String name) {
        String text = "BT /F1 18 Tf 72 720 Td (" + name.replaceAll("[^A-Za-z0-9 ._-]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Half a second of a sine tone: 8 kHz, 8-bit mono PCM WAV. */
    static byte[] wav(int hertz) {
        int rate = 8000, samples = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hertz * i / rate)));
        return b.array();
    }

    /** An MP4-looking file: an ftyp box and an mdat box of generated bytes (not playable). */
    static byte[] mp4(String name) {
        byte[] data = media(name, 4096);
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + data.length);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + data.length).put("mdat".getBytes(StandardCharsets.US_ASCII)).put(data);
        return b.array();
    }

    /** Deterministic bytes for a key: a text header, then a pseudo-random run seeded by the key. */
    static byte[] media(String key, int size) {
        byte[] head = ("MEDIA " + key + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[Math.max(size, head.length)];
        System.arraycopy(head, 0, out, 0, head.length);
        long x = key.hashCode() * 0x9E3779B97F4A7C15L + 1;
        for (int i = head.length; i < out.length; i++) {
            x = x * 6364136223846793005L + 1442695040888963407L;
            out[i] = (byte) (x >>> 56);
        }
        return out;
    }
}
