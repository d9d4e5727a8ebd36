/*
 * The two overloads differ only in their source, a Uri or a file path, and both pass the
 * compressed files to decode. Luban's get() does the compression on the calling thread and throws
 * IOException on failure.
 */
package com.syrirex.GansuSI.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Compresses a picture with Luban (files under ignoreKb are kept as they are), then decodes it
 * with the given inSampleSize.
 */
public class LubanUtils {
    public static Bitmap compressImage(Context context, Uri uri, int inSampleSize, int ignoreKb) throws IOException {
        // ignoreBy takes a size in KB: sources smaller than ignoreKb are returned without
        // recompression.
        return decode(Luban.with(context).load(uri).ignoreBy(ignoreKb).get(), inSampleSize);
    }

    public static Bitmap compressImage(Context context, String path, int inSampleSize, int ignoreKb) throws IOException {
        return decode(Luban.with(context).load(path).ignoreBy(ignoreKb).get(), inSampleSize);
    }

    private static Bitmap decode(List<File> files, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 halves each side, so the bitmap keeps a quarter of the pixels. Values
        // below 1 are treated as 1.
        options.inSampleSize = inSampleSize;
        // Only the first result is decoded, since one source yields one file. decodeFile returns
        // null if the file can't be decoded.
        return BitmapFactory.decodeFile(files.get(0).getAbsolutePath(), options);
    }
}
