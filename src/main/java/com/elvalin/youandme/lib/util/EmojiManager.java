/*
 * Loads an asset list of emoji lines once into a lazily created singleton. The lines map each
 * bracketed code to a drawable name and fill fixed-size pages for a picker grid, each page ending
 * in a delete key. parseExpressions later scans text for "[...]" codes and covers each code it
 * knows with a scaled image span. A load must run before parseExpressions, or emojiNames is empty
 * and text comes back with no spans.
 */
package com.elvalin.youandme.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.ChatEmojiEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
	
	/**
	 * Each page holds 17 emoji slots. buildPage adds a delete entry to every page, so a page
	 * returned by buildPage always has 18 items.
	 */
	private int pageSize = 17;
	/**
	 * This maps the code text to the drawable name without its extension. It is never cleared, so
	 * a later load adds to it and a repeated code keeps the last name.
	 */
	private HashMap<String, String> emojiNames;
	private List<ChatEmojiEntity> allEmojis;
	public List<List<ChatEmojiEntity>> emojiPages;
	private static EmojiManager instance;
	
	private EmojiManager() {
		
		emojiNames = new HashMap<String, String>();
		allEmojis = new ArrayList<ChatEmojiEntity>();
		emojiPages = new ArrayList<List<ChatEmojiEntity>>();
	}
	
	private void parseEmojiList(List<String> emojiList, Context context) {
		
		allEmojis.clear();
		emojiPages.clear();
		
		if(emojiList == null) {
			return;
		}
		
		try {
			
			for(String item : emojiList) {
				
				// Field 0 is a file name with an extension and field 1 is the code. For example,
				// "smile.png,[smile]" gives the drawable name "smile" and the key "[smile]". A
				// line with no comma, or a name with no dot, throws into the catch below, which
				// stops parsing and builds no pages.
				String [] nameItem = item.split(",");
				String sysName = nameItem[0].substring(0, nameItem[0].lastIndexOf("."));
				emojiNames.put(nameItem[1], sysName);
			
				// getIdentifier returns 0 when no drawable has that name. Such codes are still
				// kept in emojiNames but never appear on a page.
				int resourceId = context.getResources().getIdentifier(sysName, "drawable", 
						context.getPackageName());
				
				if(resourceId != 0) {
					
					ChatEmojiEntity emojiEntity = new ChatEmojiEntity();
					emojiEntity.setId(resourceId);
					emojiEntity.setCharacter(nameItem[1]);
					emojiEntity.setFaceName(sysName);
					allEmojis.add(emojiEntity);
				}
				
			}  // parse ended
			
			// allEmojis.size() / this.pageSize is rounded up. For example,
			// 45 emojis give 3 pages. buildPage then fills each page 17 at a time.
			int pageSize = (int) Math.ceil(allEmojis.size() / (double) this.pageSize);
			for(int i=0;i<pageSize;i++) {
				
				emojiPages.add(buildPage(i));
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		  
	}
	
	/**
	 * This is parsed the same way as parseEmojiList, but emojiPages is not cleared first, so the
	 * new pages are appended after any existing ones.
	 */
	private void parseEmojiListWithFlag(List<String> emojiList, Context context, boolean flag) {
		
		allEmojis.clear();
		
		if(emojiList == null) {
			return;
		}
		
		try {
			
			for(String item : emojiList) {
				
				String [] nameItem = item.split(",");
				String sysName = nameItem[0].substring(0, nameItem[0].lastIndexOf("."));
				emojiNames.put(nameItem[1], sysName);
			
				int resourceId = context.getResources().getIdentifier(sysName, "drawable", 
						context.getPackageName());
				
				if(resourceId != 0) {
					
					ChatEmojiEntity emojiEntity = new ChatEmojiEntity();
					emojiEntity.setId(resourceId);
					emojiEntity.setCharacter(nameItem[1]);
					emojiEntity.setFaceName(sysName);
					allEmojis.add(emojiEntity);
				}
				
			}  // parse ended
			
			int pageSize = (int) Math.ceil(allEmojis.size() / (double) this.pageSize);
			for(int i=0;i<pageSize;i++) {
				
				emojiPages.add(buildPage(i));
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		  
	}
	
	private static EmojiManager createInstance() {
		instance = null;
		instance = new EmojiManager();
		return instance;
	}
	
	public static EmojiManager getInstance() {
		if(instance == null) {
			instance = createInstance();
		}
		
		return instance;
	}
	
	/**
	 * The span covers the whole text, which displays as a single 20x20 icon. Null or empty text
	 * returns null.
	 */
	public SpannableString createIconText(Context context, int iconResId, String text) {
		
		if(TextUtils.isEmpty(text)) {
			return null;
		}
		
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
		bitmap = BitmapUtils.scaleToSize(bitmap, 20, 20);
		
		ImageSpan span = new ImageSpan(context, bitmap);
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	/**
	 * 输入文本表情上色函数
	 * @param context
	 * @param text
	 * @param indexStart
	 * @throws Exception
	 */
	private void replaceEmojis(Context context, SpannableString text, Pattern regex, int indexStart) 
			throws Exception {
		
		Matcher matcher = regex.matcher(text);
		
		// Each pass places at most one span: the first match at or after indexStart with a known
		// name and drawable. The method then recurses from that match's end and breaks. For
		// "[a]x[b]", [a] gets a span over 0–3, and the recursive call skips [a] at 0 (below 3) and
		// spans [b] at 4–7. Unknown codes are skipped by continue.
		while (matcher.find()) {
			
			String group = matcher.group();
			
			if (matcher.start() >= indexStart) {
				
				String faceName = emojiNames.get(group);
				if (TextUtils.isEmpty(faceName)) {
					continue;
				}
				
				int resourceId = context.getResources().getIdentifier(faceName, "drawable", 
						context.getPackageName());
				
				if (resourceId == 0) {
					continue;
				}
				
				Bitmap initialBmp = BitmapFactory.decodeResource(context.getResources(), resourceId);
				Bitmap scaledBmp = BitmapUtils.scaleToSize(initialBmp, 26, 26);
                 
                ImageSpan span = new ImageSpan(context, scaledBmp);
                  
                initialBmp.recycle();
                  
				int start = matcher.start();
				int end = start + group.length();
				
				// INCLUSIVE_EXCLUSIVE makes text inserted at the start of the span join it, but
				// text inserted at the end does not.
				text.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				
				if (end < text.length()) {
					replaceEmojis(context, text, regex, end);
				}
				
				break;
			}
		}
		
	}
	
	/**
	 * 加载表情
	 * @param context
	 * @param assetFile
	 */
	public void loadEmojis(Context context, String assetFile) {
		
		List<String> lines = AssetReader.readAssetLines(context, assetFile);
		parseEmojiList(lines, context);
	}
	
	public void loadEmojisWithFlag(Context context, String assetFile, boolean flag) {
		
		List<String> lines = AssetReader.readAssetLines(context, assetFile);
		parseEmojiListWithFlag(lines, context, flag);
	}
	
	private List<ChatEmojiEntity> buildPage(int index) {
		
		// For example, index 2 with 45 emojis takes indexes 34 up to 51, clipped to 45. That gives
		// 11 emojis, padded with 6 blank entries to 17, then the delete entry makes 18.
		int from = index * pageSize;
		int to = from + pageSize;
		
		if(to > allEmojis.size()) {
			to = allEmojis.size();
		}
		
		List<ChatEmojiEntity> subList = new ArrayList<ChatEmojiEntity>();
		subList.addAll(allEmojis.subList(from, to));
		
		if(subList.size() < pageSize) {
			
			for(int i=subList.size();i<pageSize;i++) {
				ChatEmojiEntity enity = new ChatEmojiEntity();
				subList.add(enity);
			}
		}
		
		// After the padding above, the size is always exactly pageSize, so every page ends with
		// the delete entry in its last slot.
		if(subList.size() == pageSize) {
			ChatEmojiEntity entity = new ChatEmojiEntity();
			entity.setId(R.drawable.delete_emoji);
			subList.add(entity);
		}
		
		return subList;
		
	}
	
	public SpannableString parseExpressions(Context context, String text) {
			
		SpannableString spannableString = new SpannableString(text);
		// A match is an opening bracket, one or more characters that are not brackets, and a
		// closing bracket.
		Pattern pattern = Pattern.compile("\\[[^\\[\\]]+\\]", Pattern.CASE_INSENSITIVE);
		
		try {
			replaceEmojis(context, spannableString, pattern, 0);
		} catch(Exception e) {
			// Spans placed before the exception are kept in the returned text.
			LogUtil.d("dealExpression", e.getMessage());
		}
		
		return spannableString;
			
	}
	

	
	

}
