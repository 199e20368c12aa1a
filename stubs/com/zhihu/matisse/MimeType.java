// Stands in for com.zhihu.matisse.MimeType (Matisse picker, not served): the mime type the system
// picker is asked for.
package com.zhihu.matisse;

public final class MimeType {

    final String type;

    private MimeType(String type) {
        this.type = type;
    }

    public static MimeType ofImage() {
        return new MimeType("image/*");
    }

    public static MimeType ofVideo() {
        return new MimeType("video/*");
    }
}
