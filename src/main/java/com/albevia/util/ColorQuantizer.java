/*
 * Builds a 256-entry colour palette from 3-byte pixel samples with a self-organising network.
 * quantize() trains the neurons with learn(), scales them back to 8 bits, sorts them by their
 * second channel and emits the palette. During training, findWinner() picks a neuron per sample
 * with a frequency bias so rarely chosen neurons still move. updateColor() pulls that neuron
 * toward the sample and alterNeighbours() pulls index-adjacent ones by a falling amount. The
 * neuron, bias, frequency and radiusPower arrays are shared state, so the calls must follow that
 * order.
 */
package com.albevia.util;

/**
 * Neural-network colour quantizer that reduces sampled pixel data to a 256-colour palette.
 */
class ColorQuantizer {
    protected byte[] pixels;
    protected int dataLength;
    /**
     * Each neuron is [b, g, r, index]; colour slots use a 16x scale while learning and 0..255
     * after normalizeColors, which also puts the neuron's pre-sort position in slot 3.
     */
    protected int[][] neurons;
    /**
     * findWinner subtracts bias >> 12 from a neuron's distance, so frequent winners, whose bias
     * goes negative, look farther away.
     */
    protected int[] bias = new int[256];
    /**
     * Starts at 256 per neuron; each sample takes freq >> 10 away, and a plain-distance win adds
     * 64.
     */
    protected int[] frequency = new int[256];
    protected int[] radiusPower = new int[32];
    /**
     * Maps an 8-bit green value to a start position in the green-sorted neuron array.
     */
    protected int[] netIndex = new int[256];
    protected int samplingFactor;
    protected int samplingStep;

    public ColorQuantizer(byte[] pixels, int dataLength, int samplingStep) {
        this.pixels = pixels;
        this.dataLength = dataLength;
        this.samplingStep = samplingStep;
        neurons = new int[256][];
        for (int i = 0; i < 256; i++) {
            neurons[i] = new int[4];
            int[] p = neurons[i];
            // (i << 12) / 256 equals i * 16, an evenly spaced grey ramp in the 16x scale, e.g. i =
            // 255 gives 4080.
            int val = (i << 12) / 256;
            p[2] = val;
            p[1] = val;
            p[0] = val;
            frequency[i] = (1 << 8);
            bias[i] = 0;
        }
    }

    public byte[] getPalette() {
        byte[] palette = new byte[256 * 3];
        int[] index = new int[256];
        // Inverts the sort permutation, so the palette follows each neuron's pre-sort position,
        // the same index findNearest returns.
        for (int i = 0; i < 256; i++) index[neurons[i][3]] = i;
        int k = 0;
        for (int i = 0; i < 256; i++) {
            int j = index[i];
            palette[k++] = (byte) (neurons[j][0]);
            palette[k++] = (byte) (neurons[j][1]);
            palette[k++] = (byte) (neurons[j][2]);
        }
        return palette;
    }

    /**
     * Selection-sorts the neurons by green, swapping all four slots, and records in netIndex the
     * midpoint of each green value's run; green values with no entry point at the start of the
     * next run.
     */
    public void buildIndex() {
        int i;
        int j;
        int smallpos;
        int smallval;
        int previouscol;
        int startpos;
        previouscol = 0;
        startpos = 0;
        for (i = 0; i < 256; i++) {
            int[] p = neurons[i];
            int[] q;
            smallpos = i;
            smallval = p[1]; // index on g
            // find smallest in i..255
            for (j = i + 1; j < 256; j++) {
                q = neurons[j];
                if (q[1] < smallval) {
                    smallpos = j;
                    smallval = q[1]; // index on g
                }
            }
            q = neurons[smallpos];
            // swap p (i) and q (smallpos) entries
            if (i != smallpos) {
                j = q[0];
                q[0] = p[0];
                p[0] = j;
                j = q[1];
                q[1] = p[1];
                p[1] = j;
                j = q[2];
                q[2] = p[2];
                p[2] = j;
                j = q[3];
                q[3] = p[3];
                p[3] = j;
            }
            // smallval entry is now in position i
            if (smallval != previouscol) {
                // E.g. greens of 10 at positions 4..7 and a new green at 8 set netIndex[10] = (4 +
                // 8) >> 1 = 6, and skipped greens get 8.
                netIndex[previouscol] = (startpos + i) >> 1;
                for (j = previouscol + 1; j < smallval; j++) netIndex[j] = i;
                previouscol = smallval;
                startpos = i;
            }
        }
        netIndex[previouscol] = (startpos + 255) >> 1;
        for (j = previouscol + 1; j < 256; j++) netIndex[j] = 255;
    }

