/*
 * Turns one theme JSON file into a filled ThemeUserSettingVo holding colors, font sizes and font
 * faces for the logo, common color, bookshelf, side menu, reader, read-aloud menu, login and
 * profile screens. The single method loads the text through ThemeUtils.getJsonString and parses it
 * with org.json. It then walks a fixed list of sections in order and copies each leaf it finds
 * into its matching setter through ThemeUtils.getValueFromJsonObj. Four top-level sections (logo,
 * common, bookshelf, reader) must exist as objects, login and profile are optional, and every
 * inner group and leaf is optional. Any JSONException anywhere throws away the whole result, and
 * the method returns null instead of a partly filled object.
 */
package com.rentalio.customui.playerTheme;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import static com.rentalio.customui.playerTheme.ThemeColorConstant.*;

/**
 * Has no fields, so one instance can serve any number of theme files, and each call builds and
 * returns its own result object without touching shared state.
 */
public class ThemeParser {

    /**
     * There is nothing to set up here; every input reaches setDefaultThemeColor as an argument.
     */
    public ThemeParser() {

    }

    /**
     * Reads the theme at themePath and returns a new ThemeUserSettingVo. It returns null when the
     * text cannot be parsed, or when a required section or a present group has the wrong shape.
     * mContext is only passed on to ThemeUtils.getJsonString. A field whose key is absent is never
     * set and keeps whatever value a new ThemeUserSettingVo starts with, so leaving keys out gives
     * a partial theme rather than an error.
     */
    public ThemeUserSettingVo setDefaultThemeColor(Context mContext, String themePath) {
        // Only JSONException is caught. Any other runtime exception thrown by the ThemeUtils
        // helpers or the setters leaves this method and reaches the caller unchanged.
        try {
            // The object is created inside the try, so if parsing fails halfway, the values
            // already copied are lost with it. The caller never sees a half-filled object, only
            // null.
            ThemeUserSettingVo themeUserSettingVo = new ThemeUserSettingVo(); // storing json colors in vo
            // The third argument is passed as an empty string exactly as written; how it is used
            // is decided inside ThemeUtils.
            String jsonString = ThemeUtils.getJsonString(themePath, mContext, "");
            // Malformed text makes this constructor throw JSONException, which ends the method
            // with null. The getJSONObject calls that pick the logo, common, bookshelf and reader
            // sections are unguarded, so each of those keys must be present and hold an object.
            // org.json throws when a key is missing or its value is not an object, and then
            // nothing from any section is returned. For example, a file with no logo key fails at
            // the very first lookup.
            JSONObject jsonObject = new JSONObject(jsonString);

            //Logo
            JSONObject kitabooPropObject = jsonObject.getJSONObject(KITABOO_LOGO);
            // The logo section and the common section test keys with plain has rather than
            // ThemeUtils.hasValue. Any value mapped to the key, JSON null included, is therefore
            // passed to getValueFromJsonObj.
            if (kitabooPropObject.has(LOGO_COLOR)) {
                themeUserSettingVo.setmKitabooLogoColor(ThemeUtils.getValueFromJsonObj(kitabooPropObject, LOGO_COLOR));
            }
            // The logo text color is independent of the logo color; either can be set without the
            // other.
            if (kitabooPropObject.has(TEXT_COLOR)) {
                themeUserSettingVo.setmKitabooTextColor(ThemeUtils.getValueFromJsonObj(kitabooPropObject, TEXT_COLOR));
            }

            //getting common prop for theme
            kitabooPropObject = jsonObject.getJSONObject(KITABOO_COMMON);
            // kitabooPropObject is reassigned to each top-level section in turn, so every block
            // below reads from whichever section was assigned most recently. Here that is the
            // common section, which contributes only the main color.
            if (kitabooPropObject.has(MAIN_COLOR)) {
                themeUserSettingVo.setmKitabooMainColor(ThemeUtils.getValueFromJsonObj(kitabooPropObject, MAIN_COLOR));
            }

            //getting bookshelf prop for theme
            kitabooPropObject = jsonObject.getJSONObject(BOOKSHELF);
            // From here until the reader section, kitabooPropObject is the bookshelf object. Group
            // keys such as HEADER are tested with has and then read with getJSONObject. A HEADER
            // key holding a string, a number or JSON null therefore throws, and the whole method
            // returns null. Leaves inside a group are tested with ThemeUtils.hasValue.
            if (kitabooPropObject.has(HEADER)) {
                JSONObject bookShelfPropObj = kitabooPropObject.getJSONObject(HEADER);
                // Example: a header group holding BACKGROUND and COLOR calls both header setters.
                // If it holds only COLOR, just the icons color is set, and the header background
                // stays at its starting value.
                if (ThemeUtils.hasValue(bookShelfPropObj, BACKGROUND)) {
                    themeUserSettingVo.setBookShelfHeader(ThemeUtils.getValueFromJsonObj(bookShelfPropObj, BACKGROUND));
                }
                // The header's COLOR key sets the bookshelf icons color; there is no separate
                // header text color read here.
                if (ThemeUtils.hasValue(bookShelfPropObj, COLOR)) {
                    themeUserSettingVo.setBookShelfIconsColor(ThemeUtils.getValueFromJsonObj(bookShelfPropObj, COLOR));
                }
            }

            // The side menu nests four subgroups next to two flat leaves. Each subgroup is checked
            // with ThemeUtils.hasValue on the side menu object but still read with getJSONObject,
            // so a subgroup value that is not a JSON object throws JSONException whatever hasValue
            // returned.
            if (kitabooPropObject.has(SIDE_MENU_ITEM)) {
                JSONObject sideMenuObj = kitabooPropObject.getJSONObject(SIDE_MENU_ITEM);
                // Background and dotted line are flat values read straight from the side menu
                // object, not from a subgroup.
                if (ThemeUtils.hasValue(sideMenuObj, BACKGROUND)) {
                    themeUserSettingVo.setSideMenuBackground(ThemeUtils.getValueFromJsonObj(sideMenuObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(sideMenuObj, DOTTED_LINE)) {
                    themeUserSettingVo.setSideMenuDottedLine(ThemeUtils.getValueFromJsonObj(sideMenuObj, DOTTED_LINE));
                }
                // The header title subgroup carries color, background, font size and font face.
                // This four-field pattern repeats in the other side menu subgroups, and each
                // subgroup feeds its own set of setters.
                if (ThemeUtils.hasValue(sideMenuObj, HEADER_TITLE)) {
                    JSONObject sideMenuHeaderObj = sideMenuObj.getJSONObject(HEADER_TITLE);
                    if (ThemeUtils.hasValue(sideMenuHeaderObj, COLOR)) {
                        themeUserSettingVo.setSideMenuHeaderTitleColor(ThemeUtils.getValueFromJsonObj(sideMenuHeaderObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(sideMenuHeaderObj, BACKGROUND)) {
                        themeUserSettingVo.setSideMenuHeaderTitleBackground(ThemeUtils.getValueFromJsonObj(sideMenuHeaderObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(sideMenuHeaderObj, FONT_SIZE)) {
                        themeUserSettingVo.setSideMenuHeaderTitleFontSize(ThemeUtils.getValueFromJsonObj(sideMenuHeaderObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(sideMenuHeaderObj, FONT_FACE)) {
                        themeUserSettingVo.setSideMenuHeaderTitleFontFace(ThemeUtils.getValueFromJsonObj(sideMenuHeaderObj, FONT_FACE));
                    }
                }
                // Category items add ICON_COLOR and SELECTED_BACKGROUND to the usual four fields,
                // so this subgroup can call up to six setters.
                if (ThemeUtils.hasValue(sideMenuObj, CATEGORY_ITEM)) {
                    JSONObject sideMenuCategoryObj = sideMenuObj.getJSONObject(CATEGORY_ITEM);
                    if (ThemeUtils.hasValue(sideMenuCategoryObj, COLOR)) {
                        themeUserSettingVo.setSideMenuCategoryItemColor(ThemeUtils.getValueFromJsonObj(sideMenuCategoryObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(sideMenuCategoryObj, ICON_COLOR)) {
                        themeUserSettingVo.setSideMenuCategoryItemIconColor(ThemeUtils.getValueFromJsonObj(sideMenuCategoryObj, ICON_COLOR));
                    }
                    if (ThemeUtils.hasValue(sideMenuCategoryObj, BACKGROUND)) {
                        themeUserSettingVo.setSideMenuCategoryItemBackground(ThemeUtils.getValueFromJsonObj(sideMenuCategoryObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(sideMenuCategoryObj, SELECTED_BACKGROUND)) {
                        // The selected background is stored apart from the plain background, so a
                        // theme can give the selected item and the others different fills.
                        themeUserSettingVo.setSideMenuCategoryItemSelectedBackground(ThemeUtils.getValueFromJsonObj(sideMenuCategoryObj, SELECTED_BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(sideMenuCategoryObj, FONT_SIZE)) {
                        themeUserSettingVo.setSideMenuCategoryItemFontSize(ThemeUtils.getValueFromJsonObj(sideMenuCategoryObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(sideMenuCategoryObj, FONT_FACE)) {
                        themeUserSettingVo.setSideMenuCategoryItemFontFace(ThemeUtils.getValueFromJsonObj(sideMenuCategoryObj, FONT_FACE));
                    }
                }
                // PROFILE_SETTING here is the side menu entry. The same key at the root of the
                // file is read separately near the end for the profile screen, and the two never
                // call the same setters.
                if (ThemeUtils.hasValue(sideMenuObj, PROFILE_SETTING)) {
                    JSONObject sideMenuProfileSettingObj = sideMenuObj.getJSONObject(PROFILE_SETTING);
                    if (ThemeUtils.hasValue(sideMenuProfileSettingObj, COLOR)) {
                        themeUserSettingVo.setSideMenuProfileSettingColor(ThemeUtils.getValueFromJsonObj(sideMenuProfileSettingObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(sideMenuProfileSettingObj, BACKGROUND)) {
                        themeUserSettingVo.setSideMenuProfileSettingBackground(ThemeUtils.getValueFromJsonObj(sideMenuProfileSettingObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(sideMenuProfileSettingObj, ICON_COLOR)) {
                        // The icon color is read alongside the text color, so the profile setting
                        // entry's icon and label can differ.
                        themeUserSettingVo.setSideMenuProfileSettingIconColor(ThemeUtils.getValueFromJsonObj(sideMenuProfileSettingObj, ICON_COLOR));
                    }
                    if (ThemeUtils.hasValue(sideMenuProfileSettingObj, FONT_SIZE)) {
                        themeUserSettingVo.setSideMenuProfileSettingFontSize(ThemeUtils.getValueFromJsonObj(sideMenuProfileSettingObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(sideMenuProfileSettingObj, FONT_FACE)) {
                        themeUserSettingVo.setSideMenuProfileSettingFontFace(ThemeUtils.getValueFromJsonObj(sideMenuProfileSettingObj, FONT_FACE));
                    }
                }
                // Sign out has the same five fields as the profile setting subgroup: color,
                // background, icon color, font size and font face.
                if (ThemeUtils.hasValue(sideMenuObj, SIGN_OUT)) {
                    JSONObject sideMenuSignOutObj = sideMenuObj.getJSONObject(SIGN_OUT);
                    if (ThemeUtils.hasValue(sideMenuSignOutObj, COLOR)) {
                        themeUserSettingVo.setSideMenuSignOutColor(ThemeUtils.getValueFromJsonObj(sideMenuSignOutObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(sideMenuSignOutObj, BACKGROUND)) {
                        themeUserSettingVo.setSideMenuSignOutBackground(ThemeUtils.getValueFromJsonObj(sideMenuSignOutObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(sideMenuSignOutObj, ICON_COLOR)) {
                        themeUserSettingVo.setSideMenuSignOutIconColor(ThemeUtils.getValueFromJsonObj(sideMenuSignOutObj, ICON_COLOR));
                    }
                    if (ThemeUtils.hasValue(sideMenuSignOutObj, FONT_SIZE)) {
                        themeUserSettingVo.setSideMenuSignOutFontSize(ThemeUtils.getValueFromJsonObj(sideMenuSignOutObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(sideMenuSignOutObj, FONT_FACE)) {
                        themeUserSettingVo.setSideMenuSignOutFontFace(ThemeUtils.getValueFromJsonObj(sideMenuSignOutObj, FONT_FACE));
                    }
                }
            }

            // The carousel group is read from the bookshelf object. Its BACKGROUND goes to the
            // downloaded area setter and its COLOR to the user text setter, so key names and
            // setter names do not line up one to one.
            if (kitabooPropObject.has(CAROUSEL)) {
                JSONObject carouselPropObj = kitabooPropObject.getJSONObject(CAROUSEL);
                if (ThemeUtils.hasValue(carouselPropObj, BACKGROUND)) {
                    themeUserSettingVo.setBookShelfDownloadedArea(ThemeUtils.getValueFromJsonObj(carouselPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(carouselPropObj, COLOR)) {
                    themeUserSettingVo.setBookShelfUsertxt(ThemeUtils.getValueFromJsonObj(carouselPropObj, COLOR));
                }
                // The collection background and collection color are separate keys from BACKGROUND
                // and COLOR in the same group, so collections can be styled apart from the rest of
                // the carousel.
                if (ThemeUtils.hasValue(carouselPropObj, COLLECTION_BACKGROUND)) {
                    themeUserSettingVo.setBookCollectionBackground(ThemeUtils.getValueFromJsonObj(carouselPropObj, COLLECTION_BACKGROUND));
                }
                if (ThemeUtils.hasValue(carouselPropObj, COLLECTION_COLOR)) {
                    themeUserSettingVo.setBookCollectionColor(ThemeUtils.getValueFromJsonObj(carouselPropObj, COLLECTION_COLOR));
                }
                // FONT_SIZE and HEADER_FONT_SIZE are separate keys that feed separate setters.
                // Neither fills in for the other when it is missing.
                if (ThemeUtils.hasValue(carouselPropObj, FONT_SIZE)) {
                    themeUserSettingVo.setBookShelfFontSize(ThemeUtils.getValueFromJsonObj(carouselPropObj, FONT_SIZE));
                }
                if (ThemeUtils.hasValue(carouselPropObj, HEADER_FONT_SIZE)) {
                    themeUserSettingVo.setBookShelfHeaderFontSize(ThemeUtils.getValueFromJsonObj(carouselPropObj, HEADER_FONT_SIZE));
                }
                // The carousel's FONT_FACE value is what sets the bookshelf header font face.
                if (ThemeUtils.hasValue(carouselPropObj, FONT_FACE)) {
                    themeUserSettingVo.setBookShelfHeaderFontFace(ThemeUtils.getValueFromJsonObj(carouselPropObj, FONT_FACE));
                }
            }

            // Download all takes only a color and a font size; no background key is read for it.
            if (kitabooPropObject.has(DOWNLOAD_ALL)) {
                JSONObject downloadAllPropObj = kitabooPropObject.getJSONObject(DOWNLOAD_ALL);
                if (ThemeUtils.hasValue(downloadAllPropObj, COLOR)) {
                    themeUserSettingVo.setDownloadColor(ThemeUtils.getValueFromJsonObj(downloadAllPropObj, COLOR));
                }
                if (ThemeUtils.hasValue(downloadAllPropObj, FONT_SIZE)) {
                    themeUserSettingVo.setDownloadFontSize(ThemeUtils.getValueFromJsonObj(downloadAllPropObj, FONT_SIZE));
                }
            }

            // Besides its background and color, the selected book group maps
            // INNER_SELECTED_BACKGROUND and INNER_UNSELECTED_BACKGROUND onto the selected and
            // unselected border color setters.
            if (kitabooPropObject.has(SELECTED_BOOK)) {
                JSONObject containerPropObj = kitabooPropObject.getJSONObject(SELECTED_BOOK);
                if (ThemeUtils.hasValue(containerPropObj, BACKGROUND)) {
                    themeUserSettingVo.set_bookshelf_book_selection_background(ThemeUtils.getValueFromJsonObj(containerPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(containerPropObj, COLOR)) {
                    themeUserSettingVo.set_bookshelf_book_selection_color(ThemeUtils.getValueFromJsonObj(containerPropObj, COLOR));
                }
                if (ThemeUtils.hasValue(containerPropObj, INNER_SELECTED_BACKGROUND)) {
                    themeUserSettingVo.setBookSelectedBorderColor(ThemeUtils.getValueFromJsonObj(containerPropObj, INNER_SELECTED_BACKGROUND));
                }
                if (ThemeUtils.hasValue(containerPropObj, INNER_UNSELECTED_BACKGROUND)) {
                    themeUserSettingVo.setBookUnselectedBorderColor(ThemeUtils.getValueFromJsonObj(containerPropObj, INNER_UNSELECTED_BACKGROUND));
                }

            }

            // Book details hold just a background and a text color.
            if (kitabooPropObject.has(BOOK_DETAILS)) {
                JSONObject moreDetailPropObj = kitabooPropObject.getJSONObject(BOOK_DETAILS);
                if (ThemeUtils.hasValue(moreDetailPropObj, BACKGROUND)) {
                    themeUserSettingVo.set_bookshelf_book_detail_background(ThemeUtils.getValueFromJsonObj(moreDetailPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(moreDetailPropObj, COLOR)) {
                    themeUserSettingVo.set_bookshelf_book_detail_color(ThemeUtils.getValueFromJsonObj(moreDetailPropObj, COLOR));
                }

            }

            // The footer's BACKGROUND sets the bookshelf footer, and its COLOR goes to the
            // powered-by text setter.
            if (kitabooPropObject.has(FOOTER)) {
                JSONObject bookshelfFooterPropObj = kitabooPropObject.getJSONObject(FOOTER);
                if (ThemeUtils.hasValue(bookshelfFooterPropObj, BACKGROUND)) {
                    themeUserSettingVo.setBookShelfFooter(ThemeUtils.getValueFromJsonObj(bookshelfFooterPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(bookshelfFooterPropObj, COLOR)) {
                    themeUserSettingVo.setBookShelfPoweredByKitaboo(ThemeUtils.getValueFromJsonObj(bookshelfFooterPropObj, COLOR));
                }
            }

            // Buttons nests three optional button groups, each with a background and a color. A
            // button key that is present but not an object throws JSONException and drops the
            // whole theme.
            if (kitabooPropObject.has(BUTTONS)) {
                JSONObject moreDetailPropObj = kitabooPropObject.getJSONObject(BUTTONS);
                if (moreDetailPropObj.has(LAUNCH)) {
                    JSONObject innerPropObj = moreDetailPropObj.getJSONObject(LAUNCH);
                    if (ThemeUtils.hasValue(innerPropObj, BACKGROUND)) {
                        themeUserSettingVo.set_bookshelf_btnLaunch_background(ThemeUtils.getValueFromJsonObj(innerPropObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(innerPropObj, COLOR)) {
                        themeUserSettingVo.set_bookshelf_btnLaunch_color(ThemeUtils.getValueFromJsonObj(innerPropObj, COLOR));
                    }
                }
                // The ARCHIVE key feeds the setters named for a delete button.
                if (moreDetailPropObj.has(ARCHIVE)) {
                    JSONObject innerPropObj = moreDetailPropObj.getJSONObject(ARCHIVE);
                    if (ThemeUtils.hasValue(innerPropObj, BACKGROUND)) {
                        themeUserSettingVo.set_bookshelf_btnDelete_background(ThemeUtils.getValueFromJsonObj(innerPropObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(innerPropObj, COLOR)) {
                        themeUserSettingVo.set_bookshelf_btnDelete_color(ThemeUtils.getValueFromJsonObj(innerPropObj, COLOR));
                    }
                }
                // Statistics follows the same two-field pattern as the launch and archive buttons.
                if (moreDetailPropObj.has(STATISTICS)) {

                    JSONObject innerPropObj = moreDetailPropObj.getJSONObject(STATISTICS);

                    if (ThemeUtils.hasValue(innerPropObj, BACKGROUND)) {
                        themeUserSettingVo.set_bookshelf_btnStatistics_background(ThemeUtils.getValueFromJsonObj(innerPropObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(innerPropObj, COLOR)) {
                        themeUserSettingVo.set_bookshelf_btnStatistics_color(ThemeUtils.getValueFromJsonObj(innerPropObj, COLOR));
                    }
                }

            }

            /**
             * Reader window theme starts from here
             */

            //reader prop for window theme
            kitabooPropObject = jsonObject.getJSONObject(READER);
            // In the reader section, HEADER and FOOTER are flat values read straight from the
            // reader object. In the bookshelf section, HEADER is a nested object, so a theme must
            // shape the same key differently depending on where it sits.
            if (ThemeUtils.hasValue(kitabooPropObject, HEADER)) {
                themeUserSettingVo.set_reader_header(ThemeUtils.getValueFromJsonObj(kitabooPropObject, HEADER));
            }

            if (ThemeUtils.hasValue(kitabooPropObject, FOOTER)) {
                themeUserSettingVo.setReaderFooter(ThemeUtils.getValueFromJsonObj(kitabooPropObject, FOOTER));
            }

            // ICON and ICON_SELECTED hold the normal and selected states of the reader icons, each
            // with its own background and color, so the two states can be themed apart.
            if (kitabooPropObject.has(ICON)) {
                JSONObject readerIconPropObj = kitabooPropObject.getJSONObject(ICON);
                if (ThemeUtils.hasValue(readerIconPropObj, BACKGROUND)) {
                    themeUserSettingVo.set_reader_icon_background(ThemeUtils.getValueFromJsonObj(readerIconPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(readerIconPropObj, COLOR)) {
                    themeUserSettingVo.set_reader_icon_color(ThemeUtils.getValueFromJsonObj(readerIconPropObj, COLOR));
                }
            }

            if (kitabooPropObject.has(ICON_SELECTED)) {
                JSONObject readerIconPropObj = kitabooPropObject.getJSONObject(ICON_SELECTED);
                if (ThemeUtils.hasValue(readerIconPropObj, BACKGROUND)) {
                    themeUserSettingVo.set_reader_icon_selected_background(ThemeUtils.getValueFromJsonObj(readerIconPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(readerIconPropObj, COLOR)) {
                    themeUserSettingVo.set_reader_icon_selected_color(ThemeUtils.getValueFromJsonObj(readerIconPropObj, COLOR));
                }
            }

            // The read-aloud menu is the deepest group. Its own BACKGROUND key holds an object
            // with BACKGROUND and BORDER_COLOR inside it. Title, close icon and option text groups
            // follow, then a BUTTONS object with three button groups.
            if (kitabooPropObject.has(READ_ALOUD_MENU)) {
                JSONObject readAloudMenuPropObj = kitabooPropObject.getJSONObject(READ_ALOUD_MENU);
                // BACKGROUND is tested with plain has here and read as an object, so a flat color
                // string under this key throws JSONException and aborts the whole theme.
                if (readAloudMenuPropObj.has(BACKGROUND)) {
                    JSONObject bgObject = readAloudMenuPropObj.getJSONObject(BACKGROUND);
                    if (ThemeUtils.hasValue(bgObject, BACKGROUND)) {
                        themeUserSettingVo.setRAMBGBackground(ThemeUtils.getValueFromJsonObj(bgObject, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(bgObject, BORDER_COLOR)) {
                        themeUserSettingVo.setRAMBGBorderColor(ThemeUtils.getValueFromJsonObj(bgObject, BORDER_COLOR));
                    }
                }
                // For the title, close icon and option text, FONT_FACE feeds setters whose names
                // end in FontFile. The value is passed on exactly as getValueFromJsonObj returns
                // it.
                if (readAloudMenuPropObj.has(HEADER_TITLE)) {
                    JSONObject titleObject = readAloudMenuPropObj.getJSONObject(HEADER_TITLE);
                    if (ThemeUtils.hasValue(titleObject, BACKGROUND)) {
                        themeUserSettingVo.setRAMTitleBackground(ThemeUtils.getValueFromJsonObj(titleObject, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(titleObject, COLOR)) {
                        themeUserSettingVo.setRAMTitleColor(ThemeUtils.getValueFromJsonObj(titleObject, COLOR));
                    }
                    if (ThemeUtils.hasValue(titleObject, FONT_SIZE)) {
                        themeUserSettingVo.setRAMTitleFontSize(ThemeUtils.getValueFromJsonObj(titleObject, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(titleObject, FONT_FACE)) {
                        themeUserSettingVo.setRAMTitleFontFile(ThemeUtils.getValueFromJsonObj(titleObject, FONT_FACE));
                    }
                }
                // The close icon group has the same four fields as the title: background, color,
                // font size and font face.
                if (readAloudMenuPropObj.has(CLOSE_ICON)) {
                    JSONObject closePropObj = readAloudMenuPropObj.getJSONObject(CLOSE_ICON);
                    if (ThemeUtils.hasValue(closePropObj, BACKGROUND)) {
                        themeUserSettingVo.setRAMCloseBackground(ThemeUtils.getValueFromJsonObj(closePropObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(closePropObj, COLOR)) {
                        themeUserSettingVo.setRAMCloseColor(ThemeUtils.getValueFromJsonObj(closePropObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(closePropObj, FONT_SIZE)) {
                        themeUserSettingVo.setRAMCloseFontSize(ThemeUtils.getValueFromJsonObj(closePropObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(closePropObj, FONT_FACE)) {
                        themeUserSettingVo.setRAMCloseFontFile(ThemeUtils.getValueFromJsonObj(closePropObj, FONT_FACE));
                    }
                }
                // Option text repeats the four-field pattern and writes to its own setters.
                if (readAloudMenuPropObj.has(OPTION_TEXT)) {
                    JSONObject optPropObj = readAloudMenuPropObj.getJSONObject(OPTION_TEXT);
                    if (ThemeUtils.hasValue(optPropObj, BACKGROUND)) {
                        themeUserSettingVo.setRAMOptionTextBackground(ThemeUtils.getValueFromJsonObj(optPropObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(optPropObj, COLOR)) {
                        themeUserSettingVo.setRAMOptionTextColor(ThemeUtils.getValueFromJsonObj(optPropObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(optPropObj, FONT_SIZE)) {
                        themeUserSettingVo.setRAMOptionTextFontSize(ThemeUtils.getValueFromJsonObj(optPropObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(optPropObj, FONT_FACE)) {
                        themeUserSettingVo.setRAMOptionTextFontFile(ThemeUtils.getValueFromJsonObj(optPropObj, FONT_FACE));
                    }
                }
                // Each of the three read-aloud buttons takes up to seven fields: background,
                // border color, icon color, icon border color, text color, font size and font
                // face. For example, a button group holding only COLOR and FONT_SIZE calls exactly
                // two of its setters.
                if (readAloudMenuPropObj.has(BUTTONS)) {
                    JSONObject btnPropObj = readAloudMenuPropObj.getJSONObject(BUTTONS);
                    if (btnPropObj.has(LET_ME_READ)) {
                        JSONObject innerPropObj = btnPropObj.getJSONObject(LET_ME_READ);
                        if (ThemeUtils.hasValue(innerPropObj, BACKGROUND)) {
                            themeUserSettingVo.setRAMButtonLMRBackground(ThemeUtils.getValueFromJsonObj(innerPropObj, BACKGROUND));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, BORDER_COLOR)) {
                            themeUserSettingVo.setRAMButtonLMRBorderColor(ThemeUtils.getValueFromJsonObj(innerPropObj, BORDER_COLOR));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, ICON_COLOR)) {
                            themeUserSettingVo.setRAMButtonLMRIconColor(ThemeUtils.getValueFromJsonObj(innerPropObj, ICON_COLOR));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, ICON_BORDER_COLOR)) {
                            themeUserSettingVo.setRAMButtonLMRIconBorderColor(ThemeUtils.getValueFromJsonObj(innerPropObj, ICON_BORDER_COLOR));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, COLOR)) {
                            themeUserSettingVo.setRAMButtonLMRColor(ThemeUtils.getValueFromJsonObj(innerPropObj, COLOR));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, FONT_SIZE)) {
                            themeUserSettingVo.setRAMButtonLMRFontSize(ThemeUtils.getValueFromJsonObj(innerPropObj, FONT_SIZE));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, FONT_FACE)) {
                            themeUserSettingVo.setRAMButtonLMRFontFile(ThemeUtils.getValueFromJsonObj(innerPropObj, FONT_FACE));
                        }
                    }
                    // The auto play button uses the same seven fields. A key missing here leaves
                    // only that one setter uncalled.
                    if (btnPropObj.has(AUTO_PLAY)) {
                        JSONObject innerPropObj = btnPropObj.getJSONObject(AUTO_PLAY);
                        if (ThemeUtils.hasValue(innerPropObj, BACKGROUND)) {
                            themeUserSettingVo.setRAMButtonAutoPlayBackground(ThemeUtils.getValueFromJsonObj(innerPropObj, BACKGROUND));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, BORDER_COLOR)) {
                            themeUserSettingVo.setRAMButtonAutoPlayBorderColor(ThemeUtils.getValueFromJsonObj(innerPropObj, BORDER_COLOR));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, ICON_COLOR)) {
                            themeUserSettingVo.setRAMButtonAutoPlayIconColor(ThemeUtils.getValueFromJsonObj(innerPropObj, ICON_COLOR));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, ICON_BORDER_COLOR)) {
                            themeUserSettingVo.setRAMButtonAutoPlayIconBorderColor(ThemeUtils.getValueFromJsonObj(innerPropObj, ICON_BORDER_COLOR));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, COLOR)) {
                            themeUserSettingVo.setRAMButtonAutoPlayColor(ThemeUtils.getValueFromJsonObj(innerPropObj, COLOR));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, FONT_SIZE)) {
                            themeUserSettingVo.setRAMButtonAutoPlayFontSize(ThemeUtils.getValueFromJsonObj(innerPropObj, FONT_SIZE));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, FONT_FACE)) {
                            themeUserSettingVo.setRAMButtonAutoPlayFontFile(ThemeUtils.getValueFromJsonObj(innerPropObj, FONT_FACE));
                        }
                    }
                    // The read-to-me button mirrors the two buttons above and writes through the
                    // RTM setters.
                    if (btnPropObj.has(READ_TO_ME)) {
                        JSONObject innerPropObj = btnPropObj.getJSONObject(READ_TO_ME);
                        if (ThemeUtils.hasValue(innerPropObj, BACKGROUND)) {
                            themeUserSettingVo.setRAMButtonRTMBackground(ThemeUtils.getValueFromJsonObj(innerPropObj, BACKGROUND));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, BORDER_COLOR)) {
                            themeUserSettingVo.setRAMButtonRTMBorderColor(ThemeUtils.getValueFromJsonObj(innerPropObj, BORDER_COLOR));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, ICON_COLOR)) {
                            themeUserSettingVo.setRAMButtonRTMIconColor(ThemeUtils.getValueFromJsonObj(innerPropObj, ICON_COLOR));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, ICON_BORDER_COLOR)) {
                            themeUserSettingVo.setRAMButtonRTMIconBorderColor(ThemeUtils.getValueFromJsonObj(innerPropObj, ICON_BORDER_COLOR));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, COLOR)) {
                            themeUserSettingVo.setRAMButtonRTMColor(ThemeUtils.getValueFromJsonObj(innerPropObj, COLOR));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, FONT_SIZE)) {
                            themeUserSettingVo.setRAMButtonRTMFontSize(ThemeUtils.getValueFromJsonObj(innerPropObj, FONT_SIZE));
                        }
                        if (ThemeUtils.hasValue(innerPropObj, FONT_FACE)) {
                            themeUserSettingVo.setRAMButtonRTMFontFile(ThemeUtils.getValueFromJsonObj(innerPropObj, FONT_FACE));
                        }
                    }
                }
            }

            // The default panel mixes color keys with three separate font size keys for header,
            // chapter and page, plus one shared font face, so it can call up to ten setters.
            if (kitabooPropObject.has(DEFAULT_PANEL)) {
                JSONObject defaultPanelPropObj = kitabooPropObject.getJSONObject(DEFAULT_PANEL);
                if (ThemeUtils.hasValue(defaultPanelPropObj, BACKGROUND)) {
                    themeUserSettingVo.set_reader_default_panel_background(ThemeUtils.getValueFromJsonObj(defaultPanelPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(defaultPanelPropObj, COLOR)) {
                    themeUserSettingVo.set_reader_default_panel_color(ThemeUtils.getValueFromJsonObj(defaultPanelPropObj, COLOR));
                }
                // The divider and metadata values are separate from the panel's main color, so
                // rules and secondary text can be themed apart.
                if (ThemeUtils.hasValue(defaultPanelPropObj, DIVIDER)) {
                    themeUserSettingVo.set_reader_default_panel_divider(ThemeUtils.getValueFromJsonObj(defaultPanelPropObj, DIVIDER));
                }
                if (ThemeUtils.hasValue(defaultPanelPropObj, METADATA)) {
                    themeUserSettingVo.set_reader_default_panel_metadata(ThemeUtils.getValueFromJsonObj(defaultPanelPropObj, METADATA));
                }
                if (ThemeUtils.hasValue(defaultPanelPropObj, HIGHLIGHT_DATA)) {
                    themeUserSettingVo.setmReaderDefaultPanelHighlightData(ThemeUtils.getValueFromJsonObj(defaultPanelPropObj, HIGHLIGHT_DATA));
                }
                if (ThemeUtils.hasValue(defaultPanelPropObj, ACTION)) {
                    themeUserSettingVo.set_reader_default_panel_actions(ThemeUtils.getValueFromJsonObj(defaultPanelPropObj, ACTION));
                }
                if (ThemeUtils.hasValue(defaultPanelPropObj, HEADER_FONT_SIZE)) {
                    themeUserSettingVo.setDefaultPanelHeaderFontSize(ThemeUtils.getValueFromJsonObj(defaultPanelPropObj, HEADER_FONT_SIZE));
                }
                if (ThemeUtils.hasValue(defaultPanelPropObj, CHAPTER_FONT_SIZE)) {
                    themeUserSettingVo.setDefaultPanelChapterFontSize(ThemeUtils.getValueFromJsonObj(defaultPanelPropObj, CHAPTER_FONT_SIZE));
                }
                if (ThemeUtils.hasValue(defaultPanelPropObj, PAGE_FONT_SIZE)) {
                    themeUserSettingVo.setDefaultPanelPageFontSize(ThemeUtils.getValueFromJsonObj(defaultPanelPropObj, PAGE_FONT_SIZE));
                }
                if (ThemeUtils.hasValue(defaultPanelPropObj, FONT_FACE)) {
                    themeUserSettingVo.setDefaultPanelFontFace(ThemeUtils.getValueFromJsonObj(defaultPanelPropObj, FONT_FACE));
                }

            }

            // The reader tab group has only a background and a color.
            if (kitabooPropObject.has(TAB)) {
                JSONObject readerTabPropObj = kitabooPropObject.getJSONObject(TAB);
                if (ThemeUtils.hasValue(readerTabPropObj, BACKGROUND)) {
                    themeUserSettingVo.set_reader_tab_background(ThemeUtils.getValueFromJsonObj(readerTabPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(readerTabPropObj, COLOR)) {
                    themeUserSettingVo.set_reader_tab_color(ThemeUtils.getValueFromJsonObj(readerTabPropObj, COLOR));
                }
            }

            // The bookmark group stores its default COLOR and reads a SELECTED key as the
            // selected-state color.
            if (kitabooPropObject.has(BOOKMARK)) {
                JSONObject bookmarkPropObj = kitabooPropObject.getJSONObject(BOOKMARK);
                if (ThemeUtils.hasValue(bookmarkPropObj, COLOR)) {
                    themeUserSettingVo.set_reader_bookmark_default_color(ThemeUtils.getValueFromJsonObj(bookmarkPropObj, COLOR));
                }
                if (ThemeUtils.hasValue(bookmarkPropObj, SELECTED)) {
                    themeUserSettingVo.set_reader_bookmark_selected_color(ThemeUtils.getValueFromJsonObj(bookmarkPropObj, SELECTED));
                }
            }

            // The thumbnail panel has a background, a color, a selection value, a font size and a
            // font face.
            if (kitabooPropObject.has(THUMBNAIL_PANEL)) {
                JSONObject thumbnailPanelPropObj = kitabooPropObject.getJSONObject(THUMBNAIL_PANEL);
                if (ThemeUtils.hasValue(thumbnailPanelPropObj, BACKGROUND)) {
                    themeUserSettingVo.set_reader_thumbnail_panel_background(ThemeUtils.getValueFromJsonObj(thumbnailPanelPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(thumbnailPanelPropObj, COLOR)) {
                    themeUserSettingVo.set_reader_thumbnail_panel_color(ThemeUtils.getValueFromJsonObj(thumbnailPanelPropObj, COLOR));
                }
                if (ThemeUtils.hasValue(thumbnailPanelPropObj, SELECTION)) {
                    themeUserSettingVo.set_reader_thumbnail_panel_selection(ThemeUtils.getValueFromJsonObj(thumbnailPanelPropObj, SELECTION));
                }
                if (ThemeUtils.hasValue(thumbnailPanelPropObj, FONT_SIZE)) {
                    themeUserSettingVo.setThumbnailPanelFontSize(ThemeUtils.getValueFromJsonObj(thumbnailPanelPropObj, FONT_SIZE));
                }
                if (ThemeUtils.hasValue(thumbnailPanelPropObj, FONT_FACE)) {
                    themeUserSettingVo.setThumbnailPanelFontFace(ThemeUtils.getValueFromJsonObj(thumbnailPanelPropObj, FONT_FACE));
                }
            }

            // In the image caption group, BACKGROUND sets the main background, IMAGE_BACKGROUND
            // sets a separate caption background, and COLOR sets the text.
            if (kitabooPropObject.has(IMAGE_CAPTION)) {
                JSONObject imageCaptionPropObj = kitabooPropObject.getJSONObject(IMAGE_CAPTION);
                if (ThemeUtils.hasValue(imageCaptionPropObj, BACKGROUND)) {
                    themeUserSettingVo.setImageCaptionMainBackgroundColor(ThemeUtils.getValueFromJsonObj(imageCaptionPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(imageCaptionPropObj, COLOR)) {
                    themeUserSettingVo.setImageCaptionTextColor(ThemeUtils.getValueFromJsonObj(imageCaptionPropObj, COLOR));
                }
                if (ThemeUtils.hasValue(imageCaptionPropObj, IMAGE_BACKGROUND)) {
                    themeUserSettingVo.setImageCaptionBackgroundColor(ThemeUtils.getValueFromJsonObj(imageCaptionPropObj, IMAGE_BACKGROUND));
                }

            }

            // Besides a background and a color, the note group reads NOTE_IMPORTANT_COLOR and
            // Note_NORMAL_COLOR into the important and normal note color setters.
            if (kitabooPropObject.has(NOTE)) {
                JSONObject pluginPropObj = kitabooPropObject.getJSONObject(NOTE);
                if (ThemeUtils.hasValue(pluginPropObj, BACKGROUND)) {
                    themeUserSettingVo.setmReaderNoteBackground(ThemeUtils.getValueFromJsonObj(pluginPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(pluginPropObj, COLOR)) {
                    themeUserSettingVo.setmReaderNoteColor(ThemeUtils.getValueFromJsonObj(pluginPropObj, COLOR));
                }
                if (ThemeUtils.hasValue(pluginPropObj, NOTE_IMPORTANT_COLOR)) {
                    themeUserSettingVo.setmReaderNoteImportantColor(ThemeUtils.getValueFromJsonObj(pluginPropObj, NOTE_IMPORTANT_COLOR));
                }
                if (ThemeUtils.hasValue(pluginPropObj, Note_NORMAL_COLOR)) {
                    themeUserSettingVo.setmReaderNoteNormalColor(ThemeUtils.getValueFromJsonObj(pluginPropObj, Note_NORMAL_COLOR));
                }
            }

            // The selected and unselected TOC tabs are two sibling groups, each with a background
            // and a color; either can appear without the other.
            if (kitabooPropObject.has(TOC_SELECTED_TAB)) {
                JSONObject tocPropObj = kitabooPropObject.getJSONObject(TOC_SELECTED_TAB);
                if (ThemeUtils.hasValue(tocPropObj, BACKGROUND)) {
                    themeUserSettingVo.setmTocSelectedTabBackground(ThemeUtils.getValueFromJsonObj(tocPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(tocPropObj, COLOR)) {
                    themeUserSettingVo.setmTocSelectedTabColor(ThemeUtils.getValueFromJsonObj(tocPropObj, COLOR));
                }

            }

            // If only the selected tab group is given, the unselected tab setters are never
            // called.
            if (kitabooPropObject.has(TOC_UNSELECTED_TAB)) {
                JSONObject tocUSBObject = kitabooPropObject.getJSONObject(TOC_UNSELECTED_TAB);
                if (ThemeUtils.hasValue(tocUSBObject, BACKGROUND)) {
                    themeUserSettingVo.setmTocUnSelectedTabBackground(ThemeUtils.getValueFromJsonObj(tocUSBObject, BACKGROUND));
                }
                if (ThemeUtils.hasValue(tocUSBObject, COLOR)) {
                    themeUserSettingVo.setmTocUnSelectedTabColor(ThemeUtils.getValueFromJsonObj(tocUSBObject, COLOR));
                }

            }

            //pen color

            if (kitabooPropObject.has(PENTOOL)) {
                // The pen tool group is the last reader block and holds a background and a
                // selection value.
                JSONObject pentoolPropObj = kitabooPropObject.getJSONObject(PENTOOL);
                if (ThemeUtils.hasValue(pentoolPropObj, BACKGROUND)) {
                    themeUserSettingVo.setReaderPentoolBackground(ThemeUtils.getValueFromJsonObj(pentoolPropObj, BACKGROUND));
                }
                if (ThemeUtils.hasValue(pentoolPropObj, SELECTION)) {
                    themeUserSettingVo.setReaderPentoolSelection(ThemeUtils.getValueFromJsonObj(pentoolPropObj, SELECTION));
                }

            }

            //reader window theme ends here





            /*******Login Screen prop theme start here**********/

            if (jsonObject.has(LOGIN)) {
                // LOGIN is read from the root object, not from the reader section, and is
                // optional. When it is missing, every login setter is skipped and parsing moves on
                // to the profile screen.
                JSONObject loginWindowObj = jsonObject.getJSONObject(LOGIN);
                // The login background is a flat value on the login object and is separate from
                // the header background read below.
                if (ThemeUtils.hasValue(loginWindowObj, BACKGROUND)) {
                    themeUserSettingVo.setLoginBackground(ThemeUtils.getValueFromJsonObj(loginWindowObj, BACKGROUND));
                }

                if (loginWindowObj.has(HEADER)) {
                    JSONObject loginHeaderObj = loginWindowObj.getJSONObject(HEADER);
                    if (ThemeUtils.hasValue(loginHeaderObj, COLOR)) {
                        themeUserSettingVo.setLoginHeaderColor(ThemeUtils.getValueFromJsonObj(loginHeaderObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(loginHeaderObj, BACKGROUND)) {
                        themeUserSettingVo.setLoginHeaderBackground(ThemeUtils.getValueFromJsonObj(loginHeaderObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(loginHeaderObj, FONT_SIZE)) {
                        themeUserSettingVo.setLoginHeaderFontSize(ThemeUtils.getValueFromJsonObj(loginHeaderObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(loginHeaderObj, FONT_FACE)) {
                        themeUserSettingVo.setLoginHeaderFontFace(ThemeUtils.getValueFromJsonObj(loginHeaderObj, FONT_FACE));
                    }
                }
                // The input box group carries a BORDER_COLOR where the other login groups carry a
                // background.
                if (loginWindowObj.has(INPUT_BOX)) {
                    JSONObject loginUserNameObj = loginWindowObj.getJSONObject(INPUT_BOX);
                    if (ThemeUtils.hasValue(loginUserNameObj, COLOR)) {
                        themeUserSettingVo.setLoginInputColor(ThemeUtils.getValueFromJsonObj(loginUserNameObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(loginUserNameObj, BORDER_COLOR)) {
                        themeUserSettingVo.setLoginInputBorderColor(ThemeUtils.getValueFromJsonObj(loginUserNameObj, BORDER_COLOR));
                    }
                    if (ThemeUtils.hasValue(loginUserNameObj, FONT_SIZE)) {
                        themeUserSettingVo.setLoginInputFontSize(ThemeUtils.getValueFromJsonObj(loginUserNameObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(loginUserNameObj, FONT_FACE)) {
                        themeUserSettingVo.setLoginInputFontFace(ThemeUtils.getValueFromJsonObj(loginUserNameObj, FONT_FACE));
                    }
                }
                // The toggle icon takes only a color.
                if (loginWindowObj.has(TOGGLE_ICON)) {
                    JSONObject toggle = loginWindowObj.getJSONObject(TOGGLE_ICON);
                    if (ThemeUtils.hasValue(toggle, COLOR)) {
                        themeUserSettingVo.setmToggleIconColor(ThemeUtils.getValueFromJsonObj(toggle, COLOR));
                    }
                }
                // Forgot password has color, background, font size and font face.
                if (loginWindowObj.has(FORGOT_PASSWORD)) {

                    JSONObject forgotObj = loginWindowObj.getJSONObject(FORGOT_PASSWORD);
                    if (ThemeUtils.hasValue(forgotObj, COLOR)) {
                        themeUserSettingVo.setLoginForgotPasswordColor(ThemeUtils.getValueFromJsonObj(forgotObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(forgotObj, BACKGROUND)) {
                        themeUserSettingVo.setLoginForgotPasswordBackground(ThemeUtils.getValueFromJsonObj(forgotObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(forgotObj, FONT_SIZE)) {
                        themeUserSettingVo.setLoginForgotPasswordFontSize(ThemeUtils.getValueFromJsonObj(forgotObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(forgotObj, FONT_FACE)) {
                        themeUserSettingVo.setLoginForgotPasswordFontFace(ThemeUtils.getValueFromJsonObj(forgotObj, FONT_FACE));
                    }
                }
                // The other link group repeats the same four fields with its own setters.
                if (loginWindowObj.has(OTHER_LINK)) {
                    JSONObject otherLinkObj = loginWindowObj.getJSONObject(OTHER_LINK);
                    if (ThemeUtils.hasValue(otherLinkObj, COLOR)) {
                        themeUserSettingVo.setLoginOtherLinkColor(ThemeUtils.getValueFromJsonObj(otherLinkObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(otherLinkObj, BACKGROUND)) {
                        themeUserSettingVo.setLoginOtherLinkBackground(ThemeUtils.getValueFromJsonObj(otherLinkObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(otherLinkObj, FONT_SIZE)) {
                        themeUserSettingVo.setLoginOtherLinkFontSize(ThemeUtils.getValueFromJsonObj(otherLinkObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(otherLinkObj, FONT_FACE)) {
                        themeUserSettingVo.setLoginOtherLinkFontFace(ThemeUtils.getValueFromJsonObj(otherLinkObj, FONT_FACE));
                    }
                }
                // The login BUTTONS key is a single group shared by all login buttons, unlike the
                // bookshelf and read-aloud BUTTONS keys, which nest one group per button.
                if (loginWindowObj.has(BUTTONS)) {
                    JSONObject loginButtonObj = loginWindowObj.getJSONObject(BUTTONS);
                    if (ThemeUtils.hasValue(loginButtonObj, COLOR)) {
                        themeUserSettingVo.setLoginButtonColor(ThemeUtils.getValueFromJsonObj(loginButtonObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(loginButtonObj, BACKGROUND)) {
                        themeUserSettingVo.setLoginButtonBackground(ThemeUtils.getValueFromJsonObj(loginButtonObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(loginButtonObj, FONT_SIZE)) {
                        themeUserSettingVo.setLoginButtonFontSize(ThemeUtils.getValueFromJsonObj(loginButtonObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(loginButtonObj, FONT_FACE)) {
                        themeUserSettingVo.setLoginButtonFontFace(ThemeUtils.getValueFromJsonObj(loginButtonObj, FONT_FACE));
                    }
                }
            }

            /*******Login Screen prop theme end here**********/


            /*******Profile Screen prop theme start here**********/

            if (jsonObject.has(PROFILE_SETTING)) {
                // The root-level PROFILE_SETTING is optional, like LOGIN. The variable names are
                // reused from the login block, but they hold profile data here, and only profile
                // setters are called.
                JSONObject loginWindowObj = jsonObject.getJSONObject(PROFILE_SETTING);
                if (ThemeUtils.hasValue(loginWindowObj, BACKGROUND)) {
                    themeUserSettingVo.setProfileBackground(ThemeUtils.getValueFromJsonObj(loginWindowObj, BACKGROUND));
                }

                // The profile header repeats the login header's four fields and writes to the
                // profile header setters.
                if (loginWindowObj.has(HEADER)) {
                    JSONObject loginHeaderObj = loginWindowObj.getJSONObject(HEADER);
                    if (ThemeUtils.hasValue(loginHeaderObj, COLOR)) {
                        themeUserSettingVo.setProfileHeaderColor(ThemeUtils.getValueFromJsonObj(loginHeaderObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(loginHeaderObj, BACKGROUND)) {
                        themeUserSettingVo.setProfileHeaderBackground(ThemeUtils.getValueFromJsonObj(loginHeaderObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(loginHeaderObj, FONT_SIZE)) {
                        themeUserSettingVo.setProfileHeaderFontSize(ThemeUtils.getValueFromJsonObj(loginHeaderObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(loginHeaderObj, FONT_FACE)) {
                        themeUserSettingVo.setProfileHeaderFontFace(ThemeUtils.getValueFromJsonObj(loginHeaderObj, FONT_FACE));
                    }
                }
                // The user name group has color, background, font size and font face.
                if (loginWindowObj.has(USER_NAME)) {
                    JSONObject loginUserNameObj = loginWindowObj.getJSONObject(USER_NAME);
                    if (ThemeUtils.hasValue(loginUserNameObj, COLOR)) {
                        themeUserSettingVo.setProfileUsernameColor(ThemeUtils.getValueFromJsonObj(loginUserNameObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(loginUserNameObj, BACKGROUND)) {
                        themeUserSettingVo.setProfileUsernameBackground(ThemeUtils.getValueFromJsonObj(loginUserNameObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(loginUserNameObj, FONT_SIZE)) {
                        themeUserSettingVo.setProfileUsernameFontSize(ThemeUtils.getValueFromJsonObj(loginUserNameObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(loginUserNameObj, FONT_FACE)) {
                        themeUserSettingVo.setProfileUsernameFontFace(ThemeUtils.getValueFromJsonObj(loginUserNameObj, FONT_FACE));
                    }
                }
                // The email link group has the same four fields.
                if (loginWindowObj.has(EMAIL_LINK)) {
                    JSONObject loginEmailLinkObj = loginWindowObj.getJSONObject(EMAIL_LINK);
                    if (ThemeUtils.hasValue(loginEmailLinkObj, COLOR)) {
                        themeUserSettingVo.setProfileEmailLinkColor(ThemeUtils.getValueFromJsonObj(loginEmailLinkObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(loginEmailLinkObj, BACKGROUND)) {
                        themeUserSettingVo.setProfileEmailLinkBackground(ThemeUtils.getValueFromJsonObj(loginEmailLinkObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(loginEmailLinkObj, FONT_SIZE)) {
                        themeUserSettingVo.setProfileEmailLinkFontSize(ThemeUtils.getValueFromJsonObj(loginEmailLinkObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(loginEmailLinkObj, FONT_FACE)) {
                        themeUserSettingVo.setProfileEmailLinkFontFace(ThemeUtils.getValueFromJsonObj(loginEmailLinkObj, FONT_FACE));
                    }
                }
                // The profile BUTTONS key is also one flat group shared by all profile buttons.
                if (loginWindowObj.has(BUTTONS)) {
                    JSONObject loginButtonObj = loginWindowObj.getJSONObject(BUTTONS);
                    if (ThemeUtils.hasValue(loginButtonObj, COLOR)) {
                        themeUserSettingVo.setProfileButtonColor(ThemeUtils.getValueFromJsonObj(loginButtonObj, COLOR));
                    }
                    if (ThemeUtils.hasValue(loginButtonObj, BACKGROUND)) {
                        themeUserSettingVo.setProfileButtonBackground(ThemeUtils.getValueFromJsonObj(loginButtonObj, BACKGROUND));
                    }
                    if (ThemeUtils.hasValue(loginButtonObj, FONT_SIZE)) {
                        themeUserSettingVo.setProfileButtonFontSize(ThemeUtils.getValueFromJsonObj(loginButtonObj, FONT_SIZE));
                    }
                    if (ThemeUtils.hasValue(loginButtonObj, FONT_FACE)) {
                        themeUserSettingVo.setProfileButtonFontFace(ThemeUtils.getValueFromJsonObj(loginButtonObj, FONT_FACE));
                    }
                }
            }

            /*******Profile Screen prop theme end here**********/

            return themeUserSettingVo;
        } catch (JSONException e) {
            // The stack trace is the only record of the failure. The caller gets null and cannot
            // tell which key or section caused it.
            e.printStackTrace();
        }
        // This line is reached only after a JSONException, so callers must check for null before
        // using the result.
        return null;
    }

}
