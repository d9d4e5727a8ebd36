package com.lzy.okgo.model;

// Stand-in for OkGo's Progress: bytes done, bytes in all (-1 unknown), bytes per second, share done (0..1).

public class Progress {
    public long currentSize;
    public long totalSize;
    public long speed;
    public float fraction;
}
