/*
 * Builds the emoticon sets used by the emoticon keyboard. initDefaultEmoticons does its work only
 * while Utils reports the database as not yet initialized. It parses the library's emoji specs and
 * this class's own spec table with parseEmoticons, wraps each list in an EmoticonSetBean, and
 * stores both sets through DBHelper. buildKeyboard later reads all stored sets back from the
 * database and hands them to an EmoticonsKeyboardBuilder, so it finds these sets only after
 * initialization has run.
 */
package com.elvalin.youandme.util;

import android.content.Context;
import android.text.TextUtils;

import com.elvalin.youandme.R;
import com.keyboard.bean.EmoticonBean;
import com.keyboard.bean.EmoticonSetBean;
import com.keyboard.db.DBHelper;
import com.keyboard.utils.DefEmoticons;
import com.keyboard.utils.EmoticonsKeyboardBuilder;
import com.keyboard.utils.Utils;
import com.keyboard.utils.imageloader.ImageBase;

import java.util.ArrayList;

public class EmoticonUtils {
    /**
     * Each entry is a drawable file name and the text shown for it, separated by one comma;
     * parseEmoticons drops any entry that does not split into exactly two parts, so the text
     * itself must not contain a comma.
     */
    public static String[] emoticonSpecs = {
        "emo_other_001.png,[钻戒]",
        "emo_other_002.png,[玫瑰]",
        "emo_other_003.png,[心]",
        "emo_other_004.png,[吻]",
        "emo_other_005.png,[礼物]",
        "emo_other_006.png,[双喜]",
        "emo_other_007.png,[结婚]",
        "emo_other_008.png,[Marry]",
        "emo_other_009.png,[花]",
        "emo_other_010.png,[巧克力]",
        "emo_other_011.png,[蛋糕]",
        "emo_other_012.png,[咖啡]",
        "emo_other_013.png,[饭]",
        "emo_other_014.png,[汉堡]",
        "emo_other_015.png,[香蕉]",
        "emo_other_016.png,[冰淇淋]",
        "emo_other_017.png,[甜点]",
        "emo_other_018.png,[购物]",
        "emo_other_019.png,[影视]",
        "emo_other_020.png,[唱K]",
        "emo_other_021.png,[猪]",
        "emo_other_022.png,[药]",
        "emo_other_023.png,[地铁]",
        "emo_other_024.png,[汽车]",
        "emo_other_025.png,[TAXI]",
        "emo_other_026.png,[BUS]",
        "emo_other_027.png,[自行车]",
        "emo_other_028.png,[电动车]",
        "emo_other_029.png,[火箭]",
        "emo_other_030.png,[飞机]",
        "emo_other_031.png,[轮船]",
        "emo_other_032.png,[左车头]",
        "emo_other_033.png,[车厢]",
        "emo_other_034.png,[右车头]",
        "emo_other_035.png,[太阳]",
        "emo_other_036.png,[星月]",
        "emo_other_037.png,[风]",
        "emo_other_038.png,[雷电]",
        "emo_other_039.png,[下雨]",
        "emo_other_040.png,[下雪]",
        "emo_other_041.png,[伞]",
        "emo_other_042.png,[彩虹]",
        "emo_other_043.png,[温度]",
        "emo_other_044.png,[热]",
        "emo_other_045.png,[冷]",
        "emo_other_046.png,[云]",
        "emo_other_047.png,[威武]",
        "emo_other_048.png,[LOVE]",
        "emo_other_049.png,[囧]",
        "emo_other_050.png,[给力]",
        "emo_other_051.png,[神马]"
    };

