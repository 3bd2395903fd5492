package standin.fingerprint;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, not vendor code: what the scanners' firmware (Morpho, Mantra MFS100, LAPI) computes
 * from a finger image, since the app leaves minutiae extraction and matching to the device.
 * <ul>
 * <li>quality: the share (0..100) of 16x16 blocks of the image that hold ridges (grey spread of
 * at least 20).</li>
 * <li>isoTemplate: an ISO/IEC 19794-2:2005 finger minutiae record ("FMR\0", version " 20\0",
 * 500 dpi = 197 px/cm, one view) of the minutiae found: each pixel is ridge when darker than the
 * mean of its 15x15 neighbourhood, the ridges are thinned (Zhang-Suen), and skeleton points
 * with crossing number 1 (ending) or 3 (bifurcation) are kept where they lie inside the ridged
 * area at least 10 px from its edge and 8 px from any other; the angle is the local ridge
 * orientation (gradient structure tensor, 0..180 degrees).</li>
 * <li>score: the two records are aligned by the shift between each pair of minutiae of the same
 * type and angle; the best alignment's count of minutiae that find a partner within 4 px and
 * 22.5 degrees, as a share (0..100) of the larger record (at least 8); -1 for a record that
 * is not FMR.</li>
 * </ul>
 */
public final class Minutiae {

    private static final int BLOCK = 16;

    private Minutiae() {
    }

    public static int quality(byte[] grey, int w, int h) {
        boolean[] ridged = ridgedBlocks(grey, w, h);
        int n = 0;
        for (boolean b : ridged) {
            if (b) n++;
        }
        return 100 * n / ridged.length;
    }

