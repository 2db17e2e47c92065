// Stand-in for OkGo's model.Progress (com.lzy.net:okgo, not served).
package com.lzy.okgo.model;

/** How far a download has come. totalSize is -1 when the server gives no length. */
public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
