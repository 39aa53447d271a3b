package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BlockCipherTest {
    @Test
    public void decryptsThePublishedIdeaTestVector() {
        BlockCipher cipher = new BlockCipher();
        cipher.setKey("\u0000\u0001\u0000\u0002\u0000\u0003\u0000\u0004\u0000\u0005\u0000\u0006\u0000\u0007\u0000\u0008");
        String plain = cipher.decryptHex("11FBED2B01986DE5");
        assertEquals("\u0000\u0000\u0000\u0001\u0000\u0002\u0000\u0003", plain.substring(0, 8));
    }
}
