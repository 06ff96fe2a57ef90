/*
 * Part of the stub REST server (test sources), which stands in for the learner API and the
 * Livedemy API that the app talks to. This class makes the small profile pictures the server hands
 * out as each learner's "image" URL, so no picture files are needed in stubs/data: a plain PNG
 * (a light head-and-shoulders shape on a background whose colour follows the learner code),
 * encoded here with the JDK's Deflater and CRC32 only.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class TinyPng {

    static final int SIZE = 64;

    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private TinyPng() {
    }

    /** A SIZE x SIZE RGB picture for the given learner code. */
    static byte[] avatar(String learnerCode) {
        int hash = learnerCode == null ? 0 : learnerCode.hashCode();
        // A mid-tone background, different for each learner code.
        int bgR = 80 + (hash & 0x7f);
        int bgG = 80 + ((hash >>> 8) & 0x7f);
        int bgB = 80 + ((hash >>> 16) & 0x7f);

        // Each row: filter type 0, then R, G, B per pixel.
        byte[] raw = new byte[SIZE * (1 + SIZE * 3)];
        int i = 0;
        for (int y = 0; y < SIZE; y++) {
            raw[i++] = 0;
            for (int x = 0; x < SIZE; x++) {
                boolean light = inHead(x, y) || inShoulders(x, y);
                raw[i++] = (byte) (light ? 240 : bgR);
                raw[i++] = (byte) (light ? 240 : bgG);
                raw[i++] = (byte) (light ? 240 : bgB);
            }
        }

        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(SIGNATURE);

            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(SIZE);        // width
            h.writeInt(SIZE);        // height
            h.writeByte(8);          // bit depth
            h.writeByte(2);          // colour type: RGB
            h.writeByte(0);          // compression
            h.writeByte(0);          // filter
            h.writeByte(0);          // interlace
            chunk(png, "IHDR", header.toByteArray());

            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (DeflaterOutputStream zlib = new DeflaterOutputStream(data)) {
                zlib.write(raw);
            }
            chunk(png, "IDAT", data.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean inHead(int x, int y) {
        int dx = x - SIZE / 2;
        int dy = y - SIZE * 3 / 8;
        int r = SIZE / 6;
        return dx * dx + dy * dy <= r * r;
    }

    private static boolean inShoulders(int x, int y) {
        // The upper half of an ellipse resting on the bottom edge.
        double dx = (x - SIZE / 2.0) / (SIZE * 0.34);
        double dy = (y - SIZE) / (SIZE * 0.36);
        return y < SIZE && dx * dx + dy * dy <= 1.0;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(typeBytes);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