    /**
     * Trains on about dataLength / (3 * samplingStep) samples and, in roughly 100 rounds, shrinks
     * the learning rate alpha (1024 is a full step) and the neighbour radius.
     */
    public void learn() {
        int i, j, b, g, r;
        int radius, rad, alpha, step, delta, samplepixels;
        byte[] p;
        int pix, lim;

        if (dataLength < 1509) samplingStep = 1;
        // E.g. samplingStep 10 gives 30 + 9 / 3 = 33, so alpha loses 1/33 each round.
        samplingFactor = 30 + (samplingStep - 1) / 3;
        p = pixels;
        pix = 0;
        lim = dataLength;

        samplepixels = dataLength / (3 * samplingStep);
        // Samples per decay round; fewer than 100 samples give 0, which the loop raises to 1.
        delta = samplepixels / 100;

        alpha = 1024;
        radius = 2048;

        rad = 32;
        // At offset 0 this is 1024 * 256 = 1 << 18, the divisor in alterNeighbours, so the nearest
        // neighbour moves alpha / 1024 of the gap, falling toward 0 at offset rad.
        for (i = 0; i < rad; i++) radiusPower[i] =
                alpha * (((rad * rad - i * i) * 256) / (rad * rad));

        // Each step is three times a prime; one whose prime does not divide dataLength makes the
        // wrapping walk spread over the buffer.
        if (dataLength < 1509) step = 3;
        else if (dataLength % 499 != 0) step = 1497;   // 499 is prime
        else if (dataLength % 491 != 0) step = 1473;   // 491 is prime
        else if (dataLength % 487 != 0) step = 1461;   // 487 is prime
        else step = 1509;  // 1509 = 503 * 3

        i = 0;
        while (i < samplepixels) {
            b = (p[pix + 0] & 0xff) << 4;
            g = (p[pix + 1] & 0xff) << 4;
            r = (p[pix + 2] & 0xff) << 4;
            j = findWinner(b, g, r);

            updateColor(alpha, j, b, g, r);
            if (rad != 0) alterNeighbours(rad, j, b, g, r);   // alter neighbours

            pix += step;
            if (pix >= lim) pix -= dataLength;

            i++;
            if (delta == 0) delta = 1;
            // E.g. radius 2048 loses 68 to 1980, so rad becomes 1980 >> 6 = 30; at 1 or less
            // neighbours stop moving.
            if (i % delta == 0) {
                alpha -= alpha / samplingFactor;
                radius -= radius / 30;
                rad = radius >> 6;
                if (rad <= 1) rad = 0;
                for (j = 0; j < rad; j++) radiusPower[j] = alpha * (((rad * rad - j * j) * 256) / (rad * rad));
            }
        }
    }

