// Stand-in for OkGo 3 (com.lzy.okgo, not served): download progress (fraction 0..1 of totalSize bytes).
package com.lzy.okgo.model;

/**
 * Only three fields, while OkGo's Progress also carries speed, status and more.
 */
public class Progress {
    public float fraction;
    public long currentSize;
    public long totalSize;
}
