/*
 * Hosts a web game in a WebView under a header, with a bottom sheet that slides up to offer
 * sharing to the in-app partner or to social platforms through ShareSDK. The sheet's vertical
 * translation is the shared state: onCreate parks it at bottomOffset, showPanel lifts it by the
 * header height (plus the footer when visible), and hidePanel, finger-ups on the page and most
 * grid choices drop it back. Each grid position indexes two parallel arrays, and onItemClick sends
 * it to a share method that shows the loading dialog and dismisses it on the UI thread when the
 * platform reports back. Sharing to the partner downloads the icon image, saves it and finishes
 * with result code 100.
 */
package com.elvalin.youandme.fragment.lover;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.BaseActivity;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.ByteCallback;
import com.elvalin.youandme.lib.network.ByteDownloader;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.ShareHelper;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.ThemeResIds;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameActivity extends BaseActivity
    implements AdapterView.OnItemClickListener {
  /**
   * Grid labels, in the same order as shareIconRes; the index of each entry is the position that
   * onItemClick switches on, so reordering either array changes which share action a tile starts.
   */
  private static final String[] shareLabels = {
      "情侣我和你", "微信", "微信朋友圈", "QQ", "新浪微博", "QQ空间"
  };
  /**
   * Icons paired by index with shareLabels; both arrays must keep the same length, because
   * initShareGrid reads shareIconRes[i] for every label index.
   */
  private static final int[] shareIconRes = new int[] {
      R.drawable.kefu_icon, R.drawable.iy_games_share_wechat,
      R.drawable.iy_games_share_wx_timeline, R.drawable.iy_game_share_qq,
      R.drawable.iy_game_share_sina, R.drawable.iy_game_share_qzone
  };

  private GridView shareGrid;

  /**
   * Default share body, loaded from R.string.share_game in onCreate; the Weibo share also falls
   * back to it when the comment box is empty.
   */
  private String shareText;
  /**
   * Taken from the "icon" intent extra; used as the image URL for the platform shares and as the
   * source that shareRemoteImage downloads and returns to the caller.
   */
  private String iconUrl;
  private WebView webView;
  private LoadingDialog loadingDialog;
  private TextView titleView;
  private ProgressBar progressBar;
  private EditText commentEdit;
  private Button sendButton;
  private LinearLayout sheetLayout;
  private RelativeLayout headerLayout;
  private LinearLayout footerLayout;

  /**
   * Translation the sheet has when collapsed: screen height minus 50dp, set once in onCreate. The
   * show and hide checks compare the current translation against it.
   */
  private float bottomOffset;

  public GameActivity() {
    new Handler() {
      @Override
      public void handleMessage(Message msg) {
        Intent intent = new Intent();
        intent.putExtra("game_share", "/game_share.png");
        setResult(100, intent);
        finish();
      }
    };
  }

  /**
   * Scales by display density, e.g. 50dp at density 3.0 gives 150px; the result stays a float so
   * translation math keeps fractions.
   */
  private float dpToPx(int dp) {
    return dp * getResources().getDisplayMetrics().density;
  }

  /**
   * Animates the sheet back down to bottomOffset only when it is raised at least one header height
   * above it. Example: screen 1920px at density 3 gives bottomOffset 1770; with a 960px header an
   * open sheet sits at 810, and 810 > 810 is false, so it animates; a collapsed sheet at 1770
   * exceeds 810 and returns early.
   */
  private void hidePanel() {
    float translationY = sheetLayout.getTranslationY();
    int headerHeight = headerLayout.getLayoutParams().height;
    // While the footer with the comment box is shown, it adds to the height the sheet was raised
    // by, so the threshold has to include it as well.
    if (footerLayout.getVisibility() == View.VISIBLE) {
      headerHeight += footerLayout.getLayoutParams().height;
    }
    if (translationY > bottomOffset - headerHeight) return;
    ObjectAnimator animator = ObjectAnimator.ofFloat(
        sheetLayout, "translationY", translationY, bottomOffset);
    animator.setInterpolator(new AccelerateInterpolator());
    animator.setDuration(300);
    animator.start();
  }

  /**
   * Builds one map per label, keyed by the names bound to the item layout's image and text views,
   * so SimpleAdapter fills each tile with its icon resource id and label.
   */
  private void initShareGrid() {
    shareGrid=(GridView)findViewById(R.id.gv_share);
    List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
    for (int i = 0; i < shareLabels.length; i ++) {
      Map<String, Object> map = new HashMap<String,Object>();
      map.put("iv_item_game_share", shareIconRes[i]);
      map.put("tv_item_game_share", shareLabels[i]);
      list.add(map);
    }
    SimpleAdapter simpleAdapter
        = new SimpleAdapter(this, list, R.layout.item_game_share,
        new String[]{"iv_item_game_share","tv_item_game_share"},
        new int[]{R.id.iv_item_game_share,R.id.tv_item_game_share});
    shareGrid.setAdapter(simpleAdapter);
    shareGrid.setOnItemClickListener(this);
  }

  /**
   * Unlike the other share methods this one calls share on the calling thread rather than a new
   * thread. Success dismisses the dialog without a toast, while error and cancel also show one.
   */
  private void shareToQq() {
    ShareHelper.initShareSdk();
    loadingDialog.show();
    Platform.ShareParams sp = new Platform.ShareParams();
    sp.setImageUrl(iconUrl);
    sp.setTitleUrl("http://static.app.example/activity/down_promo.html");
    sp.setTitle("情侣我和你");
    sp.setText(shareText);
    Platform qzone = ShareSDK.getPlatform (QQ.NAME);
    // Platform callbacks are switched to the UI thread with runOnUiThread before they touch the
    // dialog or show a toast.
    qzone.setPlatformActionListener(new PlatformActionListener() {
      @Override
      public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            loadingDialog.dismiss();
          }
        });
      }

      @Override
      public void onError(Platform arg0, int arg1, Throwable arg2) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            loadingDialog.dismiss();
            Toast.makeText(GameActivity.this, R.string.share_qq_failed, Toast.LENGTH_SHORT).show();
          }
        });
      }

      @Override
      public void onCancel(Platform arg0, int arg1) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            loadingDialog.dismiss();
            Toast.makeText(GameActivity.this, R.string.cancel_share, Toast.LENGTH_SHORT).show();
          }
        });
      }
    });
    qzone.share(sp);
  }

  /**
   * Shares a web page card whose link is the promo page, with iconUrl as its thumbnail; the
   * ShareParams are built and sent on a new background thread while the loading dialog is up.
   */
  private void shareToWechat() {
    ShareHelper.initShareSdk();
    loadingDialog.show();
    new Thread(new Runnable() {
      @Override
      public void run() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle("情侣我和你");
        sp.setImageUrl(iconUrl);
        sp.setText(shareText);
        sp.setUrl("http://static.app.example/activity/down_promo.html");
        Platform weibo = ShareSDK.getPlatform (Wechat.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
          @Override
          public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (loadingDialog != null) {
                  loadingDialog.dismiss();
                }
                Toast.makeText(GameActivity.this, R.string.share_wx_success, Toast.LENGTH_SHORT).show();
              }
            });
          }

          @Override
          public void onError(Platform arg0, int arg1, Throwable arg2) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (loadingDialog != null) {
                  loadingDialog.dismiss();
                }
                Toast.makeText(GameActivity.this, R.string.share_wx_failed, Toast.LENGTH_SHORT).show();
              }
            });
          }

          @Override
          public void onCancel(Platform arg0, int arg1) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (loadingDialog != null) {
                  loadingDialog.dismiss();
                }
                Toast.makeText(GameActivity.this, R.string.cancel_share, Toast.LENGTH_SHORT).show();
              }
            });
          }
        });
        weibo.share(sp);
      }
    }).start();
  }


  /**
   * On success the dialog is dismissed before decoding. Only when the bytes decode to a bitmap is
   * the image written to internal storage, and the activity finishes with result code 100 and
   * "game_share" set to iconUrl. If decoding fails, or the download fails, only the dialog closes
   * and the activity stays open.
   */
  private void shareRemoteImage() {
    loadingDialog.show();
    ByteDownloader downloader = new ByteDownloader();
    downloader.requestBytes(this.iconUrl, null, getResources(), false, new ByteCallback() {
      @Override
      public void onSucc(byte[] data) {
        loadingDialog.dismiss();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
          saveBitmap(bitmap);
          Intent intent = new Intent();
          intent.putExtra("game_share", iconUrl);
          setResult(100, intent);
          finish();
        }
      }

      @Override
      public void onFailed(Throwable cause, String errmsg, ApiClient client) {
        loadingDialog.dismiss();
      }
    });
  }

  /**
   * Raises the sheet only while it is at or below bottomOffset, by the header height plus the
   * footer height when the footer is visible. A sheet that is already raised is left where it is,
   * so repeated taps do not push it higher.
   */
  private void showPanel() {
    float translationY = sheetLayout.getTranslationY();
    if (translationY < bottomOffset) return;
    int headerHeight = headerLayout.getLayoutParams().height;
    if (footerLayout.getVisibility() == View.VISIBLE) {
      headerHeight = headerHeight + footerLayout.getLayoutParams().height;
    }
    ObjectAnimator animator = ObjectAnimator.ofFloat(
        sheetLayout, "translationY", translationY, translationY - headerHeight);
    animator.setInterpolator(new AccelerateInterpolator());
    animator.setDuration(300);
    animator.start();
  }

  /**
   * Writes the bitmap as game_share.png in the app's internal files directory, deleting any
   * earlier copy first. PNG is lossless, so the quality value 100 does not affect the output.
   * Errors are only printed, so the caller gets no signal that the write failed.
   */
  private void saveBitmap(Bitmap image) {
    File file = new File(getFilesDir().getAbsolutePath() + "/game_share.png");
    if (file.exists()) file.delete();
    FileOutputStream out = null;
    try {
      out = new FileOutputStream (file);
      // compress returns false when it could not encode; the stream is only flushed after a
      // successful encode, but the finally block closes it in every case.
      if (image.compress(Bitmap.CompressFormat.PNG, 100, out)) {
        out.flush();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * The window token of commentEdit identifies the activity window, so this hides the soft
   * keyboard whichever view in that window holds focus.
   */
  public void hideKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) getSystemService (INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
  }

  /**
   * Shares to QQ Zone on a background thread, with the promo page as both site and title link.
   * Each outcome dismisses the dialog and shows a matching toast on the UI thread.
   */
  public void shareToQzone() {
    ShareHelper.initShareSdk();
    loadingDialog.show();
    new Thread(new Runnable() {
      @Override
      public void run() {
        Platform qzone = ShareSDK.getPlatform (QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("情侣我和你");
        sp.setText(shareText);
        sp.setImageUrl(iconUrl);
        sp.setSiteUrl("http://static.app.example/activity/down_promo.html");
        sp.setTitleUrl("http://static.app.example/activity/down_promo.html");
        qzone.setPlatformActionListener(new PlatformActionListener() {
          @Override
          public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                loadingDialog.dismiss();
                ToastUtil.showToastRes(GameActivity.this, R.string.share_qzone_success);
              }
            });
          }

          @Override
          public void onError(Platform arg0, int arg1, Throwable arg2) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                loadingDialog.dismiss();
                ToastUtil.showToastRes(GameActivity.this, R.string.share_qzone_failed);
              }
            });
          }

          @Override
          public void onCancel(Platform arg0, int arg1) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                loadingDialog.dismiss();
                ToastUtil.showToastRes(GameActivity.this, R.string.cancel_share);
              }
            });
          }
        });
        qzone.share(sp);
      }
    }).start();
  }

  /**
   * Posts the user's comment, trimmed, or shareText when the comment is blank, together with an
   * image whose file name is built from the "title" intent extra. Runs off the UI thread like the
   * other platform shares.
   */
  public void shareToWeibo() {
    ShareHelper.initShareSdk();
    loadingDialog.show();
    new Thread(new Runnable() {
      @Override
      public void run() {
        Platform weibo = ShareSDK.getPlatform (SinaWeibo.NAME);
        String commentText = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(commentText))
          commentText = shareText;
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(commentText);
        sp.setImagePath("/sdcard/" + getIntent().getStringExtra("title") + ".png");
        weibo.setPlatformActionListener(new PlatformActionListener() {
          @Override
          public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                loadingDialog.dismiss();
                ToastUtil.showToastRes(GameActivity.this, R.string.share_weibo_success);
              }
            });
          }

          @Override
          public void onError(Platform arg0, int arg1, Throwable arg2) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                loadingDialog.dismiss();
                ToastUtil.showToastRes(GameActivity.this, R.string.share_weibo_failed);
              }
            });
          }

          @Override
          public void onCancel(Platform arg0, int arg1) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                loadingDialog.dismiss();
                ToastUtil.showToastRes(GameActivity.this, R.string.cancel_share);
              }
            });
          }
        });
        weibo.share(sp);
      }
    }).start();
  }

  /**
   * Moments cards here carry shareText as their title and no separate body text, and they link to
   * the promo page with iconUrl as their thumbnail.
   */
  public void shareToMoments() {
    ShareHelper.initShareSdk();
    loadingDialog.show();
    new Thread(new Runnable() {
      @Override
      public void run() {
        Platform weibo = ShareSDK.getPlatform (WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(shareText);
        sp.setImageUrl(iconUrl);
        sp.setUrl("http://static.app.example/activity/down_promo.html");
        weibo.setPlatformActionListener(new PlatformActionListener() {
          @Override
          public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                loadingDialog.dismiss();
                ToastUtil.showToastRes(GameActivity.this, R.string.share_wxline_success);
              }
            });
          }

          @Override
          public void onError(Platform arg0, int arg1, Throwable arg2) {
            // Only this error path prints the platform's throwable before the failure toast.
            arg2.printStackTrace();
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                loadingDialog.dismiss();
                ToastUtil.showToastRes(GameActivity.this, R.string.share_wxline_failed);
              }
            });
          }

          @Override
          public void onCancel(Platform arg0, int arg1) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                loadingDialog.dismiss();
                ToastUtil.showToastRes(GameActivity.this, R.string.cancel_share);
              }
            });
          }
        });
        weibo.share(sp);
      }
    }).start();
  }

  @JavascriptInterface
  @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game);
    shareText = getString(R.string.share_game);
    // The header's search icon and back button are hidden, but the surrounding back area still
    // finishes the activity when tapped.
    findViewById(R.id.iv_header_search).setVisibility(View.GONE);
    findViewById(R.id.btn_header_back).setVisibility(View.GONE);
    RelativeLayout rl_header_back = (RelativeLayout) findViewById(R.id.rl_header_back);

    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    rl_header_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        GameActivity.this.finish();
      }
    });

    titleView = (TextView) findViewById(R.id.tv_header_center);
    commentEdit = (EditText) findViewById(R.id.comment_edit);
    sendButton = (Button) findViewById(R.id.send_button);
    // The send button belongs to the footer comment box shown for the Weibo tile. It closes the
    // keyboard and the sheet before posting, so the sheet is not left open while the share runs.
    sendButton.setOnClickListener (new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideKeyboard();
        hidePanel();
        shareToWeibo();
      }
    });

    findViewById(R.id.iv_header_right).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showPanel();
      }
    });

    loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
    webView = (WebView) findViewById(R.id.webView);
    // On finger-up the sheet collapses. Returning false leaves the event unconsumed so the page
    // still scrolls and receives taps.
    webView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          hidePanel();
        }
        return false;
      }
    });
    webView.getSettings().setJavaScriptEnabled(true);
    // Installing a WebViewClient makes links open inside this WebView instead of handing them to
    // an external browser.
    webView.setWebViewClient(new WebViewClient() {
    });
    webView.getSettings().setDomStorageEnabled(true);
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // The bar is hidden once loading reaches half and is never shown again, so later page
        // loads show no progress.
        if (progress >= 50) {
          progressBar.setVisibility(View.GONE);
        }
      }
    });

    sheetLayout = (LinearLayout) findViewById(R.id.sheet);
    headerLayout = (RelativeLayout) findViewById(R.id.llr);
    footerLayout = (LinearLayout) findViewById(R.id.sheet_footer);
    int screenHeight = getResources().getDisplayMetrics().heightPixels;
    // Example: a 1920px-tall screen at density 3 gives 1920 - 150 = 1770. Applying it straight
    // away starts the sheet in the collapsed state that showPanel and hidePanel expect.
    bottomOffset = screenHeight - dpToPx(50);
    sheetLayout.setTranslationY(bottomOffset);
    Intent intent = getIntent();
    // The extras "title", "url" and "icon" supply the header text, the page to load and the share
    // image; iconUrl must be set here before any share method runs.
    if (intent != null) {
      String title = intent.getStringExtra("title");
      String url = intent.getStringExtra("url");
      iconUrl = intent.getStringExtra("icon");
      titleView.setText(title);
      webView.loadUrl(url);
    }

    initShareGrid();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    // i is the tile position, matching the index in shareLabels and shareIconRes.
    switch (i) {
      case 0: { // 情侣我和你
        UserConfig currentFriend = DefaultConfig.getInstance().getFriends().getCurrentFriend();
        // With no current friend nothing is shared, but the code after the switch still hides the
        // footer and the sheet.
        if (null == currentFriend) {
          break;
        }
        // A friend with an empty user id has no linked partner account, so an invite dialog is
        // offered in place of the image share.
        if (TextUtils.isEmpty(currentFriend.getUserId())) {
          DialogManager.getInstance().showDialogByResIds(this,
              R.string.invite,
              R.string.cancel,
              ThemeResIds.getDefaultResId(),
              ThemeResIds.getThemeResId(), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                  UserConfig toFriend = DefaultConfig.getInstance().getCurrentFriend();
                  // The current friend is read again when the user confirms, and the invite flow
                  // is skipped if a user id has appeared since the dialog opened.
                  if (!TextUtils.isEmpty(toFriend.getUserId())) {
                    return;
                  }

                  Intent intent = MyApplication.getIntent(first.id.invite);

                  String url = intent.getDataString();
                  Bundle bundle = intent.getExtras();

                  Intent forward = new Intent(GameActivity.this, ForwardActivity.class);

                  if (bundle != null) {
                    forward.putExtras(bundle);
                  }

                  // The invite intent's data string travels as the "iy_action" extra, along with
                  // any extras it carried, for ForwardActivity to act on; request code 1 marks the
                  // result.
                  forward.putExtra("iy_action", url);
                  startActivityForResult(forward, 1);
                  overridePendingTransition(R.anim.forward_enter,
                      R.anim.forward_exit);
                }
              });
          break;
        }

        shareRemoteImage();
        break;
      }

      case 1: { // 微信
        shareToWechat();
        break;
      }

      case 2: { // 微信朋友圈
        shareToMoments();
        break;
      }

      case 3: { // QQ
        shareToQq();
        break;
      }

      // The Weibo tile shares nothing at once. The code after the switch reveals the comment box,
      // and the send button then posts.
      case 4: { // 新浪微博
        break;
      }

      case 5: { // QQ空间
        shareToQzone();
        break;
      }

      default: break;
    }

    // Showing the footer moves the sheet up 50dp so the comment box sits above the bottom edge.
    // Any other tile hides it again, resets the header to 320dp and moves the sheet down the same
    // 50dp, so the two steps cancel out before the sheet collapses.
    if (i == 4) {
      if (footerLayout.getVisibility() == View.GONE) {
        footerLayout.setVisibility(View.VISIBLE);
        sheetLayout.setTranslationY(sheetLayout.getTranslationY() - dpToPx(50));
      }
    } else {
      if (footerLayout.getVisibility() == View.VISIBLE) {
        footerLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams params =
            (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        params.height = (int) dpToPx(320);
        headerLayout.setLayoutParams(params);
        sheetLayout.setTranslationY(sheetLayout.getTranslationY() + dpToPx(50));
      }

      hideKeyboard();
      hidePanel();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Clears a loading dialog that is still showing whenever the activity becomes visible again,
    // for example on return from a share client or from ForwardActivity. The null check covers the
    // case where onCreate never got as far as creating the dialog.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }
}
