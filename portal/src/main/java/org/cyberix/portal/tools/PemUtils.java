/*
 * Reads a public key from a PEM file: the first PEM block's decoded bytes are parsed as an X.509
 * SubjectPublicKeyInfo structure by a KeyFactory for the named algorithm. Key-construction
 * failures are logged and rethrown as CyberixException with SYSTEM_ERROR, while file problems
 * surface as IOException.
 */
package org.cyberix.portal.tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;
import org.cyberix.portal.exception.CyberixException;

public final class PemUtils {
    private static final Logger logger = LogManager.getLogger(PemUtils.class);

    private PemUtils() {
    }

    /**
     * The algorithm name must be one the installed security providers know, such as "RSA" or "EC",
     * and must match the key stored in the file.
     */
    public static PublicKey readPublicKeyFromFile(String filepath, String algorithm) throws IOException, CyberixException {
        byte[] bytes = parsePEMFile(new File(filepath));
        return getPublicKey(bytes, algorithm);
    }

    private static PublicKey getPublicKey(byte[] keyBytes, String algorithm) throws CyberixException {
        PublicKey publicKey;
        try {
            KeyFactory kf = KeyFactory.getInstance(algorithm);
            EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            publicKey = kf.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            logger.error("Could not reconstruct the public key, the given algorithm could not be found.");
            throw new CyberixException(CyberixException.SYSTEM_ERROR, e);
        } catch (InvalidKeySpecException e) {
            logger.error("Could not reconstruct the public key");
            throw new CyberixException(CyberixException.SYSTEM_ERROR, e);
        }

        return publicKey;
    }

    @SuppressWarnings("ConstantConditions")
    private static byte[] parsePEMFile(File pemFile) throws IOException {
        // Rejects paths that do not exist or that name a directory before any reader is opened.
        if (!pemFile.isFile() || !pemFile.exists()) {
            throw new FileNotFoundException(String.format("The file '%s' doesn't exist.", pemFile.getAbsolutePath()));
        }
        try (PemReader reader = new PemReader(Files.newBufferedReader(pemFile.toPath(), StandardCharsets.UTF_8))) {
            // Only the first PEM block in the file is read and any later blocks are ignored;
            // getContent returns the Base64-decoded body between the BEGIN and END lines.
            PemObject pemObject = reader.readPemObject();
            return pemObject.getContent();
        }
    }
}
