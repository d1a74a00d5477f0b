/*
 * Returns one persistent AES key under the alias "payu_sdk_key_1.0", creating it on first use.
 * Below Android M, the raw bytes come from AesCipher.generateKey, are stored in the
 * LocalKeystoreClient backend and are wrapped in a SecretKeySpec on every call. From M on, the key
 * is generated inside and read from the AndroidKeyStore provider, restricted to CBC with PKCS7
 * padding, the transformation AesCipher uses. The backend is read only on the pre-M path, so the
 * no-argument constructor suits M and later.
 */
package com.payu.android.sdk.internal;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class KeystoreKeyProvider {

    /**
     * Must be set before getSecretKey runs below Android M, where it is dereferenced.
     */
    public LocalKeystoreClient backend;

    public KeystoreKeyProvider() {
    }

    public KeystoreKeyProvider(LocalKeystoreClient backend) {
        this.backend = backend;
    }

    public final SecretKey getSecretKey() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            byte[] key;
            // On the first call, a key of the default 256-bit keySize is stored as 32 bytes under
            // the alias. Later calls read those bytes back instead of generating a new key.
            if (!backend.contains("payu_sdk_key_1.0")) {
                final SecretKey secretKey = AesCipher.generateKey();
                key = secretKey.getEncoded();
                backend.insert("payu_sdk_key_1.0", key);
            } else {
                // If the backend returns null, the SecretKeySpec constructor throws an
                // IllegalArgumentException.
                key = backend.get("payu_sdk_key_1.0");
            }
            return new SecretKeySpec(key, "AES");
        } else {
            return getOrCreateKey();
        }
    }

    @TargetApi(23)
    private static SecretKey getOrCreateKey() {
        try {
            KeyStore keystore;
            keystore = KeyStore.getInstance("AndroidKeyStore");
            // An AndroidKeyStore instance must be loaded, here with no parameter, before any
            // lookup; otherwise containsAlias throws a KeyStoreException.
            keystore.load(null);


            if (keystore.containsAlias("payu_sdk_key_1.0")) {
                KeyStore.SecretKeyEntry entry;
                // An entry of another type under this alias would make the cast throw a
                // ClassCastException.
                entry = (KeyStore.SecretKeyEntry) keystore.getEntry("payu_sdk_key_1.0", null);
                return entry.getSecretKey();

            } else {
                return createAesKey();
            }
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (CertificateException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (IOException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (UnrecoverableEntryException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        }
    }

    @TargetApi(23)
    private static SecretKey createAesKey() {
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            final KeyGenerator keyGenerator;
            // Generating with the "AndroidKeyStore" provider stores the key under the spec's
            // alias. The generated object is therefore not kept, and the key is read back by
            // alias.
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");

            // These restrictions must match the cipher transformation: a key limited to CBC and
            // PKCS7 is rejected for other modes. By default the provider also requires randomized
            // encryption, so encrypting callers must let the cipher choose the IV.
            keyGenerator.init(new KeyGenParameterSpec.Builder("payu_sdk_key_1.0", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(false)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();

            return (SecretKey) keyStore.getKey("payu_sdk_key_1.0", null);

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (NoSuchProviderException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (CertificateException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (IOException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (UnrecoverableKeyException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        }

    }
}