    public static byte[] isoTemplate(byte[] grey, int w, int h) {
        boolean[] ridged = ridgedBlocks(grey, w, h);
        int bw = (w + BLOCK - 1) / BLOCK;
        long[] sum = new long[(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                sum[(y + 1) * (w + 1) + x + 1] = (grey[y * w + x] & 0xFF) + sum[y * (w + 1) + x + 1]
                        + sum[(y + 1) * (w + 1) + x] - sum[y * (w + 1) + x];
            }
        }
        byte[] s = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - 7), x1 = Math.min(w, x + 8), y0 = Math.max(0, y - 7), y1 = Math.min(h, y + 8);
                long total = sum[y1 * (w + 1) + x1] - sum[y0 * (w + 1) + x1] - sum[y1 * (w + 1) + x0] + sum[y0 * (w + 1) + x0];
                boolean dark = (grey[y * w + x] & 0xFF) * (long) ((x1 - x0) * (y1 - y0)) < total;
                s[y * w + x] = (byte) (dark && ridged[(y / BLOCK) * bw + x / BLOCK] ? 1 : 0);
            }
        }
        thin(s, w, h);
        List<int[]> found = new ArrayList<>();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                if (s[y * w + x] == 0) continue;
                int[] p = {s[(y - 1) * w + x], s[(y - 1) * w + x + 1], s[y * w + x + 1], s[(y + 1) * w + x + 1],
                        s[(y + 1) * w + x], s[(y + 1) * w + x - 1], s[y * w + x - 1], s[(y - 1) * w + x - 1]};
                int cn = 0;
                for (int i = 0; i < 8; i++) cn += Math.abs(p[i] - p[(i + 1) % 8]);
                cn /= 2;
                if ((cn == 1 || cn == 3) && inside(ridged, bw, w, h, x, y)) {
                    found.add(new int[]{cn == 1 ? 1 : 2, x, y, orientation(grey, w, h, x, y)});
                }
            }
        }
        boolean[] drop = new boolean[found.size()];
        for (int i = 0; i < found.size(); i++) {
            for (int j = i + 1; j < found.size(); j++) {
                int dx = found.get(i)[1] - found.get(j)[1], dy = found.get(i)[2] - found.get(j)[2];
                if (dx * dx + dy * dy < 64) drop[i] = drop[j] = true;
            }
        }
        List<int[]> kept = new ArrayList<>();
        for (int i = 0; i < found.size() && kept.size() < 255; i++) {
            if (!drop[i]) kept.add(found.get(i));
        }
        int quality = quality(grey, w, h);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{'F', 'M', 'R', 0, ' ', '2', '0', 0});
            out.writeInt(30 + 6 * kept.size());
            out.writeShort(0);
            out.writeShort(w);
            out.writeShort(h);
            out.writeShort(197);
            out.writeShort(197);
            out.writeByte(1);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(quality);
            out.writeByte(kept.size());
            for (int[] m : kept) {
                out.writeShort((m[0] << 14) | m[1]);
                out.writeShort(m[2]);
                // ISO/IEC 19794-2 gives each minutia a direction over the full turn (0..255 in
                // steps of 1.40625 degrees), but these orientations cover only half a turn, so 179
                // degrees gives 179 * 256 / 360 = 127 and the byte stays below 128.
                out.writeByte(m[3] * 256 / 360);
                out.writeByte(quality);
            }
            out.writeShort(0);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int score(byte[] fmrA, byte[] fmrB) {
        int[][] a = parse(fmrA), b = parse(fmrB);
        if (a == null || b == null) return -1;
        int best = 0;
        for (int[] anchorA : a) {
            for (int[] anchorB : b) {
                if (anchorA[0] != anchorB[0] || angleDiff(anchorA[3], anchorB[3]) > 16) continue;
                int dx = anchorB[1] - anchorA[1], dy = anchorB[2] - anchorA[2];
                boolean[] used = new boolean[b.length];
                int count = 0;
                for (int[] m : a) {
                    for (int j = 0; j < b.length; j++) {
                        if (!used[j] && m[0] == b[j][0] && Math.abs(m[1] + dx - b[j][1]) <= 4
                                && Math.abs(m[2] + dy - b[j][2]) <= 4 && angleDiff(m[3], b[j][3]) <= 16) {
                            used[j] = true;
                            count++;
                            break;
                        }
                    }
                }
                best = Math.max(best, count);
            }
        }
        return 100 * best / Math.max(8, Math.max(a.length, b.length));
    }

    private static int[][] parse(byte[] fmr) {
        if (fmr == null || fmr.length < 30 || fmr[0] != 'F' || fmr[1] != 'M' || fmr[2] != 'R' || fmr[3] != 0) return null;
        int n = fmr[27] & 0xFF;
        if (fmr.length < 28 + 6 * n) return null;
        int[][] m = new int[n][];
        for (int i = 0; i < n; i++) {
            int o = 28 + 6 * i;
            int xw = ((fmr[o] & 0xFF) << 8) | (fmr[o + 1] & 0xFF);
            int yw = ((fmr[o + 2] & 0xFF) << 8) | (fmr[o + 3] & 0xFF);
            m[i] = new int[]{xw >> 14, xw & 0x3FFF, yw & 0x3FFF, fmr[o + 4] & 0xFF};
        }
        return m;
    }

    /** Difference of two orientations in 1/256 turns, taken modulo half a turn. */
    private static int angleDiff(int a, int b) {
        int d = Math.abs(a - b) % 128;
        return Math.min(d, 128 - d);
    }

    private static boolean[] ridgedBlocks(byte[] grey, int w, int h) {
        int bw = (w + BLOCK - 1) / BLOCK, bh = (h + BLOCK - 1) / BLOCK;
        boolean[] ridged = new boolean[bw * bh];
        for (int by = 0; by < bh; by++) {
            for (int bx = 0; bx < bw; bx++) {
                int min = 255, max = 0;
                for (int y = by * BLOCK; y < Math.min(h, by * BLOCK + BLOCK); y++) {
                    for (int x = bx * BLOCK; x < Math.min(w, bx * BLOCK + BLOCK); x++) {
                        int v = grey[y * w + x] & 0xFF;
                        min = Math.min(min, v);
                        max = Math.max(max, v);
                    }
                }
                ridged[by * bw + bx] = max - min >= 20;
            }
        }
        return ridged;
    }

    private static boolean inside(boolean[] ridged, int bw, int w, int h, int x, int y) {
        for (int dy = -10; dy <= 10; dy += 10) {
            for (int dx = -10; dx <= 10; dx += 10) {
                int px = x + dx, py = y + dy;
                if (px < 0 || py < 0 || px >= w || py >= h || !ridged[(py / BLOCK) * bw + px / BLOCK]) return false;
            }
        }
        return true;
    }

    private static int orientation(byte[] grey, int w, int h, int x, int y) {
        double gxx = 0, gyy = 0, gxy = 0;
        for (int v = Math.max(1, y - 4); v <= Math.min(h - 2, y + 4); v++) {
            for (int u = Math.max(1, x - 4); u <= Math.min(w - 2, x + 4); u++) {
                int gx = (grey[v * w + u + 1] & 0xFF) - (grey[v * w + u - 1] & 0xFF);
                int gy = (grey[(v + 1) * w + u] & 0xFF) - (grey[(v - 1) * w + u] & 0xFF);
                gxx += gx * gx;
                gyy += gy * gy;
                gxy += gx * gy;
            }
        }
        double ridge = Math.toDegrees(0.5 * Math.atan2(2 * gxy, gxx - gyy)) + 90;
        return ((int) Math.round(ridge) % 180 + 180) % 180;
    }

    /** Zhang-Suen thinning of a 0/1 image, in place. */
    private static void thin(byte[] s, int w, int h) {
        List<Integer> clear = new ArrayList<>();
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int step = 0; step < 2; step++) {
                clear.clear();
                for (int y = 1; y < h - 1; y++) {
                    for (int x = 1; x < w - 1; x++) {
                        int i = y * w + x;
                        if (s[i] == 0) continue;
                        int p2 = s[i - w], p3 = s[i - w + 1], p4 = s[i + 1], p5 = s[i + w + 1];
                        int p6 = s[i + w], p7 = s[i + w - 1], p8 = s[i - 1], p9 = s[i - w - 1];
                        int b = p2 + p3 + p4 + p5 + p6 + p7 + p8 + p9;
                        if (b < 2 || b > 6) continue;
                        int[] ring = {p2, p3, p4, p5, p6, p7, p8, p9, p2};
                        int a = 0;
                        for (int k = 0; k < 8; k++) {
                            if (ring[k] == 0 && ring[k + 1] == 1) a++;
                        }
                        if (a != 1) continue;
                        if (step == 0 ? (p2 * p4 * p6 != 0 || p4 * p6 * p8 != 0) : (p2 * p4 * p8 != 0 || p2 * p6 * p8 != 0)) continue;
                        clear.add(i);
                    }
                }
                for (int i : clear) s[i] = 0;
                changed |= !clear.isEmpty();
            }
        }
    }
}
