/*
 * Drives a shared film-watching invitation inside a chat: it sends the invite message, tracks the
 * invite's state, and reacts to operation codes pushed from the other side. sendImageInvite adds
 * the entry to the fragment's list, saves it through MessageDao, then posts it to the server and
 * patches the stored row with the returned message id. The invite's state lives in a JSON string
 * kept in the entry's image field, built by DlnaController.buildStateJson and read back by
 * DlnaController.parseJson. updateMessageState and handleApnIntent both rewrite that string in
 * memory and in the database, keyed by local row id or by server message id. Codes 51, 52 and 53
 * carry answers to an invite, and codes 55 to 59 handle playback sync and closing through
 * FilmPlayerManager.
 */
package com.elvalin.youandme.bll;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.ChatMsgAdapter;
import com.elvalin.youandme.first.base.entity.in.IMMessageSendParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ChatMsgEntity;
import com.elvalin.youandme.first.base.entity.out.IMMessageInfo;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.net.apn.info.BaseApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.OperationApnInfo;
import com.elvalin.youandme.lib.base.org.json.JSONObject;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.DateUtil;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.MessageDao;
import com.elvalin.youandme.util.OperationSender;
import com.elvalin.youandme.util.UserProfile;
import com.elvalin.youandme.util.quplayer.FilmPlayerManager;
import com.media.dlna.support.DlnaController;

import java.util.Date;

import org.json.JSONException;

public class ImChatHandler {
    /**
     * Chat screen that owns the message list; every list refresh, scroll and string lookup in this
     * class goes through it.
     */
    IMChatFragment fragment;

