/*
 * Immutable pair of a log tag and an Android log priority, used for curl logging.
 */
package com.meizu.filetransfer;

final class CurlLogConfig {
    final String name;
    final int level;

    CurlLogConfig(String name, int level) {
        this.name = name;
        this.level = level;
    }
}
