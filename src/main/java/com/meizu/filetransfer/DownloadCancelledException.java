package com.meizu.filetransfer;

/**
 * Thrown by GameUtils.download when cancel() stops the transfer. Unchecked, so download()
 * declares no throws clause.
 */
public final class DownloadCancelledException extends RuntimeException {
}
