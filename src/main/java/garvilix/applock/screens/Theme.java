package garvilix.applock.screens;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.LinearLayout;
import android.widget.Toast;

import garvilix.applock.R;
import garvilix.applock.prefs.MyPreferences;

@SuppressWarnings("deprecation")
public class Theme {
    public Theme() {
    }

    public static void setKeyBoardTheme(Activity act) {
        try {
            act.requestWindowFeature(1);
            act.setTheme(android.R.style.Theme_Holo);
        } catch (Exception e) {
            ;
        } catch (Error e) {
            ;
        }

    }
    public static void setTheme(LinearLayout layout, MyPreferences prefs,
                                Activity activity) {
        layout.setBackgroundResource(R.mipmap.normalbg);

    }

    public static void wrongSound(Activity activity, String wrngText) {
        MediaPlayer mMediaPlayer = new MediaPlayer();
        mMediaPlayer = MediaPlayer.create(activity, R.raw.sound_wrong);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.start();
        Toast.makeText(activity, "" + wrngText, Toast.LENGTH_SHORT).show();
    }
}