    /**
     * Turns "file,text" specs into EmoticonBeans that all carry setId. Blank entries and entries
     * that split into other than two parts are skipped, and any exception makes the whole call
     * return null instead of a partial list.
     */
    public static ArrayList<EmoticonBean> parseEmoticons(String[] emoticonSpecs, long setId, ImageBase.Scheme scheme){
        try {
            ArrayList<EmoticonBean> emoticonList = new ArrayList<EmoticonBean>();
            
            for (int i = 0; i < emoticonSpecs.length; i++) {
                String spec = emoticonSpecs[i];
                if(!TextUtils.isEmpty(spec)){
                    // Surrounding whitespace is trimmed before splitting, but spaces next to the
                    // comma stay in the parts.
                    spec = spec.trim().toString();
                    String[] splits = spec.split(",");
                    if(splits != null && splits.length == 2){
                        String eventType;
                        if (scheme == ImageBase.Scheme.DRAWABLE) {
                            // For drawable resources the extension is cut at the last dot, since
                            // resources are addressed by name: "emo_other_003.png" becomes
                            // "emo_other_003" before toUri. A name without a dot, or any other
                            // scheme, is passed unchanged.
                            if(splits[0].contains(".")){
                                int index = splits[0].lastIndexOf(".");
                                String fileName = splits[0].substring(0, index);
                                eventType = scheme.toUri(fileName);
                            }else{
                                eventType = scheme.toUri(splits[0]);
                            }
                        }else{
                            eventType = scheme.toUri(splits[0]);
                        }
                        long id = setId;
                        String text = splits[1];
                        EmoticonBean emoticonBean = new EmoticonBean(id, eventType, text);
                        emoticonList.add(emoticonBean);
                    }
                }
                
            }
            return emoticonList;
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Reads every stored emoticon set and releases the helper before building, so the builder
     * works only from the loaded list.
     */
    public static EmoticonsKeyboardBuilder buildKeyboard(Context context){
        DBHelper dbHelper = new DBHelper(context);
        ArrayList<EmoticonSetBean> emoticonSetBeanList = dbHelper.queryAllEmoticonSet();
        dbHelper.cleanup();
        
        ArrayList<NoOpListener> kjStyleListeners = new ArrayList<NoOpListener>();
        String[] keyEvents = context.getResources().getStringArray(R.array.event_keys);
        String[] styles = context.getResources().getStringArray(R.array.event_styles);
        // event_keys and event_styles are read by the same index, so event_styles needs at least
        // as many entries as event_keys; each NoOpListener gets its index, style and key.
        for (int i = 0; i < keyEvents.length; i++) {
            NoOpListener noOpListener = new NoOpListener();
            noOpListener.onCode(i);
            noOpListener.onError(styles[i]);
            noOpListener.onMessage(keyEvents[i]);
            kjStyleListeners.add(noOpListener);
        }
        EmoticonsKeyboardBuilder builder = new EmoticonsKeyboardBuilder.Builder()
        .setEmoticonSetBeanList(emoticonSetBeanList)
        .build();
        return builder;
    }
    /**
     * The init flag is set only after both sets are inserted and the helper cleaned up, so a
     * failure before that point leaves the flag unset and the next call runs the whole setup
     * again.
     */
    public static void initDefaultEmoticons(Context context){
        if(!Utils.isInitDb(context)){
            DBHelper dbHelper = new DBHelper(context);
            
            String[] emojiSpecs = DefEmoticons.emojiArray;
            //把上面的表情数据解析成表情对象实例
            ArrayList<EmoticonBean> emiojEmoticons= parseEmoticons(emojiSpecs, 0, ImageBase.Scheme.DRAWABLE);
            //EmoticonSetBean就是一套表情的配置数据对象实例，一套表情对应一个EmoticonSetBean
            EmoticonSetBean emojEmoticonSetBean = new EmoticonSetBean("emoji", 3, 6);
            emojEmoticonSetBean.setIconUri("drawable://face_title");
            emojEmoticonSetBean.setItemPadding(20);
            emojEmoticonSetBean.setVerticalSpacing(10);
            emojEmoticonSetBean.setShowDelBtn(true);
            emojEmoticonSetBean.setEmoticonList(emiojEmoticons);
            dbHelper.insertEmoticonSet(emojEmoticonSetBean);

            // The second set comes from this class's spec table, with the same set id 0 and the
            // same layout values as the emoji set.
            ArrayList<EmoticonBean> uniEmoticons= parseEmoticons(emoticonSpecs, 0, ImageBase.Scheme.DRAWABLE);
            EmoticonSetBean uniEmoticonSetBean = new EmoticonSetBean("emoji_", 3, 6);
            uniEmoticonSetBean.setIconUri("drawable://emo_other_003");
            uniEmoticonSetBean.setItemPadding(20);
            uniEmoticonSetBean.setVerticalSpacing(10);
            uniEmoticonSetBean.setShowDelBtn(true);
            uniEmoticonSetBean.setEmoticonList(uniEmoticons);
            dbHelper.insertEmoticonSet(uniEmoticonSetBean);

            dbHelper.cleanup();
            Utils.setIsInitDb(context, true);
        }
    }
}