    public ImChatHandler(IMChatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 发送看片邀请
     * @param imageUrl
     */
    public void sendImageInvite(String imageUrl,String thumbUrl,int state){
        // Kept final because the request callbacks below mark this same entry as sent or failed
        // once the network reply arrives.
        final ChatMsgEntity entity = new ChatMsgEntity();
        entity.setText(fragment.getString(R.string.invite_motion_film));
        entity.setDate(DateUtil.formatDateTime(new Date()));
        // Type 21 marks the invite; the same value is stored as level in the database row and sent
        // with the request at params.setType(21).
        entity.setType(21);
        entity.setMsgFromOther(false);
        entity.setThumb(thumbUrl);
        // The image field holds the state JSON built from the film url and the caller's state
        // rather than an image; every later state change rewrites this string.
        entity.setImage(DlnaController.buildStateJson(imageUrl,state));
        // Stays null until the server replies; updateMessageState's case 2 returns early while it
        // is null.
        entity.setMessageid(null);
        // The entry is shown before anything is saved or sent, so the invite appears at once even
        // if the request later fails.
        fragment.addMessageEntry(entity);
        fragment.scrollToBottom();


        // The database row reuses UserProfile fields for message data: besides the two noted
        // fields, avatarUrl holds the receiving friend's id, userId the sender, remark the
        // thumbnail, address the date and level the message type.
        UserProfile up = new UserProfile();
        up.name=entity.getText();//：消息
        up.signature=entity.getImage();//：邀请看片的url
        up.latitude=null;
        up.longitude=null;
        up.city=null;
        up.avatarUrl= DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId();
        up.userId=DefaultConfig.getInstance().getMe().getUserId();
        up.age=0;

        up.remark=entity.getThumb();
        up.address=entity.getDate();
        up.level=entity.getType();

        MessageDao.getInstance().insert(up);
        // Reads the newest id right after the insert to get this row's id; that id links the
        // in-memory entry to the row so updateMessageIdById and updateImageById hit the right
        // record.
        final int dbId = MessageDao.getInstance().queryLatestId();
        entity.localDBId = dbId;


        IMMessageSendParams params=new IMMessageSendParams();
        params.setLocalMessageId(1);
        params.setLatitude(0D);
        params.setLongitude(0D);
        params.setTimestamp(DateUtil.nowDate());
        params.setReceiverId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
        params.setSenderId(DefaultConfig.getInstance().getMe().getUserId());
        params.setState(0);
        params.setType(21);
        params.setImage(entity.getImage());
        params.setThumb(entity.getThumb());
        params.setBody(entity.getText());

        ApiClient client = new ApiClient();
        // The callbacks capture entity and dbId, so the reply updates both the visible entry and
        // its stored row.
        client.request(params, IMMessageInfo.class, null,false, "User/sendmessage", new RequestListener() {
            @Override
            public void onSucc(BaseInfo response) {
                super.onSucc(response);
                Log.d("youandme","上传看片邀请后");
                IMMessageInfo imInfo=(IMMessageInfo)response;
                entity.setState(fragment.getString(R.string.message_status_send_done));
                // The server's message_id becomes the entry's id; handleApnIntent later uses it
                // through findAdapterItem to match the friend's answers to this invite.
                entity.setMessageid(imInfo.getMessage_id());
                entity.failed=false;
                fragment.refreshList();
                fragment.scrollToBottom();
                //通过messageId,写入数据库
                MessageDao.getInstance().updateMessageIdById(imInfo.getMessage_id(), String.valueOf(dbId));

                fragment.sendInputStatusDone();
            }

            @Override
            public void onFailed(Throwable arg0, String arg1,ApiClient client) {
                super.onFailed(arg0, arg1, client);
                // A failure with no throwable returns without marking the entry failed, so it
                // keeps its pending look.
                if(null==arg0){
                    return;
                }
                //发送失败

                entity.failed=true;
                // The row keeps no server message id in this case, so the failed entry cannot be
                // matched by incoming answers.
                fragment.refreshList();
                fragment.scrollToBottom();

            }
        });
    }

    /*
 * 更新消息的状态
 * */
    public void updateMessageState(ChatMsgAdapter.ViewHolder holder, final ChatMsgEntity entity, int result){

        //更改内存
        JSONObject jo=DlnaController.parseJson(entity.getImage());
        // An entry whose image does not parse as state JSON is left untouched and nothing is sent.
        if(jo==null)return;
        // result is both the new state and the branch selector below: 1 sends code 51, 2 sends
        // code 53 and starts playback, 3 sends code 52, and any other value only updates the
        // stored state.
        jo.put("state", result);
        String json=jo.toString();
        // Memory, list and database are all updated before the friend is notified, so the local
        // view reflects the choice first.
        entity.setImage(json);

        //刷新view
        fragment.refreshList();
        //更改数据库
        MessageDao.getInstance().updateImageById(String.valueOf(entity.localDBId), json);
        org.json.JSONObject msgJo=null;
        switch (result){
            case 1:
                // Re-parsed from the string just stored, so jo here carries the new state along
                // with the unchanged title.
                jo=DlnaController.parseJson(entity.getImage());
                msgJo=new org.json.JSONObject();

                try {
                    msgJo.put("msgid", entity.getMessageid());
                    msgJo.put("title",jo.get("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 51 tells the friend this side wants to watch; the receiving side's
                // handleApnIntent case 51 stores state 1 on its copy of the message.
                OperationSender.getInstance().sendOperationWithPayload(51, msgJo);

                break;
            case 2:
                jo=DlnaController.parseJson(entity.getImage());
                msgJo=new org.json.JSONObject();
                try {
                    // Without a title or a server message id the branch returns before notifying
                    // or playing, so an invite that never reached the server cannot start a film.
                    if(null==jo.get("title"))return;
                    if(null==entity.getMessageid())return;
                    msgJo.put("msgid", entity.getMessageid());
                    msgJo.put("title",jo.get("title"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OperationSender.getInstance().sendOperationWithPayload(53,msgJo);



                // Starts at second 0; the friend's case 53 handler also starts the same film at 0
                // when its chat is active.
                FilmPlayerManager.getInstance().playFilm(entity.getMessageid(), (String) jo.get("title"), 0);



                break;
            case 3://no
                jo=DlnaController.parseJson(entity.getImage());
                msgJo=new org.json.JSONObject();
                try {
                    msgJo.put("msgid", entity.getMessageid());
                    msgJo.put("title",jo.get("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 52 is the refusal; the friend's case 52 handler stores state 3.
                OperationSender.getInstance().sendOperationWithPayload(52, msgJo);

                break;
        }

    }

    /**
     * Reads the operation pushed as apn_json in the intent's extras and applies it; codes 51, 52,
     * 53, 57 and 59 are also sent by this class, so those cases are the receiving half of a send
     * made on the other device.
     */
    public void handleApnIntent(Intent intent){


        OperationApnInfo info=BaseApnInfo.getApnInfo((String) intent.getExtras().get("apn_json"), OperationApnInfo.class);

        if(null==info.code)return;

        switch (Integer.valueOf(info.code)){
            //对方想看片
            case 51:
                // Title and message id are both required: the title rebuilds the state JSON and
                // the id finds the stored row and the visible entry.
                if(info.getTitle()==null){
                    return;
                }
                if(info.getMsgid()==null){
                    return;
                }

                String msgid=info.getMsgid();
                // State 1 matches what the sender stored when it chose case 1 in
                // updateMessageState, so both copies of the invite agree.
                String image=DlnaController.buildStateJson(info.getTitle(), 1);


                // The database is updated before the lookup, so the stored row changes even when
                // this message is not in the open chat.
                MessageDao.getInstance().updateImageByMessageId(msgid, image);

                //更新当前聊天界面的状态
                ChatMsgEntity entity=fragment.findAdapterItem(msgid);

                // findAdapterItem gives null when the message is not in the current list, which
                // ends handling after the database update.
                if(entity==null){
                    return;
                }

                entity.setImage(image);
                fragment.refreshList();


                break;
            case 53://对方开始看片
                if(info.getTitle()==null){
                    return;
                }
                if(info.getMsgid()==null){
                    return;
                }
                msgid=info.getMsgid();
                String title=info.getTitle();
                // State 2 mirrors the sender's case 2 in updateMessageState.
                image=DlnaController.buildStateJson(title, 2);

                //刷新自己的聊天界面
                MessageDao.getInstance().updateImageByMessageId(msgid, image);
                entity=fragment.findAdapterItem(msgid);

                if(entity==null){
                    return;
                }
                entity.setImage(image);

                fragment.refreshList();
                // When the chat is not in front the film is not started; a toast prompts the user
                // instead and the stored state 2 remains.
                if(!fragment.isChatActive()){
                    ToastUtil.showLongToastRes(MyApplication.instance().getApplicationContext(), R.string.play_film_toast);
                }else {
                    FilmPlayerManager.getInstance().playFilm(entity.getMessageid(), title, 0);
                }
                break;
            case 52://对方不看片
                if(info.getTitle()==null){
                    return;
                }
                if(info.getMsgid()==null){
                    return;
                }
                msgid=info.getMsgid();

                // State 3 mirrors the sender's refusal in updateMessageState case 3.
                image=DlnaController.buildStateJson(info.getTitle(), 3);
                MessageDao.getInstance().updateImageByMessageId(msgid, image);
                entity=fragment.findAdapterItem(msgid);
                if(entity==null){
                    return;
                }
                entity.setImage(image);

                fragment.refreshList();
                break;
            case 55://请求同步进度
                //没有在播放就返回
                if(FilmPlayerManager.getInstance().isPlaying()==false)return;
                // Code 55 asks for the current position; the reply is code 59 with this side's
                // message id and current second, handled by case 59 on the asking device.
                if(FilmPlayerManager.getInstance().messageId==null)return;
                try {
                    org.json.JSONObject jo=new org.json.JSONObject();
                    jo.put("msgid", FilmPlayerManager.getInstance().messageId);
                    jo.put("time",FilmPlayerManager.getInstance().getCurrentSecond());
                    OperationSender.getInstance().sendOperationWithPayload(59, jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 59:  //收到播放中的进度
                if(FilmPlayerManager.getInstance().isPlaying()==false)return;
                if(info.getMsgid()==null)return;
                if(FilmPlayerManager.getInstance().messageId==null)return;
                //将本地的播放进度改为此消息中的时间
                if(FilmPlayerManager.getInstance().messageId.contentEquals(info.getMsgid())){
                    FilmPlayerManager.getInstance().seekToSecond(info.getTime());
                }

                break;

            case 56://发送自己的播放状态
              //没有在播放就返回
                if(FilmPlayerManager.getInstance().messageId==null)return;
                // A negative current second is treated the same as not playing.
                if(FilmPlayerManager.getInstance().getCurrentSecond()<0)return;
                //判断是否在播放中
                if(!FilmPlayerManager.getInstance().isPlaying())return;

                org.json.JSONObject sjo=new org.json.JSONObject();
                try {
                    sjo.put("msgid",FilmPlayerManager.getInstance().messageId);
                    // Always 1 at this point, because the isPlaying check above has already
                    // returned otherwise.
                    sjo.put("playing",FilmPlayerManager.getInstance().isPlaying()?1:0);
                    sjo.put("seektime",FilmPlayerManager.getInstance().getCurrentSecond());
                    // A missing title goes out as an empty string rather than null.
                    sjo.put("title",FilmPlayerManager.getInstance().filmTitle==null?"":FilmPlayerManager.getInstance().filmTitle);

                    // Code 57 carries msgid, playing, seektime and title; the other side's case 57
                    // reads them to offer where to start.
                    OperationSender.getInstance().sendOperationWithPayload(57,sjo);
                    if(fragment!=null){
                        FilmPlayerManager.getInstance().showDanmu(fragment.getString(R.string.rec_self_chat));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 57:

                if(info.getMsgid()==null)return;
                // Only a report with playing set to 1 opens the choice; 0 or a negative seek time
                // is dropped.
                if(info.getPlaying()==0)return;
                if(info.getSeektime()<0)return;
                if(info.getPlaying()==1){
                    String[] items = {
                            fragment.getResources().getString(R.string.net_progress),
                            fragment.getResources().getString(R.string.local_progress)
                          };
                    DialogUtil.showTitledItemsDialog(fragment, fragment.getString(R.string.recv_other_play_amsg), items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choice 0 plays the friend's message from second 0, choice 1 from the
                            // friend's seektime, so a seektime of 754 opens the film at second
                            // 754.
                            String title=info.getTitle();
                            if(title==null)title="";
                            switch (which) {
                                case 0:

                                    FilmPlayerManager.getInstance().playFilm(info.getMsgid(), title, 0);
                                    break;
                                case 1:

                                    FilmPlayerManager.getInstance().playFilm(info.getMsgid(), title, info.getSeektime());
                                    break;
                            }
                        }
                    });
                }
                break;
            case 58:
                //没有在播放就返回
                if(FilmPlayerManager.getInstance().isPlaying()==false)return;
                if(fragment!=null){
                    FilmPlayerManager.getInstance().showDanmu(fragment.getString(R.string.recv_other_close_media_amsg));

                }
                // The player is hidden only when the user confirms; cancelling leaves playback
                // running.
                DialogManager.getInstance().showDialogByResIds(
                        fragment.getActivity(),
                        R.string.confirm, R.string.cancel,
                        R.string.close_play,
                        R.string.recv_other_close_media,
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                FilmPlayerManager.getInstance().hidePlayer();
                            }
                        });
                break;

        }

    }
}
