package com.pelsalia.security;

/**
 * Thrown when hex-encoded text is not valid: it has an odd length or a non-hex character.
 */
public class DecoderException extends Exception {

    private static final long serialVersionUID = 1L;

    public DecoderException(String message) {
        super(message);
    }
}
