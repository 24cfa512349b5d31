package LansaVia;

/**
 * The PGP side of a TransactionLogger. The sign key (our secret key) signs the payload; the verify
 * key (the partner's public key, which also checks the partner's signatures) encrypts it. When the
 * logger's context is a PassphraseCallback, it gives the sign key's passphrase.
 */
public class PgpHandler {
    private final TransactionLogger logger;
    private final Object context;
    private PgpKeyBundle signKey = null;
    private PgpKeyBundle verifyKey = null;
    private int logLevel = 1;
    private boolean verifyHeaders = false;
    private boolean validatePgpParams = false;

    public PgpHandler(TransactionLogger logger, Object context) {
        this.logger = logger;
        this.context = context;
    }

    /** A secret key ring, armored or binary; null or empty removes the key. */
    public void setSignKey(byte[] key) {
        // Null or empty leaves no sign key, so a later protect with RequireSignature set fails
        // with 115.
        signKey = key == null || key.length == 0 ? null : new PgpKeyBundle(null, key, "*");
        // Only the sign key gets the callback; the verify key is public and needs no passphrase.
        if (signKey != null && context instanceof PassphraseCallback) {
            signKey.setSigner((PassphraseCallback) context);
        }
    }

    /** A public key ring, armored or binary; null or empty removes the key. */
    public void setVerifyKey(byte[] key) {
        verifyKey = key == null || key.length == 0 ? null : new PgpKeyBundle(key, null, "*");
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isVerifyHeaders() {
        return verifyHeaders;
    }

    public void setVerifyHeaders(boolean verifyHeaders) {
        this.verifyHeaders = verifyHeaders;
    }

    public boolean isValidatePgpParams() {
        return validatePgpParams;
    }

    public void setValidatePgpParams(boolean validatePgpParams) {
        this.validatePgpParams = validatePgpParams;
    }

    /**
     * Signs the payload (RequireSignature), then encrypts it (RequireEncryption), as one binary
     * OpenPGP message; with neither it comes back as it is. A required key that is missing is an
     * error.
     */
    public byte[] protect(byte[] payload) throws Config {
        // With neither option set the same array comes back, not a copy.
        byte[] data = payload;
        if (logger.isRequireSignature()) {
            if (signKey == null) {
                throw new Config(115, "RequireSignature is set but no sign key was given.");
            }
            PgpOutput out = new PgpOutput(false);
            signKey.signMessage(new Signature(), (byte) 0, out, new HashContext(data), 0, false);
            data = out.toByteArray();
        }
        // Encryption runs after signing, so the signature travels inside the encrypted message.
        if (logger.isRequireEncryption()) {
            if (verifyKey == null) {
                throw new Config(115, "RequireEncryption is set but no verify key was given.");
            }
            PgpPacket packet = new PgpPacket(data);
            // 4 marks data as the signed message from above, already OpenPGP packets, so it is not
            // wrapped in another literal packet.
            verifyKey.encryptData(packet, 0, logger.isRequireSignature() ? 4 : 0);
            data = packet.getOutput();
        }
        return data;
    }
}
