/*
 * Shows a floating panel over a map for creating, editing or deleting one landmark region, with a
 * title field and visible, enter and leave checkboxes. showFromPoint places the panel above a
 * tapped screen point and fills it from an existing entity, or clears it for a new one and asks
 * the server whether landmarks may be used. The editor action calls saveChanged, which checks the
 * inputs, copies the panel state into entityCurrent and sends an insert or update. The delete
 * button asks for confirmation and then sends a delete; all three requests go to
 * "Marker/updateLandMarkerLoc" and differ only by action. Response handlers run on the UI thread,
 * hide the panel, clear the map selection in GDMapController and keep LandMarkerManager in step.
 * fragment must be assigned and initView must have run before any of this, because nearly every
 * method dereferences fragment and the child views.
 */
package com.elvalin.youandme.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.MapDelLandMarkerLocParams;
import com.elvalin.youandme.first.base.entity.in.MapIsAllowUseLandMarkerParams;
import com.elvalin.youandme.first.base.entity.in.MapUpdateLandMarkerLocParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.LandMarkerList;
import com.elvalin.youandme.first.base.entity.out.MapIsAllowUseLandMarkerInfo;
import com.elvalin.youandme.first.base.entity.out.MapUpdateLandMarkerInfo;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.Md5Util;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ThemeResIds;
import com.elvalin.youandme.lib.util.location.GDMapController;
import com.elvalin.youandme.lib.util.location.LandMarkerManager;
import com.elvalin.youandme.util.ConfirmDialog;

