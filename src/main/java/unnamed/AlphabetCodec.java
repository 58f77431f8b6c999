/*
 * Implements a charset that writes characters the subclass accepts as single bytes. Runs of other
 * characters are packed as 16-bit UTF-16 units into 6-bit groups over the given alphabet, starting
 * with the escape byte. Encoder and Decoder each keep a bit accumulator and a run flag across
 * buffer calls, so the leftover bits of one call carry into the next. The strict flag decides
 * whether flush always writes the closing '-' and whether a byte outside the alphabet inside a run
 * is an error.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * A UTF-7 style charset: characters the subclass can encode directly stand as themselves; runs
 * of other characters are written as their UTF-16 code units in base64 over the given alphabet,
 * between the escape byte and '-'. The escape byte itself is written as escape byte and '-'.
 * Strict codecs always close a run with '-'.
 */
abstract class AlphabetCodec extends Charset {
    private final Base64Alphabet alphabet;
    private final boolean strict;

    /**
     * The alphabet string becomes both an encode array and a decode table, which decodeLoop
     * indexes for bytes 0..127.
     */
    AlphabetCodec(String name, String[] aliases, String alphabet, boolean strict) {
        super(name, aliases);
        this.alphabet = new Base64Alphabet(alphabet);
        this.strict = strict;
    }

    abstract byte getEscapeByte();

    abstract boolean isDirectlyEncodable(char ch);

    @Override
    public boolean contains(Charset cs) {
        // The only charset this one contains is itself.
        return cs.equals(this);
    }

    @Override
    public CharsetEncoder newEncoder() {
        return new Encoder();
    }

    @Override
    public CharsetDecoder newDecoder() {
        return new Decoder();
    }

    private final class Encoder extends CharsetEncoder {
        private boolean inRun;
        private int bits;
        private int bitCount;

        Encoder() {
            // At most 8 bytes per char is the bound the CharsetEncoder contract needs; 5 is the
            // average estimate.
            super(AlphabetCodec.this, 5.0f, 8.0f);
        }

        @Override
        protected void implReset() {
            inRun = false;
            bits = 0;
            bitCount = 0;
        }

        @Override
        protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
            while (in.hasRemaining()) {
                // One char can need 4 bytes: the escape byte plus 3 groups (16 new bits and at
                // most 4 leftover give 20 bits). Leaving a run and then writing a direct byte
                // needs at most 3.
                if (out.remaining() < 4) {
                    return CoderResult.OVERFLOW;
                }
                char ch = in.get();
                if (isDirectlyEncodable(ch)) {
                    if (inRun) {
                        endRun(out);
                    }
                    out.put((byte) ch);
                } else if (!inRun && ch == getEscapeByte()) {
                    out.put(getEscapeByte());
                    out.put((byte) '-');
                } else {
                    if (!inRun) {
                        out.put(getEscapeByte());
                        inRun = true;
                    }
                    // Only the low bitCount+16 bits matter (at most 21), so bits shifted past the
                    // int's top are harmless.
                    bits = (bits << 16) | ch;
                    bitCount += 16;
                    // For example, the first char of a run has 16 bits and emits two groups,
                    // leaving 4 bits; the next char makes 20 bits, emits three groups and leaves
                    // 2.
                    while (bitCount >= 6) {
                        bitCount -= 6;
                        out.put((byte) alphabet.alphabet[(bits >> bitCount) & 0x3f]);
                    }
                }
            }
            return CoderResult.UNDERFLOW;
        }

        private void endRun(ByteBuffer out) {
            if (bitCount > 0) {
                // Leftover bits are padded with zeros on the right; 4 leftover bits shift left by
                // 2 into one final group.
                out.put((byte) alphabet.alphabet[(bits << (6 - bitCount)) & 0x3f]);
            }
            out.put((byte) '-');
            inRun = false;
            bits = 0;
            bitCount = 0;
        }

        @Override
        protected CoderResult implFlush(ByteBuffer out) {
            if (inRun) {
                // Flushing may need a padding group plus '-'.
                if (out.remaining() < 2) {
                    return CoderResult.OVERFLOW;
                }
                // A lenient codec whose run ends on a group boundary leaves the run without
                // writing '-'.
                if (strict || bitCount > 0) {
                    endRun(out);
                } else {
                    inRun = false;
                }
            }
            return CoderResult.UNDERFLOW;
        }
    }

    private final class Decoder extends CharsetDecoder {
        private boolean inRun;
        /**
         * True right after the escape byte, so that an immediate '-' decodes to the escape
         * character rather than an empty run.
         */
        private boolean justShifted;
        private int bits;
        private int bitCount;

        Decoder() {
            // Each byte yields at most one char.
            super(AlphabetCodec.this, 0.6f, 1.0f);
        }

        @Override
        protected void implReset() {
            inRun = false;
            justShifted = false;
            bits = 0;
            bitCount = 0;
        }

        @Override
        protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
            while (in.hasRemaining()) {
                if (!out.hasRemaining()) {
                    return CoderResult.OVERFLOW;
                }
                byte b = in.get();
                if (!inRun) {
                    if (b == getEscapeByte()) {
                        inRun = true;
                        justShifted = true;
                        bits = 0;
                        bitCount = 0;
                    } else {
                        out.put((char) (b & 0xff));
                    }
                    continue;
                }
                // '-' closes the run; leftover pad bits are not cleared here, but the next escape
                // byte resets them.
                if (b == '-') {
                    if (justShifted) {
                        out.put((char) getEscapeByte());
                    }
                    inRun = false;
                    continue;
                }
                int value = b >= 0 && b < 128 ? alphabet.decodeTable[b] : -1;
                if (value < 0) {
                    if (strict) {
                        // Strict decoding puts the bad byte back and reports it as malformed,
                        // length 1.
                        in.position(in.position() - 1);
                        return CoderResult.malformedForLength(1);
                    }
                    // Lenient decoding ends the run at the first byte outside the alphabet and
                    // emits that byte as a char.
                    inRun = false;
                    out.put((char) (b & 0xff));
                    continue;
                }
                justShifted = false;
                bits = (bits << 6) | value;
                bitCount += 6;
                // Every 16 accumulated bits yield one char. For example, three groups give 18
                // bits, so one char is emitted and 2 bits remain.
                if (bitCount >= 16) {
                    bitCount -= 16;
                    out.put((char) ((bits >> bitCount) & 0xffff));
                }
            }
            return CoderResult.UNDERFLOW;
        }
    }
}
