// Stand-in for the face SDK's sound helper: plays an asset once with MediaPlayer.
package com.syrirex.face.uitls;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class AudioUtils {
    public static void playMusic(AssetFileDescriptor afd) {
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }
}