    /**
     * Walks both ways from netIndex[g] through the green-sorted array summing absolute
     * differences; a side stops once the green gap alone reaches the best distance, since no later
     * entry can be closer.
     */
    public int findNearest(int b, int g, int r) {
        int i, best, bestd, dist, a;
        int[] n;

        // Above the largest possible distance, 3 * 255 = 765, so the first neuron examined becomes
        // best.
        bestd = 1000;    // biggest possible dist is 256*3
        best = -1;
        i = netIndex[g];    // index on g
        int j = i - 1;    // start at netIndex[g] and work outwards

        while ((i < 256) || (j >= 0)) {
            if (i < 256) {
                n = neurons[i];
                dist = n[1] - g;    // inx key
                if (dist >= bestd) i = 256; // stop iter
                else {
                    i++;
                    if (dist < 0) dist = -dist;
                    a = n[0] - b;
                    if (a < 0) a = -a;
                    dist += a;
                    if (dist < bestd) {
                        a = n[2] - r;
                        if (a < 0) a = -a;
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = n[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                n = neurons[j];
                dist = g - n[1]; // inx key - reverse dif
                if (dist >= bestd) j = -1; // stop iter
                else {
                    j--;
                    if (dist < 0) dist = -dist;
                    a = n[0] - b;
                    if (a < 0) a = -a;
                    dist += a;
                    if (dist < bestd) {
                        a = n[2] - r;
                        if (a < 0) a = -a;
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = n[3];
                        }
                    }
                }
            }
        }
        return (best);
    }

    /**
     * normalizeColors must precede buildIndex, because netIndex has 256 slots indexed by 8-bit
     * green.
     */
    public byte[] quantize() {
        learn();
        normalizeColors();
        buildIndex();
        return getPalette();
    }

    public void normalizeColors() {
        for (int i = 0; i < 256; i++) {
            neurons[i][0] >>= 4;
            neurons[i][1] >>= 4;
            neurons[i][2] >>= 4;
            neurons[i][3] = i;
        }
    }

    /**
     * Neighbours are chosen by array position, not colour; offset d moves radiusPower[d] / 2^18 of
     * the gap, e.g. rad 32, alpha 1024, offset 16 moves 3/4.
     */
    protected void alterNeighbours(int radius, int i, int b, int g, int r) {
        int j, k, lo, hi;
        int radiusPowerIdx = 1;
        int bias = (1 << 18);

        lo = i - radius;
        if (lo < -1) lo = -1;
        hi = i + radius;
        if (hi > 256) hi = 256;

        j = i + 1;
        k = i - 1;

        while ((j < hi) || (k > lo)) {
            int a = radiusPower[radiusPowerIdx++];
            if (j < hi) {
                int[] p = neurons[j++];
                try {
                    p[0] -= a * (p[0] - b) / bias;
                    p[1] -= a * (p[1] - g) / bias;
                    p[2] -= a * (p[2] - r) / bias;
                } catch (Exception ignored) {
                }
            }
            if (k > lo) {
                int[] p = neurons[k--];
                try {
                    p[0] -= a * (p[0] - b) / bias;
                    p[1] -= a * (p[1] - g) / bias;
                    p[2] -= a * (p[2] - r) / bias;
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * E.g. alpha 512 moves 1000 toward 2000 to 1500; alpha 1024 copies the sample.
     */
    protected void updateColor(int alpha, int i, int b, int g, int r) {
        int[] n = neurons[i];
        n[0] -= (alpha * (n[0] - b)) / 1024;
        n[1] -= (alpha * (n[1] - g)) / 1024;
        n[2] -= (alpha * (n[2] - r)) / 1024;
    }

    /**
     * Returns the neuron with the smallest biased Manhattan distance, while the plain nearest one
     * gains frequency and loses bias.
     */
    protected int findWinner(int b, int g, int r) {
        int i, a, v, bestpos, bestbiaspos;
        int bestd = Integer.MAX_VALUE;
        int bestbiasd = bestd;
        int[] n;
        int dist, biasdist;
        bestpos = -1;
        bestbiaspos = bestpos;
        for (i = 0; i < 256; i++) {
            n = neurons[i];
            dist = n[0] - b;
            if (dist < 0) dist = -dist;
            a = n[1] - g;
            if (a < 0) a = -a;
            dist += a;
            a = n[2] - r;
            if (a < 0) a = -a;
            dist += a;
            if (dist < bestd) {
                bestd = dist;
                bestpos = i;
            }
            // After one win, bias -65536 adds 65536 >> 12 = 16 to that neuron's distance.
            biasdist = dist - ((bias[i]) >> 12);
            if (biasdist < bestbiasd) {
                bestbiasd = biasdist;
                bestbiaspos = i;
            }
            v = frequency[i] >> 10;
            frequency[i] -= v;
            bias[i] += (v << 10);
        }
        frequency[bestpos] += 64;
        bias[bestpos] -= 65536;
        return (bestbiaspos);
    }
}
