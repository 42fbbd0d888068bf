/*
 * RC4: createState runs the key schedule into an Rc4State, and applyKeystream XORs the data in
 * place with the generated stream. Because XOR undoes itself, the same call both encrypts and
 * decrypts. rc4WithDefaultKey builds a fresh state on each call, so its keystream always restarts.
 */
package com.braronix.sdk.inter;

/**
 * rc4加密算法
 *
 */
public class Rc4Cipher {

    public static Rc4State createState(String key) {
        if (key != null) {
            Rc4State state = new Rc4State();

            int index;
            for (index = 0; index < 256; ++index) {
                state.sbox[index] = index;
            }

            state.outerIndex = 0;
            state.innerIndex = 0;
            index = 0;
            int j = 0;

            try {
                for (int i = 0; i < 256; ++i) {
                    // index cycles through the key; an empty key makes charAt throw, and the catch
                    // then returns null.
                    j = (key.charAt(index) + state.sbox[i] + j) % 256;
                    int temp = state.sbox[i];
                    state.sbox[i] = state.sbox[j];
                    state.sbox[j] = temp;
                    ++index;
                    index %= key.length();
                }

                return state;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 使用固定key进行加密
     *
     * @param src 需要加密的数据
     */
    public static byte[] rc4WithDefaultKey(byte[] src) {
        if (src != null) {
            String key = "YOUR_RC4_KEY";
            Rc4State state = createState(key);
            // src is changed in place and also returned; null comes back only for null input or a
            // failed state.
            return state != null ? applyKeystream(src, state) : null;
        } else {
            return null;
        }
    }

    public static byte[] applyKeystream(byte[] data, Rc4State state) {
        if (data != null && state != null) {
            int i = state.outerIndex;
            int j = state.innerIndex;

            for (int k = 0; k < data.length; ++k) {
                // i and j stay within 0..255, so every sbox index is in range.
                i = ++i % 256;
                j += state.sbox[i];
                j %= 256;
                int swap = state.sbox[i];
                state.sbox[i] = state.sbox[j];
                state.sbox[j] = swap;
                int index = (state.sbox[i] + state.sbox[j]) % 256;
                data[k] = (byte) (data[k] ^ state.sbox[index]);
            }

            // Saving i and j lets a later call on the same state continue the stream instead of
            // restarting it.
            state.outerIndex = i;
            state.innerIndex = j;
            return data;
        } else {
            return null;
        }
    }

    public static class Rc4State {
        public int outerIndex;
        public int innerIndex;
        public int[] sbox;

        public Rc4State() {
            this.sbox = new int[256];
        }
    }
}
