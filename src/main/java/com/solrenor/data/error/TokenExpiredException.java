package com.solrenor.data.error;

/**
 * The server refused the sign-in because the account's token has expired.
 */
public class TokenExpiredException extends Exception {
    public TokenExpiredException() {
        super("token_expired");
    }
}
