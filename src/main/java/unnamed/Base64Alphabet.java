/*
 * Holds a 64-character alphabet for encoding and the reverse table for decoding. The constructor
 * checks the alphabet and fills both.
 */
package unnamed;

import java.util.Arrays;

/**
 * 描述 Base64字母表
 */
final class Base64Alphabet {
    // Base64编码表
    final char[] alphabet;
    // Base64解码表
    final int[] decodeTable;

    /**
     * 根据alphabet初始化alphabet和decodeTable属性
     */
    Base64Alphabet(String alphabet) {
        this.alphabet = alphabet.toCharArray();

        if(alphabet.length() != 64){
            throw new IllegalArgumentException("alphabet has incorrect length (should be 64, not " + alphabet.length() + ")");
        }

        // The table is indexed by ASCII code, and -1 marks characters outside the alphabet. If a
        // character repeats, its last position wins.
        decodeTable = new int[128];
        Arrays.fill(decodeTable, -1);

        for(int i = 0;i < this.alphabet.length;i++){
            char c = this.alphabet[i];
            // A code of 128 or more would fall outside the table, so it is rejected.
            if(c >= 128){
                throw new IllegalArgumentException("invalid character in alphabet: " + c);
            }
            decodeTable[c] = i;
        }
    }
}
