/*
 * Static helpers shared by the login screens. setKeyBoardTheme requests a title-less Holo window
 * and ignores any failure. setTheme picks the screen background from the theme_type preference,
 * using the image file given by backgroundFile. wrongSound plays a failure sound with a short
 * toast.
 */
package garvilix.applock.screens;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

import garvilix.applock.KeyConstants;
import garvilix.applock.R;
import garvilix.applock.prefs.MyPreferences;

@SuppressWarnings("deprecation")
public class Theme {
    public Theme() {
    }

    /**
     * Must run before setContentView; catching both Exception and Error turns a late call into a
     * silent no-op.
     */
    public static void setKeyBoardTheme(Activity act) {
        try {
            act.requestWindowFeature(Window.FEATURE_NO_TITLE);
            act.setTheme(android.R.style.Theme_Holo);
        } catch (Exception e) {
            ;
        } catch (Error e) {
            ;
        }

    }
    public static void setTheme(LinearLayout layout, MyPreferences prefs,
                                Activity activity) {
        // theme_type 0: default image, 1: system wallpaper, 2: the image Settings saved.
        int type = prefs.getInt(KeyConstants.KEY_THEME_TYPE, 1);
        // Wallpaper mode makes both layout and window transparent so the system wallpaper shows
        // through.
        if (type == 1) {
            layout.setBackgroundColor(Color.TRANSPARENT);
            activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            return;
        }
        // Other types clear the wallpaper flag in case an earlier call on this window set it.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        // When the file is missing or cannot be decoded, createFromPath gives null and the bundled
        // normalbg image is used.
        Drawable image = type == 2 ? Drawable.createFromPath(backgroundFile(activity).getPath()) : null;
        if (image != null)
            layout.setBackgroundDrawable(image);
        else
            layout.setBackgroundResource(R.mipmap.normalbg);
    }

    /** The background image picked in Settings, kept in the app's own files. */
    public static File backgroundFile(Context context) {
        return new File(context.getFilesDir(), "background");
    }

    public static void wrongSound(Activity activity, String wrngText) {
        MediaPlayer mMediaPlayer = MediaPlayer.create(activity, R.raw.sound_wrong);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The player releases itself after playback, so callers need not keep a reference.
        mMediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mMediaPlayer.start();
        Toast.makeText(activity, "" + wrngText, Toast.LENGTH_SHORT).show();
    }
}
