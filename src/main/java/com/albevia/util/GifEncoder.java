/*
 * Writes an animated GIF to a file in call order: start writes the header, each addFrame turns a
 * Bitmap into palette indices and appends its blocks, and finish writes the trailer and closes the
 * stream. firstFrame decides what goes out once (screen descriptor, global palette, loop
 * extension) and what goes out per frame (delay, image descriptor, local palette). started guards
 * addFrame and finish, so nothing is written after a failed start or after finish.
 */
package com.albevia.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 生成循环播放的GIF动画：start打开文件，addFrame逐帧写入，finish写结束符并关闭。
 * Each frame gets its own 256-colour palette from ColorQuantizer (the first one is the global
 * table, later ones are local tables) and is LZW-compressed by LzwEncoder. The first frame fixes
 * the logical screen size.
 */
public class GifEncoder {
    private OutputStream out;
    private boolean started;
    private boolean firstFrame = true;
    private int width, height;
    //帧间隔，单位1/100秒
    private int delay;

    public boolean start(String path) {
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            out.write("GIF89a".getBytes("US-ASCII"));
            started = true;
            firstFrame = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    /**
     * @param ms 帧间隔（毫秒）
     */
    public void setDelay(int ms) {
        // Stored in hundredths of a second and rounded: 100 ms gives 10, 45 ms gives 5, and it
        // applies to frames added after the call.
        delay = Math.round(ms / 10.0f);
    }

    public boolean addFrame(Bitmap frame) {
        if (!started || frame == null) {
            return false;
        }
        try {
            int w = frame.getWidth();
            int h = frame.getHeight();
            int[] argb = new int[w * h];
            frame.getPixels(argb, 0, w, 0, 0, w, h);
            byte[] bgr = new byte[argb.length * 3];
            // Unpacks each ARGB pixel into three bytes in blue, green, red order; alpha is
            // dropped.
            for (int i = 0, k = 0; i < argb.length; i++) {
                bgr[k++] = (byte) (argb[i] & 0xff);
                bgr[k++] = (byte) ((argb[i] >> 8) & 0xff);
                bgr[k++] = (byte) ((argb[i] >> 16) & 0xff);
            }
            ColorQuantizer quantizer = new ColorQuantizer(bgr, bgr.length, 10);
            byte[] palette = quantizer.quantize();
            byte[] indexed = new byte[argb.length];
            for (int i = 0, k = 0; i < indexed.length; i++, k += 3) {
                // Each pixel becomes the index of the closest entry in this frame's own palette.
                indexed[i] = (byte) quantizer.findNearest(bgr[k] & 0xff, bgr[k + 1] & 0xff, bgr[k + 2] & 0xff);
            }

            if (firstFrame) {
                width = w;
                height = h;
                //逻辑屏幕描述：全局色表，8位色深，256色
                writeShort(width);
                writeShort(height);
                // 0xF7 sets a global table, 8-bit colour resolution and a table of 2^(7+1) = 256
                // entries; background index 0 and aspect ratio 0 follow.
                out.write(0x80 | 0x70 | 7);
                out.write(0);
                out.write(0);
                writePalette(palette);
                //NETSCAPE2.0扩展：无限循环
                out.write(0x21);
                out.write(0xff);
                out.write(11);
                out.write("NETSCAPE2.0".getBytes("US-ASCII"));
                out.write(3);
                out.write(1);
                // A loop count of 0 makes the animation repeat forever.
                writeShort(0);
                out.write(0);
            }

            //图形控制扩展：帧间隔
            out.write(0x21);
            out.write(0xf9);
            out.write(4);
            // Packed field 0 means no transparency; then the delay, transparent index 0 and the
            // block terminator.
            out.write(0);
            writeShort(delay);
            out.write(0);
            out.write(0);

            //图像描述
            out.write(0x2c);
            writeShort(0);
            writeShort(0);
            writeShort(w);
            writeShort(h);
            // The first frame uses the global table written above; later frames carry their own
            // 256-entry local table (0x80 | 7).
            if (firstFrame) {
                out.write(0);
            } else {
                out.write(0x80 | 7);
                writePalette(palette);
            }

            // Minimum code size 8 matches the 256-colour index range.
            new LzwEncoder(w, h, indexed, 8).encode(out);
            firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) {
            return false;
        }
        // Cleared before writing, so a second finish returns false instead of writing to a closed
        // stream.
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writePalette(byte[] bgrPalette) throws IOException {
        //ColorQuantizer给出的是BGR，GIF色表是RGB
        for (int i = 0; i < bgrPalette.length; i += 3) {
            out.write(bgrPalette[i + 2]);
            out.write(bgrPalette[i + 1]);
            out.write(bgrPalette[i]);
        }
    }
}
