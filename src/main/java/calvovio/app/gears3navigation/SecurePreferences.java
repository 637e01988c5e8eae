package calvovio.app.gears3navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import strings.StringDecoder;

/**
 * SharedPreferences wrapper that stores values encrypted as Base64 text and can encrypt key names
 * too. Checked crypto and encoding errors surface as the unchecked SecurePreferencesException.
 */
public class SecurePreferences {
    private final Cipher decryptCipher;
    private final Cipher encryptCipher;
    private final boolean encryptKeys;
    private final Cipher keyCipher;
    private final SharedPreferences preferences;
    private static final String VALUE_F = StringDecoder.decode(-229138467080337L);
    private static final String VALUE_G = StringDecoder.decode(-229228661393553L);
    private static final String VALUE_H = StringDecoder.decode(-229318855706769L);
    private static final String VALUE_I = StringDecoder.decode(-229353215445137L);

    /**
     * All three ciphers share one key derived from secretKey, so values written under one secret
     * read back only with that same secret.
     */
    public SecurePreferences(Context context, String preferenceName, String secretKey, boolean encryptKeys) {
        try {
            this.encryptCipher = Cipher.getInstance(StringDecoder.decode(-228507106887825L));
            this.decryptCipher = Cipher.getInstance(StringDecoder.decode(-228597301201041L));
            this.keyCipher = Cipher.getInstance(StringDecoder.decode(-228687495514257L));
            initCiphers(secretKey);
            this.preferences = context.getSharedPreferences(preferenceName, 0);
            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    public static class SecurePreferencesException extends RuntimeException {
        public SecurePreferencesException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Cipher objects keep state between calls, so one instance must not be used from two threads
     * at once.
     */
    private static byte[] runCipher(Cipher cipher, byte[] input) {
        try {
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new SecurePreferencesException(e);
        }
    }

    private void putEncrypted(String key, String value) {
        // commit() writes synchronously. Its boolean result is dropped.
        this.preferences.edit().putString(key, encryptValue(value, this.encryptCipher)).commit();
    }

    private String encryptKey(String key) {
        // getString and putString find entries only because the same key yields the same stored
        // name on every call.
        return this.encryptKeys ? encryptValue(key, this.keyCipher) : key;
    }

    protected byte[] hashKey(String secret) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(-229022502963345L));
        instance.reset();
        return instance.digest(secret.getBytes(StringDecoder.decode(-229056862701713L)));
    }

    protected String decryptValue(String value) {
        // Flag 2 is Base64.NO_WRAP, matching encryptValue. Malformed text or data from another key
        // throws here.
        byte[] decrypted = runCipher(this.decryptCipher, Base64.decode(value, 2));
        try {
            return new String(decrypted, StringDecoder.decode(-229112697276561L));
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    protected String encryptValue(String value, Cipher cipher) {
        byte[] encrypted;
        try {
            encrypted = runCipher(cipher, value.getBytes(StringDecoder.decode(-229086927472785L)));
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
        return Base64.encodeToString(encrypted, 2);
    }

    protected IvParameterSpec createIv() {
        // The decoded string must give at least getBlockSize() bytes, or arraycopy throws.
        // getBytes() uses the platform default charset.
        byte[] iv = new byte[this.encryptCipher.getBlockSize()];
        System.arraycopy(StringDecoder.decode(-228777689827473L).getBytes(), 0, iv, 0, this.encryptCipher.getBlockSize());
        return new IvParameterSpec(iv);
    }

    protected SecretKeySpec createKeySpec(String secret) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // The digest output is the raw key, so key length equals digest length.
        return new SecretKeySpec(hashKey(secret), StringDecoder.decode(-228932308650129L));
    }

    public String getString(String key) {
        if (this.preferences.contains(encryptKey(key))) {
            // An absent key returns null. A present entry is decrypted.
            return decryptValue(this.preferences.getString(encryptKey(key), StringDecoder.decode(-229082632505489L)));
        }
        return null;
    }

    protected void initCiphers(String secret) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
        IvParameterSpec iv = createIv();
        SecretKeySpec keySpec = createKeySpec(secret);
        // Mode 1 is ENCRYPT_MODE and 2 is DECRYPT_MODE. The value ciphers take the IV, while the
        // key cipher is given none.
        this.encryptCipher.init(1, keySpec, iv);
        this.decryptCipher.init(2, keySpec, iv);
        this.keyCipher.init(1, keySpec);
    }

    public void putString(String key, String value) {
        if (value == null) {
            // A null value deletes the entry, so getString then returns null.
            this.preferences.edit().remove(encryptKey(key)).commit();
        } else {
            putEncrypted(encryptKey(key), value);
        }
    }
}
