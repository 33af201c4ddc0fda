package com.albevia.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a code-size byte, then LZW codes packed least-significant-bit first into length-prefixed
 * packets of at most 254 bytes, then a zero byte.
 */
class LzwEncoder {

    private static final int EOF = -1;
    private byte[] pixels;
    private int initCodeSize;
    private int remaining;
    private int pixelIndex;

    private int width, height;

    int nBits; // number of bits/code
    int maxCode;        // maximum code, given nBits
    int hashBits = 12;
    int maxMaxCode = 1 << hashBits; // should NEVER generate this code
    /**
     * 5003 slots exceed the 4096 possible codes, so the probe loop always finds an empty slot.
     */
    int[] hashTable = new int[5003];
    int[] codeTable = new int[5003];
    int hashSize = 5003;
    int freeEnt = 0;        // first unused entry
    boolean clearFlag = false;

    // Bit masks indexed by the number of bits in use
    int[] masks =
            {0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F, 0x003F, 0x007F,
                    0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF, 0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF};

    /*
     * Number of characters so far in this 'packet'
     */
    int accumCount;

    /*
     * Define the storage for the packet accumulator
     */
    byte[] accumBuffer = new byte[256];

    LzwEncoder(int width, int height, byte[] pixels, int color_depth) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        // The depth is raised to at least 2; e.g. depth 8 gives clearCode 256, eofCode 257, first
        // free code 258, and 9-bit codes.
        this.initCodeSize = Math.max(2, color_depth);
    }

    /*
     * Add a character to the end of the current packet, and if it is 254 characters, flush the packet.
	 */
    void addByte(byte bVal, OutputStream fos) throws IOException {
        accumBuffer[accumCount++] = bVal;
        // Flushing at 254 keeps the write index within the 256-byte buffer.
        if (accumCount >= 254) {
            flushPacket(fos);
        }
    }

    // Clear out the hash table
    void clearBlock(OutputStream fos) throws IOException {
        clearHash(hashSize);
        freeEnt = clearCode + 2;
        // The clear code is written at the current width; writeCode then resets the width to
        // initBits because of this flag.
        clearFlag = true;
        writeCode(clearCode, fos);
    }

    // Reset hash table
    void clearHash(int hsize) {
        for (int i = 0; i < hsize; ++i) {
            hashTable[i] = -1;
        }
    }

    /*
     * Method to do the actual compression of the pixel data.
     */
    void compress(int nBits, OutputStream fos) throws IOException {
        int fCode;
        int i;
        int c;
        int ent;
        int disp;
        int hSize;
        int hShift;

		/*
         * Set up the initial number of bits
		 */
        initBits = nBits;

        // Set up the necessary values
        clearFlag = false;
        this.nBits = initBits;
        maxCode = bitMask(this.nBits);
        clearCode = 1 << (nBits - 1);

        eofCode = clearCode + 1;
        freeEnt = clearCode + 2;

        accumCount = 0;      // clear packet

        ent = nextPixel();

        hShift = 0;
        // Doubling 5003 to 80048 takes 4 steps, so hShift ends at 4 and i = (c << 4) ^ ent, which
        // is always below 4096 and inside the table.
        for (fCode = hashSize; fCode < 65536; fCode *= 2) ++hShift;
        hShift = 8 - hShift; // set hash code range bound
        hSize = hashSize;      // set hash code range bound

        clearHash(hSize); // clear hash table

        writeCode(clearCode, fos);

        outer_loop:
        while ((c = nextPixel()) != EOF) {
            // Since ent is below 4096, pixel c above 12 bits plus the prefix gives a unique key.
            fCode = (c << hashBits) + ent;
            i = (c << hShift) ^ ent;    // xor hashing

            if (hashTable[i] == fCode) {
                ent = codeTable[i];
                continue;
            } else if (hashTable[i] >= 0)   // non-empty slot
            {
                disp = hSize - i;   // secondary hash
                // When i is 0, a step of hSize would revisit the same slot, so the step becomes 1.
                if (i == 0) disp = 1;
                do {
                    if ((i -= disp) < 0) i += hSize;

                    if (hashTable[i] == fCode) {
                        ent = codeTable[i];
                        continue outer_loop;
                    }
                } while (hashTable[i] >= 0);
            }
            // On a miss, the prefix is emitted, c starts a new string, and the empty slot found by
            // probing gets the next code.
            writeCode(ent, fos);
            ent = c;
            if (freeEnt < maxMaxCode) {
                codeTable[i] = freeEnt++; // code -> hash table
                hashTable[i] = fCode;
            } else
                clearBlock(fos);
        }
        // Put out the final code.
        writeCode(ent, fos);
        writeCode(eofCode, fos);
    }

    void encode(OutputStream os) throws IOException {
        os.write(initCodeSize); // write "initial code size" byte

        // pixels must hold at least width * height bytes.
        remaining = width * height; // reset navigation variables
        pixelIndex = 0;

        compress(initCodeSize + 1, os); // compress and write the pixel data

        // The zero-length packet ends the data.
        os.write(0);    // write block terminator
    }

    /*
     * Flush the packet to the stream, and reset the accumulator
     */
    void flushPacket(OutputStream fos) throws IOException {
        if (accumCount > 0) {
            fos.write(accumCount);
            fos.write(accumBuffer, 0, accumCount);
            accumCount = 0;
        }
    }

    // Return the next pixel from the image
    private int nextPixel() {
        if (remaining == 0) return EOF;
        --remaining;
        byte pix = pixels[pixelIndex++];
        return pix & 0xff;
    }

int initBits;

    // Outputs one code of nBits bits to the stream
    void writeCode(int code, OutputStream os) throws IOException {
        // The mask keeps only the pending curBits bits still waiting to be written.
        curAccum &= masks[curBits];

        if (curBits > 0) curAccum |= (code << curBits);
        else curAccum = code;
        curBits += nBits;

        while (curBits >= 8) {
            addByte((byte) (curAccum & 0xff), os);
            curAccum >>= 8;
            curBits -= 8;
        }

        // If the next entry is going to be too big for the code size, then increase it, if possible.
        if (freeEnt > maxCode || clearFlag) {
            if (clearFlag) {
                maxCode = bitMask(nBits = initBits);
                clearFlag = false;
            } else {
                ++nBits;
                if (nBits == hashBits) maxCode = maxMaxCode;
                else maxCode = bitMask(nBits);
            }
        }
        // At EOF, the leftover bits are padded into a final byte and the partial packet is
        // flushed.
        if (code == eofCode) {
            // At EOF, write the rest of the buffer.
            while (curBits > 0) {
                addByte((byte) (curAccum & 0xff), os);
                curAccum >>= 8;
                curBits -= 8;
            }
            flushPacket(os);
        }
    }

    // Mask with the low n bits set
    final int bitMask(int n) {
        return (1 << n) - 1;
    }

    int curAccum = 0;
    int curBits = 0;
    int clearCode;
    int eofCode;
}
