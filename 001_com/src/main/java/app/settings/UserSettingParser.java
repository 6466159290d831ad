/*
 * Converts the server's user-settings JSON into a UserSettingVO and offers general helpers that
 * turn org.json trees into plain maps and lists. parseUserSettings reads the theme and font URLs
 * with their checksums, then follows a nested chain: institute settings are read only when
 * clientSetting exists, and reader settings only from inside instituteSetting. Reader flags come
 * from named arrays of objects with name and enable keys, searched by case-insensitive name. Small
 * lookup helpers return fixed defaults on any miss or error. Parsing also writes the re-login time
 * to the "myPrefs" shared preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.database.datamodels.UserSettingVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingParser {

	/**
	 * Copies a JSONObject into a HashMap, recursing so nested arrays become Lists and nested
	 * objects become Maps. Other values, including JSONObject.NULL, go in unchanged. Key order is
	 * not kept.
	 */
	public static Map parseJsonToMap(JSONObject jsonobj) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> iterator = jsonobj.keys();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			Object value = jsonobj.get(key);
			if (value instanceof JSONArray) {
				value = parseJsonToList((JSONArray) value);
			} else if (value instanceof JSONObject) {
				value = parseJsonToMap((JSONObject) value);
			}
			map.put(key, value);
		}
		return map;
	}

	/**
	 * Applies the same recursion to arrays and keeps element order. For example, [1,{"a":[2]}]
	 * becomes a list of 1 and a map a=[2].
	 */
	public static List parseJsonToList(JSONArray jsonarray) throws JSONException {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < jsonarray.length(); i++) {
			Object value = jsonarray.get(i);
			if (value instanceof JSONArray) {
				value = parseJsonToList((JSONArray) value);
			} else if (value instanceof JSONObject) {
				value = parseJsonToMap((JSONObject) value);
			}
			list.add(value);
		}
		return list;
	}

	/**
	 * parse the user settings
	 * 
	 * @param userSettings
	 * @return
	 */
	public static UserSettingVO parseUserSettings(Context mContext, String userSettings) {
		// Never returns null: any parse error is printed and the partly filled VO is returned.
		UserSettingVO mUserSettingVO = new UserSettingVO();
		String logoPath="",urlStr="",checkSumStr="";
		try {
			JSONObject jsonObj = new JSONObject(userSettings);
			if(jsonObj.has("themeJsonURL")){
				urlStr = jsonObj.getString("themeJsonURL");
			}
			// A missing themeJsonURL stores an empty string, because urlStr starts empty.
			mUserSettingVO.setThemeJsonUrl(urlStr);

			if(jsonObj.has("themeJsonCheckSum")){
				checkSumStr = jsonObj.getString("themeJsonCheckSum");
			}
			mUserSettingVO.setThemeJsonCheckSum(checkSumStr);

			// The font values are reset explicitly, because urlStr and checkSumStr may still hold
			// the theme values read above.
			if(jsonObj.has("fontURL")){
				urlStr = jsonObj.getString("fontURL");
			} else {
				urlStr = "";
			}
			mUserSettingVO.setFontJsonUrl(urlStr);

			if(jsonObj.has("fontURLCheckSum")){
				checkSumStr = jsonObj.getString("fontURLCheckSum");
			} else {
				checkSumStr = "";
			}
			mUserSettingVO.setFontJsonCheckSum(checkSumStr);

			// Without clientSetting, no logo, institute or reader value is set, so those fields
			// keep the VO's defaults.
			if (jsonObj.has("clientSetting")) {
				JSONObject clientObj = jsonObj.getJSONObject("clientSetting");
				if(clientObj.has("logoURL")){
					logoPath = clientObj.getString("logoURL");
				}
				mUserSettingVO.setBookshelfClientLogoUrl(logoPath);
				// The top-level object is passed, not clientObj, so instituteSetting is looked up
				// at the top level.
				parseInstituteSettings(mContext, jsonObj, mUserSettingVO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mUserSettingVO;
	}

	/**
	 * to parse the institute settings
	 * 
	 * @param jsonObj
	 * @param mUserSetting
	 * @throws JSONException
	 */
	private static void parseInstituteSettings(Context mContext, JSONObject jsonObj, UserSettingVO mUserSetting) throws JSONException {
		String logoPath="";
		if (jsonObj.has("instituteSetting")) {
			JSONObject insObj = jsonObj.getJSONObject("instituteSetting");
			if(insObj.has("logoURL")){
				logoPath = insObj.getString("logoURL");
			}
			mUserSetting.setBookshelfInstituteLogoUrl(logoPath);

			parseReaderSettings(mContext, insObj, mUserSetting);
		}
	}

	/**
	 * To parse the reader settings
	 * 
	 * @param jsonObj
	 * @param mUserSetting
	 * @throws JSONException
	 */
	private static void parseReaderSettings(Context mContext, JSONObject jsonObj, UserSettingVO mUserSetting) throws JSONException {
		// Flags are set only when readerSetting exists inside instituteSetting. Otherwise the VO
		// keeps its defaults and no preference is written.
		if (jsonObj.has("readerSetting")) {
			JSONObject rObj = jsonObj.getJSONObject("readerSetting");
			mUserSetting.setPenColors(getColorsArray(mContext, rObj, "toolList"));
			mUserSetting.setIsNoteEnabled(isFlagEnabled(mContext, rObj, "userDataList", "NOTES"));
			mUserSetting.setIsHighlightEnabled(isFlagEnabled(mContext, rObj, "userDataList", "HIGHLIGHT"));
			mUserSetting.setIsUgcShareEnabled(isFlagEnabled(mContext, rObj, "userDataList", "ENABLE SHARING"));
			mUserSetting.setHighlightStudentStudentEnable(isShareEnabled(rObj, "userDataList", "HIGHLIGHT", "STUDENT-STUDENT"));
			mUserSetting.setHighlightTeacherStudentEnable(isShareEnabled(rObj, "userDataList", "HIGHLIGHT", "TEACHER-STUDENT"));
			mUserSetting.setNoteStudentStudentEnable(isShareEnabled(rObj, "userDataList", "NOTES", "STUDENT-STUDENT"));
			mUserSetting.setNoteTeacherStudentEnable(isShareEnabled(rObj, "userDataList", "NOTES", "TEACHER-STUDENT"));

			mUserSetting.setIsPenEnabled(isFlagEnabled(mContext, rObj, "toolList", "PEN"));
			mUserSetting.setIsSearchEnabled(isFlagEnabled(mContext, rObj, "toolList", "SEARCH"));

			mUserSetting.setIsTeacherPenToolReviewEnabled(isFlagEnabled(mContext, rObj, "annotationList", "PEN TOOL"));
			mUserSetting.setIsStudentReviewEnabled(isFlagEnabled(mContext, rObj, "annotationList", "ENABLE REVIEW"));

			mUserSetting.setIsAnalyticsEnabled(isFlagEnabled(mContext, rObj, "miscList", "ANALYTICS"));
			mUserSetting.setIsAutoLogOffEnabled(isFlagEnabled(mContext, rObj, "miscList", "AUTO LOG OFF"));
			mUserSetting.setmNewBookShelfEnable(isFlagEnabled(mContext, rObj, "miscList", "NEW BOOKSHELF"));
			mUserSetting.setmOldBookShelfEnable(isFlagEnabled(mContext, rObj, "miscList", "OLD BOOKSHELF"));
			// BOOKMARK uses the default-true lookup, so a missing list or entry leaves bookmarks
			// enabled. Every other flag here defaults to false.
			mUserSetting.setmBookmarkEnable(isEnabledByDefault(mContext, rObj, "userDataList", "BOOKMARK"));
			mUserSetting.setmBookDownloadSizePopup(isFlagEnabled(mContext, rObj, "miscList", "Prompt book size for download"));
			// getIntValue returns 0 when the AUTO LOG OFF entry or its re-login_Time key is
			// missing, and that 0 is still saved.
			int relogintime = getIntValue(mContext, rObj, "miscList", "AUTO LOG OFF","re-login_Time");
			mUserSetting.setReLoginTime(relogintime);
			SharedPreferences sharedpreference= mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor shared=sharedpreference.edit();
			// Stored as a long under RELOGIN_TIME. commit() writes synchronously, and its boolean
			// result is ignored.
			shared.putLong("RELOGIN_TIME", relogintime);
			shared.commit();
		}
	}

	/**
	 * To check for the share list
	 * 
	 * @param rObj
	 * @param listName
	 * @param name1
	 * @param name2
	 * @return
	 */
	private static boolean isShareEnabled(JSONObject rObj, String listName, String name1, String name2) {
		// Finds the entry named name1, then the shareList element named name2, and returns that
		// element's enable value. The search stops with false at a list element with no name, at a
		// matching entry with no shareList, or at a shareList element with no name. If name1
		// matches but its shareList lacks name2, the search moves on to later entries. A missing
		// list, wrong type or missing enable also gives false.
		try {
			JSONArray noteObj = rObj.getJSONArray(listName);
			for (int i = 0; i < noteObj.length(); i++) {
				JSONObject jsonObj = noteObj.getJSONObject(i);
				if (jsonObj.has("name")) {
					boolean isEnable = jsonObj.getString("name").equalsIgnoreCase(name1);
					if (isEnable) {
						if (jsonObj.has("shareList")) {
							JSONArray shareListObj = jsonObj.getJSONArray("shareList");
							for (int j = 0; j < shareListObj.length(); j++) {
								JSONObject shareObj = shareListObj.getJSONObject(j);
								if (shareObj.has("name")){
									if(shareObj.getString("name").equalsIgnoreCase(name2)){
										return shareObj.getBoolean("enable");
									}
								} else {
									return false;
								}
							}
						} else {
							return false;
						}
					}
				} else {
					return false;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Get the colors from pen tool
	 * 
	 * @param key
	 * @return
	 */
	private static JSONArray getColorsArray(Context mContext, JSONObject rObj, String key) {
		try {
			// Returns the first colors array found among the tool entries, or null when none has
			// one or the list is missing.
			JSONArray colorObj = rObj.getJSONArray(key);
			for (int i = 0; i < colorObj.length(); i++) {
				JSONObject jsonObj = colorObj.getJSONObject(i);
				if (jsonObj.has("colors")) {
					return jsonObj.getJSONArray("colors");
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * To get is the flag is enabled
	 * 
	 * @param mContext
	 * @param rObj
	 * @param Object
	 * @param key
	 * @return
	 */
	private static boolean isFlagEnabled(Context mContext, JSONObject rObj, String Object, String key) {
		// Returns enable from the first entry whose name matches key ignoring case and that has an
		// enable key. A matching entry without enable is skipped, while an entry without a name
		// ends the search with false. A missing list or a non-boolean enable also gives false.
		try {
			JSONArray userDataList = rObj.getJSONArray(Object);
			for (int i = 0; i < userDataList.length(); i++) {
				JSONObject jsonObj = userDataList.getJSONObject(i);
				if (jsonObj.has("name")) {
					if (jsonObj.getString("name").equalsIgnoreCase(key) && jsonObj.has("enable")) {
						return jsonObj.getBoolean("enable");
					}
				} else {
					return false;
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * To return the default value of the flag if not present in the user
	 * settings
	 * 
	 * @param mContext
	 * @param rObj
	 * @param Object
	 * @param key
	 * @return
	 */
	private static boolean isEnabledByDefault(Context mContext, JSONObject rObj, String Object, String key) {
		// Same search as isFlagEnabled, but every miss or error gives true. An explicit enable of
		// false still returns false.
		try {
			JSONArray userDataList = rObj.getJSONArray(Object);
			for (int i = 0; i < userDataList.length(); i++) {
				JSONObject jsonObj = userDataList.getJSONObject(i);
				if (jsonObj.has("name")) {
					if (jsonObj.getString("name").equalsIgnoreCase(key) && jsonObj.has("enable")) {
						return jsonObj.getBoolean("enable");
					}
				} else {
					return true;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * To parse the number
	 * 
	 * @param mContext
	 * @param rObj
	 * @param Object
	 * @param name
	 * @param key
	 * @return
	 */
	private static int getIntValue(Context mContext, JSONObject rObj, String Object, String name, String key) {
		// Same search, returning the int stored under key. For example, {"name":"AUTO LOG
		// OFF","re-login_Time":15} yields 15. Any miss, nameless entry or non-numeric value yields
		// 0.
		try {
			JSONArray autoLogObj = rObj.getJSONArray(Object);
			for (int i = 0; i < autoLogObj.length(); i++) {
				JSONObject jsonObj = autoLogObj.getJSONObject(i);
				if (jsonObj.has("name")) {
					if (jsonObj.getString("name").equalsIgnoreCase(name) && jsonObj.has(key)) {
						return jsonObj.getInt(key);
					}
				} else {
					return 0;
				}
			}
			return 0;
		} catch (Exception e) {
			return 0;
		}
	}
}
