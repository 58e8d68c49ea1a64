package com.lannolia.sdk.ui;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.net.PrizeApi;

import org.json.JSONObject;

/**
 * Plays an H5 game (extra "game", a Game) full screen in the game's orientation. The page reports
 * a finished play through GameObj.submitScore(score); the server's verdict is shown as a toast.
 */
public class GameRunActivity extends WebPageActivity {
    private Game game;

    @Override
    protected void initData() {
        game = getIntent().getParcelableExtra("game");
        if (game == null) {
            finish();
        }
    }

    @Override
    protected String getUrl() {
        return game == null ? null : game.getUrl();
    }

    @Override
    protected String getTitleText() {
        return game == null ? "" : game.getName();
    }

    @Override
    protected int getOrientation() {
        return game == null ? 0 : game.getOrientation();
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        webView.addJavascriptInterface(new GameBridge(), "GameObj");
    }

    final class GameBridge {
        @JavascriptInterface
        public void submitScore(final float score) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PrizeApi.submitScore(GameRunActivity.this, game.getGid(), score, new ApiCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(Object body) {
                            String message = ((JSONObject) body).optString("message");
                            Toast.makeText(GameRunActivity.this, message, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(ErrorObject error) {
                            Toast.makeText(GameRunActivity.this, "成绩提交失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }
}
