package com.elvalin.youandme.util;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.ixdetec.bqmmsdk.widget.GifMovieView;

/**
 * Loads a local big-emoji file (GIF or still) off the main thread and shows it in the chat row's
 * GifMovieView.
 */
public class GifLoadTask extends AsyncTask<String, Void, Drawable> {
    private final GifMovieView view;

    public GifLoadTask(GifMovieView view) {
        this.view = view;
    }

    @Override
    protected Drawable doInBackground(String... paths) {
        if (paths.length == 0 || paths[0] == null) {
            return null;
        }
        return Drawable.createFromPath(paths[0]);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        if (drawable != null) {
            view.setImageDrawable(drawable);
        }
    }
}