public class LandMarkerView extends FrameLayout implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Negative server reason codes checked in the response handlers. The update paths test the
     * same values as the literals -2, -3 and -4, and reason 1 counts as success there.
     */
    public static final int reason_failed_dont_support_landmark = -2;
    public static final int reason_failed_timeout_landmark = -3;
    public static final int reason_failed_landmark_limit = -4;


    /**
     * Lowered by one each time a delete request finishes, whether it succeeds or fails; nothing in
     * this class raises it.
     */
    public int deleteItem;
    /**
     * False while a delete request is in flight and set back to true when it completes. On success
     * it flips back right after the UI work is posted, so it can read true before that work has
     * run.
     */
    public boolean deleteOver = true;
    /**
     * Public and assigned from outside. It supplies the activity, mapHelper and navigationView,
     * and it is the owner passed to every ApiClient request, so it must be set before the panel is
     * shown or hidden.
     */
    public GDMapFragment fragment;
    /**
     * Kept from the constructor and used as the context for the delete confirmation dialog.
     */
    private Context context;
    private View subRootView;
    /**
     * Inflating with this view as root returns the root, so container is this view itself.
     * showFromPoint casts its layout params to RelativeLayout.LayoutParams, so the parent must be
     * a RelativeLayout.
     */
    private View container;
    /**
     * Title input. Its IME action triggers a save, and its window token is used to dismiss the
     * keyboard.
     */
    private TextView tvName;

    /**
     * The constructors only store the context. Child views are created by initView from
     * onFinishInflate, which runs only when this view is inflated from XML, so an instance built
     * in code has no children until initView is called.
     */
    public LandMarkerView(Context context) {
        super(context);
        this.context = context;
    }

    public LandMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        this.context = context;
    }

    public LandMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    /**
     * Landmark being edited. For an existing landmark it is the caller's own object, so saved
     * values are written into it in place. Response handlers also write the server-returned
     * identify and coordinates into it.
     */
    private LandMarkerList entityCurrent;
    private CheckBox cbVisible, cbLeave, cbEnter;
    /**
     * Visible flag as it was when the panel opened ("0" for a new landmark). saveChanged sends it
     * with updates as lastVisible.
     */
    private String lastVisible;
    private String saveMD5;
    /**
     * True when the panel was opened without an entity. It selects insert or update on save and
     * decides whether delete calls the server.
     */
    private boolean isAddLandmark;

    /**
     * Action values written into the request params. The server endpoint is the same for all
     * three, so this string alone tells it what to do.
     */
    private final String kkkIYUpdateLandMarkerLocMock_Action_UPDATE = "update";     // 更新
    private final String kkkIYUpdateLandMarkerLocMock_Action_INSERT = "insert";     // 新增

    private final String kkkIYUpdateLandMarkerLocMock_Action_DEL = "delete";        // 删除

    /**
     * Handles the "Marker/isAllowUseLandMarker" check that showFromPoint sends for a new landmark.
     * Only reasons -4 and -2 act; any other reason, success included, leaves the panel open for
     * editing, and a null info does nothing.
     */
    private RequestListener handleIsAllowUseLandMarker = new RequestListener() {
        @Override
        public void onSucc(final BaseInfo info) {
            super.onSucc(info);
            if (info == null) {
                return;
            }
            switch (info.reason) {
                case reason_failed_landmark_limit:
                case reason_failed_dont_support_landmark:

                    // The cast relies on showFromPoint requesting MapIsAllowUseLandMarkerInfo as
                    // the response class.
                    MapIsAllowUseLandMarkerInfo baseInfo = (MapIsAllowUseLandMarkerInfo) info;
                    // With no server error text, a resource-based dialog is shown whose confirm
                    // closes the panel and may lead to the invite screen. Otherwise the server's
                    // own message is shown, and confirming only closes the panel.
                    if (TextUtils.isEmpty(baseInfo.error)) {
                        dialog = DialogManager.getInstance().showDialogByResIds(
                                fragment.getActivity(),
                                R.string.cancel,
                                R.string.add_friend,
                                ThemeResIds.getDefaultResId(), ThemeResIds.getThemeResId(), new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(ConfirmDialog dialog) {
                                        // runOnUiThread runs the block at once when already on the
                                        // UI thread and posts it otherwise, so the view is always
                                        // touched from that thread.
                                        fragment.getActivity().runOnUiThread
                                                (new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         hide();
                                                         GDMapController.getInstance().resetSelection();
                                                     }
                                                 }
                                                );

                                        // The invite screen opens only when the friends list has a
                                        // current friend whose userId is empty and DefaultConfig's
                                        // current friend also has an empty userId. It starts with
                                        // the "finish" extra and request code 1024. A non-empty
                                        // userId ends the confirm with nothing more.
                                        UserConfig user = DefaultConfig.getInstance().getFriends().getCurrentFriend();
                                        if (user == null) {
                                            return;
                                        }
                                        if (!TextUtils.isEmpty(user.getUserId())) {
                                        } else if (TextUtils.isEmpty(DefaultConfig.getInstance().getCurrentFriend().getUserId())) {
                                            Intent intent = MyApplication.getIntent(first.id.invite);
                                            intent.putExtra("finish", true);
                                            fragment.startActivityForResult(intent, 1024);
                                        }
                                    }
                                }
                        );
                    } else {
                        dialog = DialogManager.getInstance().showMessageDialog(fragment.getActivity(),
                                baseInfo.error, new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(ConfirmDialog dialog) {
                                        fragment.getActivity().runOnUiThread
                                                (new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         hide();
                                                         GDMapController.getInstance().resetSelection();
                                                     }
                                                 }
                                                );
                                    }
                                }
                        );
                    }
                    // The dismiss and cancel listeners make every way out of the dialog close the
                    // panel and clear the map selection. After a confirm, the same hide runs a
                    // second time and leaves the same state.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            fragment.getActivity().runOnUiThread
                                    (new Runnable() {
                                         @Override
                                         public void run() {
                                             hide();
                                             GDMapController.getInstance().resetSelection();
                                         }
                                     }
                                    );
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            fragment.getActivity().runOnUiThread
                                    (new Runnable() {
                                         @Override
                                         public void run() {
                                             hide();
                                             GDMapController.getInstance().resetSelection();
                                         }
                                     }
                                    );
                        }
                    });
                    // Shows the dialog only when it is not already showing.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
            }
        }
    };
    /**
     * Holds the latest dialog from the allow check and is replaced on each check.
     */
    private ConfirmDialog dialog;

    /**
     * Update response handler. Reasons -2 and -4 show the server's error text and -3 shows a fixed
     * resource message, each after closing the panel. Reason 1 copies latW84/lngW84 back into
     * entityCurrent before closing.
     */
    private RequestListener updateHandle = new RequestListener() {
        @Override
        public void onFailed(Throwable e, String msg, ApiClient client) {
            super.onFailed(e, msg, client);
        }

        @Override
        public void onSucc(final BaseInfo info) {
            super.onSucc(info);

            fragment.getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            MapUpdateLandMarkerInfo baseInfo = null;
                            if (info == null) {
                            } else {
                                baseInfo = (MapUpdateLandMarkerInfo) info;
                            }
                            if (info.reason == -2) {
                                hide();
                                GDMapController.getInstance().resetSelection();
                                DialogManager.getInstance().showMessageTextDialog(fragment.getActivity(), baseInfo.error);
                                return;
                            }
                            if (info.reason == -3) {
                                hide();
                                GDMapController.getInstance().resetSelection();
                                DialogManager.getInstance().showMessageResDialog(fragment.getActivity(), R.string.location_canot_use_excel_bad);
                                return;
                            }

                            if (info.reason == -4) {
                                hide();
                                GDMapController.getInstance().resetSelection();
                                DialogManager.getInstance().showMessageTextDialog(fragment.getActivity(), baseInfo.error);
                                return;
                            }

                            // Any other non-success reason returns with the panel still open.
                            if (info.reason != 1) {
                                return;
                            }
                            MapUpdateLandMarkerInfo update = (MapUpdateLandMarkerInfo) info;
                            entityCurrent.latW84 = update.latW84;
                            entityCurrent.lngW84 = update.lngW84;
                            hide();
                            GDMapController.getInstance().resetSelection();
                        }
                    }
            );
        }
    };

    /**
     * Insert response handler. It closes the panel, copies identify, latW84 and lngW84 from the
     * response into entityCurrent, then redraws that landmark on the map.
     */
    private RequestListener handleInsert = new RequestListener() {
        @Override
        public void onFailed(Throwable e, String msg, ApiClient client) {
            super.onFailed(e, msg, client);
        }

        @Override
        public void onSucc(final BaseInfo info) {
            super.onSucc(info);

            fragment.getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            hide();
                            MapUpdateLandMarkerInfo update = (MapUpdateLandMarkerInfo) info;
                            entityCurrent.identify = update.identify;
                            entityCurrent.latW84 = update.latW84;
                            entityCurrent.lngW84 = update.lngW84;

                            GDMapController.getInstance().refreshLandMarker(entityCurrent);
                            StatisticsReporter.reportEvent("地理围栏添加");
                        }
                    }
            );
        }
    };

    /**
     * Delete response handler. It closes the panel, clears the selection and removes the map
     * marker that has entityCurrent's identify.
     */
    private RequestListener handleDelete = new RequestListener() {
        @Override
        public void onFailed(Throwable e, String msg, ApiClient client) {
            super.onFailed(e, msg, client);
        }

        @Override
        public void onSucc(final BaseInfo info) {
            super.onSucc(info);

            fragment.getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            hide();
                            GDMapController.getInstance().resetSelection();
                            GDMapController.getInstance().removeLandMarker(entityCurrent.identify);
                            StatisticsReporter.reportEvent("地理围栏删除");
                        }
                    }
            );
        }
    };


    /**
     * Map gestures and the fragment's landmark state are restored before branching, so the map is
     * usable whichever way the delete goes. A landmark that was never saved has nothing on the
     * server, so only its temporary marker is cleared; a saved one is deleted through the server.
     */
    public void clickDeleteLandMarker() {
        fragment.mapHelper.enableAllGestures();
        fragment.resetLandMarkerState();

        if (isAddLandmark) {
            hide();
            fragment.mapHelper.clearTempMarker();
            GDMapController.getInstance().resetSelection();
        } else {
            requestDeleteRegionIdentify(entityCurrent);
        }
    }

    /**
     * Needs fragment and tvName to be set, because hiding the keyboard goes through the activity
     * and tvName's window token.
     */
    public void hide() {
        setVisibility(GONE);
        hideKeyBoard();
    }

    public void hideKeyBoard() {
        // The window token from tvName identifies the window, so the keyboard closes whichever
        // field in it has focus.
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tvName.getWindowToken(), 0);
    }

    /**
     * Inflates the panel layout into this view and wires up the listeners. It must run before
     * showFromPoint, hide or any save.
     */
    public void initView() {
        container = FrameLayout.inflate(getContext(), R.layout.view_map_create_landmarker, this);
        subRootView = container.findViewById(R.id.landmarker_view);
        cbVisible = container.findViewById(R.id.cb_visible);
        cbLeave = container.findViewById(R.id.cb_leave);
        cbEnter = container.findViewById(R.id.cb_enter);

        // Checkbox clicks only hide the keyboard through onClick. Their checked state is read
        // later, at save time.
        cbVisible.setOnClickListener(this);
        cbLeave.setOnClickListener(this);
        cbEnter.setOnClickListener(this);

        tvName = container.findViewById(R.id.tv_landmarker_name);
        tvName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title sets the activity window to SOFT_INPUT_ADJUST_NOTHING, so the
                // keyboard covers the map instead of resizing or panning it.
                fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        });
        // Pressing the keyboard action on the title saves through onEditorAction.
        tvName.setOnEditorActionListener(this);

        btnDelete = container.findViewById(R.id.btn_landmarker_delete);
        btnDelete.setOnClickListener(this);
    }


    /**
     * Builds one string from the stored visible, enter, leave and title, and a second in the same
     * order from the checkboxes ("1"/"0") and the title text. It hashes both and compares the
     * hashes. Example: stored "1","0","1","Home" gives "101Home"; checking Enter makes "111Home",
     * so it returns true. For a new entity the stored fields are null, %s renders them as
     * "nullnullnullnull", and since the panel string starts with "0" or "1" the result is always
     * true.
     */
    public boolean isChangedOption() {
        String mdcLast = Md5Util.md5(String.format("%s%s%s%s", entityCurrent.visible,
                entityCurrent.enter, entityCurrent.leave, entityCurrent.title));

        String curr = String.format("%s%s%s%s",
                cbVisible.isChecked() ? "1" : "0",
                cbEnter.isChecked() ? "1" : "0",
                cbLeave.isChecked() ? "1" : "0", tvName.getText());
        String mdcCurrent = Md5Util.md5(curr);
        if (mdcLast.equalsIgnoreCase(mdcCurrent)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Only a confirm in the dialog deletes; cancelling leaves the landmark and the panel as
        // they are. Any other click, which here means the checkboxes, just hides the keyboard.
        if (v.getId() == R.id.btn_landmarker_delete) {
            DialogManager.getInstance().showDialogByResIds(context, R.string.current_location_delete, R.string.cancel, R.string.current_location_notify, R.string.current_location_is_under,
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            clickDeleteLandMarker();
                        }
                    }
            );
        } else {
            hideKeyBoard();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Saving happens only for EditorInfo.IME_NULL, the id passed when the Enter key triggers
        // the action; other action ids such as Done are ignored. Returning false lets the default
        // handling run as well.
        switch (actionId) {
            case EditorInfo.IME_NULL:
                saveChanged();
                break;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are inflated only after this view's own XML inflation finishes, which is the
        // point at which initView can attach its layout.
        initView();
    }

    /**
     * Only hides the panel; it changes nothing on the map or on the server.
     */
    public void removeLandMarker() {
        hide();
    }

    /**
     * Sends an insert with every field except identify. On reason 1, identify and the returned
     * coordinates are written into entityCurrent, not list; saveChanged passes entityCurrent
     * itself, so these are the same object. Then the map marker is refreshed, list is added to
     * LandMarkerManager and the fragment's add button and panel are updated.
     */
    public void requestAddRegionForEntity(final LandMarkerList list) {
        MapUpdateLandMarkerLocParams params = new MapUpdateLandMarkerLocParams();
        params.action = kkkIYUpdateLandMarkerLocMock_Action_INSERT;
        params.title = list.title;
        params.leave = list.leave;
        params.enter = list.enter;
        params.distance = list.distance;
        params.owner = list.owner;
        params.latGCJ = list.latGCJ;
        params.lngGCJ = list.lngGCJ;
        params.latW84 = list.latW84;
        params.lngW84 = list.lngW84;
        params.visible = list.visible;
        params.recv = list.recv;

        ApiClient client = new ApiClient(true);
        client.request(params, MapUpdateLandMarkerInfo.class, fragment, true, "Marker/updateLandMarkerLoc", new RequestListener() {
            @Override
            public void onFailed(Throwable e, String msg, ApiClient client) {
                super.onFailed(e, msg, client);
            }

            @Override
            public void onSucc(final BaseInfo info) {
                super.onSucc(info);

                fragment.getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The panel closes first, whatever the outcome.
                                hide();
                                // On failure, the selection is cleared and the user is told why: a
                                // fixed message for reason -3, otherwise the server's error text
                                // when there is any. A null info just closes.
                                if (info == null || info.reason != 1) {
                                    GDMapController.getInstance().resetSelection();
                                    if (info != null && info.reason == reason_failed_timeout_landmark) {
                                        DialogManager.getInstance().showMessageResDialog(fragment.getActivity(), R.string.location_canot_use_excel_bad);
                                    } else if (info != null && !TextUtils.isEmpty(((MapUpdateLandMarkerInfo) info).error)) {
                                        DialogManager.getInstance().showMessageTextDialog(fragment.getActivity(), ((MapUpdateLandMarkerInfo) info).error);
                                    }
                                    return;
                                }
                                MapUpdateLandMarkerInfo update = (MapUpdateLandMarkerInfo) info;
                                entityCurrent.identify = update.identify;
                                entityCurrent.latW84 = update.latW84;
                                entityCurrent.lngW84 = update.lngW84;

                                GDMapController.getInstance().refreshLandMarker(entityCurrent);
                                StatisticsReporter.reportEvent("地理围栏添加");

                                LandMarkerManager.getInstance().addLandMarker(list);
                                fragment.checkMyselfAddedAndShowMarkerAddButton();
                                fragment.expandPanelIfAllowed();
                            }
                        }
                );
            }
        });
    }

    /**
     * Defaults the fourth ApiClient.request argument to true, matching the insert and update
     * requests.
     */
    public void requestDeleteRegionIdentify(LandMarkerList list) {
        requestDeleteRegionIdentify(list, true);
    }

    /**
     * Sends only identify and recv with the delete action. A failure skips the UI entirely and
     * leaves the panel open; it only resets deleteOver and lowers deleteItem.
     */
    public void requestDeleteRegionIdentify(final LandMarkerList list, boolean isGourpUSID) {
        deleteOver = false;
        MapDelLandMarkerLocParams params = new MapDelLandMarkerLocParams();
        params.action = kkkIYUpdateLandMarkerLocMock_Action_DEL;
        params.identify = list.identify;
        params.recv = list.recv;

        ApiClient client = new ApiClient(true);
        client.request(params, MapUpdateLandMarkerInfo.class, fragment, isGourpUSID, "Marker/updateLandMarkerLoc", new RequestListener() {
            @Override
            public void onFailed(Throwable e, String msg, ApiClient client) {
                deleteOver = true;
                deleteItem--;
            }

            @Override
            public void onSucc(BaseInfo info) {

                fragment.getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                hide();
                                GDMapController.getInstance().resetSelection();
                                // The map marker removed is the one for entityCurrent, while
                                // LandMarkerManager removes list. These are different landmarks
                                // when list is not the entity shown in the panel.
                                if (entityCurrent != null) {
                                    GDMapController.getInstance().removeLandMarker(entityCurrent.identify);
                                }
                                fragment.expandPanelIfAllowed();
                                LandMarkerManager.getInstance().removeLandMarker(list);
                                fragment.checkMyselfAddedAndShowMarkerAddButton();
                                StatisticsReporter.reportEvent("地理围栏删除");
                            }
                        }
                );
                // Updated on the callback's own thread right after posting, without waiting for
                // the UI block above.
                deleteOver = true;
                deleteItem--;
            }
        });
    }


    /**
     * Sends the same fields as an insert plus identify and lastVisible, so the server can find the
     * landmark and see its earlier visibility.
     */
    public void requestUpdateRegionForEntity(final LandMarkerList list) {
        MapUpdateLandMarkerLocParams params = new MapUpdateLandMarkerLocParams();
        params.action = kkkIYUpdateLandMarkerLocMock_Action_UPDATE;
        params.identify = list.identify;
        params.title = list.title;
        params.leave = list.leave;
        params.enter = list.enter;
        params.distance = list.distance;
        params.owner = list.owner;
        params.latGCJ = list.latGCJ;
        params.lngGCJ = list.lngGCJ;
        params.latW84 = list.latW84;
        params.lngW84 = list.lngW84;
        params.visible = list.visible;
        params.recv = list.recv;
        params.lastVisible = list.lastVisible;

        ApiClient client = new ApiClient(true);
        client.request(params, MapUpdateLandMarkerInfo.class, fragment, true, "Marker/updateLandMarkerLoc", new RequestListener() {
            @Override
            public void onFailed(Throwable e, String msg, ApiClient client) {
                super.onFailed(e, msg, client);
            }

            @Override
            public void onSucc(final BaseInfo info) {
                super.onSucc(info);
                // Called before the UI block is posted, so it runs on the callback's thread and
                // even when info is null.
                fragment.expandPanelIfAllowed();
                fragment.getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                MapUpdateLandMarkerInfo baseInfo = null;
                                // A null info returns without closing the panel.
                                if (info == null) {
                                    return;
                                } else {
                                    baseInfo = (MapUpdateLandMarkerInfo) info;
                                }

                                if (info.reason == -2) {
                                    hide();
                                    GDMapController.getInstance().resetSelection();
                                    DialogManager.getInstance().showMessageTextDialog(fragment.getActivity(), baseInfo.error);
                                    return;
                                }
                                if (info.reason == -3) {
                                    hide();
                                    GDMapController.getInstance().resetSelection();
                                    DialogManager.getInstance().showMessageResDialog(fragment.getActivity(), R.string.location_canot_use_excel_bad);
                                    return;
                                }
                                if (info.reason == -4) {
                                    hide();
                                    GDMapController.getInstance().resetSelection();
                                    DialogManager.getInstance().showMessageTextDialog(fragment.getActivity(), baseInfo.error);
                                    return;
                                }

                                // Any reason other than the handled failures and 1 leaves the
                                // panel open.
                                if (info.reason != 1) {
                                    return;
                                }
                                MapUpdateLandMarkerInfo update = (MapUpdateLandMarkerInfo) info;
                                entityCurrent.latW84 = update.latW84;
                                entityCurrent.lngW84 = update.lngW84;

                                // latGCJ/lngGCJ were stored by showFromPoint with
                                // String.valueOf(double), so Double.valueOf parses them back. The
                                // map is recentred on the saved landmark before the panel closes.
                                fragment.mapHelper.centerOnLocation(new LatLng(Double.valueOf(list.latGCJ),
                                        Double.valueOf(list.lngGCJ)));

                                hide();
                                GDMapController.getInstance().resetSelection();

                                // The stored copy in LandMarkerManager is swapped for list only
                                // after the server confirms the update.
                                LandMarkerManager.getInstance().replaceLandMarker(list);
                            }
                        }
                );
            }
        });
    }

    /**
     * The checks run in this order: an empty title with no boxes on a new landmark discards it; an
     * empty title with any box checked is refused; a title with no boxes checked is refused. An
     * existing landmark with an empty title and no boxes matches none of these and goes on to be
     * saved. Each refusal shows a message and disables map gestures again, keeping the map still
     * while the panel stays open.
     */
    public void saveChanged() {
        fragment.mapHelper.enableAllGestures();
        boolean isRemove = !cbEnter.isChecked();
        isRemove = isRemove && !cbLeave.isChecked();
        isRemove = isRemove && !cbVisible.isChecked();
        // The comparison must happen before the fields below are overwritten, because afterwards
        // the stored values would always match the panel.
        boolean isChanged = isChangedOption();

        if (tvName.getText().length() <= 0 && isRemove && isAddLandmark) {
            fragment.mapHelper.enableAllGestures();
            fragment.resetLandMarkerState();

            hide();
            fragment.mapHelper.clearTempMarker();
            GDMapController.getInstance().resetSelection();
            return;
        }
        if (tvName.getText().length() <= 0 && !isRemove) {
            DialogManager.getInstance().showMessageResDialog(fragment.getActivity(), R.string.friend_canot_name_blank);
            fragment.mapHelper.disableAllGestures();
            return;
        }

        if (tvName.getText().length() > 0 && isRemove) {
            DialogManager.getInstance().showMessageResDialog(fragment.getActivity(), R.string.friend_canot_update_blank);
            fragment.mapHelper.disableAllGestures();
            return;
        }

        // The radius is always stored as "400". The owner is the current user and recv is the
        // current friend, set on every save.
        entityCurrent.distance = String.valueOf(400);
        entityCurrent.enter = cbEnter.isChecked() ? "1" : "0";
        entityCurrent.leave = cbLeave.isChecked() ? "1" : "0";
        entityCurrent.visible = cbVisible.isChecked() ? "1" : "0";
        entityCurrent.title = tvName.getText().toString();
        entityCurrent.owner = DefaultConfig.getInstance().getMe().getUserId();
        entityCurrent.recv = DefaultConfig.getInstance().getCurrentFriend().getUserId();

        // These assignments have already reached entityCurrent, even when no request is sent.
        if (!isChanged) {
            hide();
            GDMapController.getInstance().resetSelection();
            return;
        }

        if (isAddLandmark) {
            requestAddRegionForEntity(entityCurrent);
        } else {
            // Only updates carry lastVisible, the visible value captured when the panel opened.
            entityCurrent.lastVisible = lastVisible;
            requestUpdateRegionForEntity(entityCurrent);
        }


    }


    /**
     * Uses the same checks as saveChanged, with two differences. Discarding clears a circle and
     * leaves the fragment's landmark state and the map selection as they are. Updates do not set
     * lastVisible, so the request carries whatever value entityCurrent already holds.
     */
    public void saveGeo() {
        fragment.mapHelper.enableAllGestures();
        boolean isRemove = !cbEnter.isChecked();
        isRemove = isRemove && !cbLeave.isChecked();
        isRemove = isRemove && !cbVisible.isChecked();
        boolean isChanged = isChangedOption();

        if (tvName.getText().length() <= 0 && isRemove && isAddLandmark) {
            fragment.mapHelper.enableAllGestures();

            hide();

            fragment.mapHelper.clearCircle();

            return;
        }
        if (tvName.getText().length() <= 0 && !isRemove) {
            DialogManager.getInstance().showMessageResDialog(fragment.getActivity(), R.string.friend_canot_name_blank);
            fragment.mapHelper.disableAllGestures();
            return;
        }

        if (tvName.getText().length() > 0 && isRemove) {
            DialogManager.getInstance().showMessageResDialog(fragment.getActivity(), R.string.friend_canot_update_blank);
            fragment.mapHelper.disableAllGestures();
            return;
        }

        entityCurrent.distance = String.valueOf(400);
        entityCurrent.enter = cbEnter.isChecked() ? "1" : "0";
        entityCurrent.leave = cbLeave.isChecked() ? "1" : "0";
        entityCurrent.visible = cbVisible.isChecked() ? "1" : "0";
        entityCurrent.title = tvName.getText().toString();
        entityCurrent.owner = DefaultConfig.getInstance().getMe().getUserId();
        entityCurrent.recv = DefaultConfig.getInstance().getCurrentFriend().getUserId();

        if (!isChanged) {
            hide();
            GDMapController.getInstance().resetSelection();
            return;
        }

        if (isAddLandmark) {
            requestAddRegionForEntity(entityCurrent);
        } else {
            requestUpdateRegionForEntity(entityCurrent);
        }


    }

    //// Point : 物理坐标
    //// Latlng: 逻辑坐标
    public void showFromPoint(Point point, LatLng latLng, LandMarkerList entity) {

        // A null entity means a new landmark: lastVisible becomes "0" and a fresh LandMarkerList
        // with the insert action is created. Otherwise the passed entity is edited in place and
        // marked for update. Both cases take their coordinates from latLng as strings.
        entityCurrent = entity;
        if (entity == null) {
            lastVisible = "0";
            isAddLandmark = true;

            // 说明是新增状态
            entityCurrent = new LandMarkerList();
            entityCurrent.action = kkkIYUpdateLandMarkerLocMock_Action_INSERT;
        } else {
            lastVisible = entity.visible;
            entity.action = kkkIYUpdateLandMarkerLocMock_Action_UPDATE;
            isAddLandmark = false;
        }

        entityCurrent.latGCJ = String.valueOf(latLng.latitude);
        entityCurrent.lngGCJ = String.valueOf(latLng.longitude);

        // The panel is centred horizontally and its bottom is placed at the tapped point, shifted
        // down by the navigation view's height. Example: screen width 1080, panel width 900 and
        // height 300, point.y 800, navigation height 150 give leftMargin 90 and topMargin 650.
        // params.width and params.height are used as pixel sizes, so the layout must give them
        // fixed values.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int top = fragment.navigationView.getHeight();
        //当前地标view高度
        int curH = params.height;

        Point hPoint = new Point();
        hPoint.x = (width - params.width) / 2;
        hPoint.y = point.y - curH + top;
        params.leftMargin = hPoint.x;
        params.topMargin = hPoint.y;
        container.setLayoutParams(params);
        setVisibility(VISIBLE);

        // A new landmark starts with every box cleared and an empty title, and the server is asked
        // whether the current friend allows landmarks. handleIsAllowUseLandMarker may close the
        // panel again.
        if (isAddLandmark) {
            cbEnter.setChecked(false);
            cbLeave.setChecked(false);
            cbVisible.setChecked(false);
            tvName.setText(null);

            MapIsAllowUseLandMarkerParams params1 = new MapIsAllowUseLandMarkerParams();
            params1.you = DefaultConfig.getInstance().getCurrentFriend().getUserId();
            ApiClient client = new ApiClient(true);
            client.request(params1, MapIsAllowUseLandMarkerInfo.class, fragment, false, "Marker/isAllowUseLandMarker", handleIsAllowUseLandMarker);
        } else {
            // Only a value equal to "1", ignoring case, checks a box. enter, leave and visible
            // must be non-null, while a null title is shown as empty.
            cbEnter.setChecked(entity.enter.equalsIgnoreCase("1"));
            cbLeave.setChecked(entity.leave.equalsIgnoreCase("1"));
            cbVisible.setChecked(entity.visible.equalsIgnoreCase("1"));
            tvName.setText(entity.title != null ? entity.title : "");
        }
    }

    /**
     * Assigned in initView; its clicks open the delete confirmation in onClick.
     */
    private Button btnDelete;
}
