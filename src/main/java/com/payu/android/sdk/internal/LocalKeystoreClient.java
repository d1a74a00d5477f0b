/*
 * Talks to the keystore daemon over the reserved local socket "keystore" using a one-byte command
 * protocol, and serves as the base type the Binder-based clients override. transact sends a
 * command byte and length-prefixed arguments, half-closes the socket, then reads a status byte
 * followed by length-prefixed reply values. contains, insert, delete and getState read their
 * outcome from the resultCode field that transact leaves behind, so calls on one instance must not
 * overlap.
 */
package com.payu.android.sdk.internal;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class LocalKeystoreClient {
    private static final LocalSocketAddress KEYSTORE_ADDRESS = new LocalSocketAddress("keystore", LocalSocketAddress.Namespace.RESERVED);
    private int resultCode = 1;

    LocalKeystoreClient() {
    }

    public static LocalKeystoreClient create() {
        return new LocalKeystoreClient();
    }

    private ArrayList<byte[]> transact(int code, byte[]... args) {
        // Preset to 5 so every early exit leaves a non-success code, whether it comes from a bad
        // argument, an I/O failure or a truncated reply.
        this.resultCode = 5;

        for (byte[] arg : args) {
            // Lengths travel in two bytes, so a null argument or one over 65535 bytes ends the
            // call before connecting.
            if (arg == null || arg.length > '\uffff') {
                return null;
            }
        }

        LocalSocket localSocket = new LocalSocket();

        try {
            localSocket.connect(KEYSTORE_ADDRESS);
            OutputStream localSocketOutputStream = localSocket.getOutputStream();
            localSocketOutputStream.write(code);

            // each argument is sent as a two-byte big-endian length followed by its bytes
            for (byte[] arg : args) {
                // write(int) sends only the low eight bits, so a 300-byte argument goes out as 1,
                // 44, then its bytes.
                localSocketOutputStream.write(arg.length >> 8);
                localSocketOutputStream.write(arg.length);
                localSocketOutputStream.write(arg);
            }

            localSocketOutputStream.flush();
            // Half-closing marks the end of the request for the daemon while the input side stays
            // open for the reply.
            localSocket.shutdownOutput();
            InputStream localSocketInputStream = localSocket.getInputStream();
            // Any status other than 1 is kept as resultCode, for example 2 from a state query on a
            // locked keystore. End of stream (-1) leaves 5.
            int result = localSocketInputStream.read();
            if (result != 1) {
                if (result != -1) {
                    this.resultCode = result;
                }

                return null;
            } else {
                ArrayList response = new ArrayList();

                int lengthHigh, lengthLow, length, done, readCount;
                byte[] value;
                // Reads values until the stream ends. A reply cut off inside a length or a value
                // returns null with resultCode still 5.
                while ((lengthHigh = localSocketInputStream.read()) != -1) {
                    if ((lengthLow = localSocketInputStream.read()) == -1) {
                        return null;
                    }

                    length = lengthHigh << 8 | lengthLow;
                    value = new byte[length];

                    // read may return fewer bytes than requested, so this loops until the value is
                    // full.
                    for (done = 0; done < length; done += readCount) {
                        readCount = localSocketInputStream.read(value, done, length - done);
                        if (readCount == -1) {
                            return null;
                        }
                    }

                    response.add(value);
                }

                this.resultCode = 1;
                return response;
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                localSocket.close();
            } catch (IOException e) {
                ;
            }
        }
    }

    private static byte[] toUtf8Bytes(String string) {
        try {
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean contains(String key) {
        this.transact('e', new byte[][]{toUtf8Bytes(key)});
        return this.resultCode == 1;
    }

    public boolean insert(String key, byte[] value) {
        this.transact('i', new byte[][]{toUtf8Bytes(key), value});
        return this.resultCode == 1;
    }

    public KeystoreState getState() {
        this.transact('t', new byte[0][]);
        // The status byte itself is the state. A 5 left by a failed connection, or any other
        // unmapped code, throws an AssertionError.
        switch (this.resultCode) {
            case 1:
                return KeystoreState.UNLOCKED;
            case 2:
                return KeystoreState.LOCKED;
            case 3:
                return KeystoreState.UNINITIALIZED;
            default:
                throw new AssertionError(this.resultCode);
        }
    }

    public boolean delete(String key) {
        this.transact('d', new byte[][]{toUtf8Bytes(key)});
        return this.resultCode == 1;
    }

    public byte[] get(String key) {
        ArrayList result = this.transact('g', new byte[][]{toUtf8Bytes(key)});
        // Only the first reply value is returned; null means failure or an empty reply.
        return result != null && !result.isEmpty() ? (byte[]) result.get(0) : null;
    }

    public static enum KeystoreState {
        UNLOCKED,
        LOCKED,
        UNINITIALIZED
    }
}
