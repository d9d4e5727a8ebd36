// Stand-in for the Luban image compression library: writes a smaller JPEG copy of a picture to
// the cache dir (power-of-two downscale, lower quality); pictures under ignoreBy KB are copied as is.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holds one source, where a Uri wins over a path if both are set; get reads it fully into memory,
 * then writes one timestamped cache file, halving the sample until the longer side is at most 1280
 * pixels before JPEG encoding at quality 60.
 */
public class Luban {
    private final Context mContext;
    private Uri mUri;
    private String mPath;
    private int mIgnoreKb = 100;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(Uri uri) {
        mUri = uri;
        return this;
    }

    public Luban load(String path) {
        mPath = path;
        return this;
    }

    public Luban ignoreBy(int kb) {
        mIgnoreKb = kb;
        return this;
    }

    public List<File> get() throws IOException {
        byte[] data;
        try (InputStream in = mUri != null ? mContext.getContentResolver().openInputStream(mUri)
                : new FileInputStream(mPath)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            data = buf.toByteArray();
        }
        File out = new File(mContext.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            if (data.length <= mIgnoreKb * 1024L) {
                fos.write(data);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int sample = 1;
                while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bitmap == null) {
                    throw new IOException("not an image");
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            }
        }
        return Collections.singletonList(out);
    }
}
