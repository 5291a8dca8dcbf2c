package com.meizu.filetransfer;

/**
 * Thrown by GameUtils.download when the server rejects the request; the message is the response
 * body.
 */
public final class DownloadResponseException extends RuntimeException {
    public DownloadResponseException(String message) {
        super(message);
    }
}
