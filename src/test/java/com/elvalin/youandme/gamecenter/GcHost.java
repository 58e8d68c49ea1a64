package com.elvalin.youandme.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalin.youandme.AppHost;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.rebuild.GameCenterActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import gamecenter.GameCenterServer;

import static org.robolectric.Shadows.shadowOf;

/** The game centre's host in the tests: its server, the setting that points the library at it, waits and screen input. */
final class GcHost {
    private GcHost() {
    }

    static GameCenterServer start() {
        GameCenterServer server = GameCenterServer.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("mrq_sdk_settings", 0).edit()
                .putString("server_url", base(server)).commit();
        return server;
    }

    static String base(GameCenterServer server) {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper and lets the network threads answer until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) {
        AppHost.until("the condition", condition);
    }

    /** Opens the centre as the README's example does, with the host's user when openId is given. */
    static GameCenterActivity open(String openId, String nickname) {
        Intent intent = new Intent(ctx(), GameCenterActivity.class);
        if (openId != null) {
            intent.putExtra("extra_openid", openId);
            intent.putExtra("extra_nickname", nickname);
        }
        return AppHost.launch(GameCenterActivity.class, intent);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the activity asks for another one, then starts it as the system would. */
    static Activity next(Activity from) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.follow(from);
    }

    /** The message of the alert the library shows last (its DialogUtils). */
    static String alert() {
        android.app.Dialog d = AppHost.dialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** A callback that keeps what a library call answered. */
    static final class Answer implements ApiCallback {
        volatile boolean done;
        Object body;
        ErrorObject error;

        public void onStart() {
        }

        public void onSuccess(Object b) {
            body = b;
            done = true;
        }

        public void onError(ErrorObject e) {
            error = e;
            done = true;
        }

        Answer await() {
            until(() -> done);
            return this;
        }
    }
}
