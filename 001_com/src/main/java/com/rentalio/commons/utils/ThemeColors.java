/*
 * Shared table of hex colour strings and numeric text-size strings read by name across the app,
 * for example by ColorScheme. Every field is public, static and non-final, so any code can
 * reassign a value at run time, and readers see whatever value the field holds when they read it.
 * Many fields repeat the same value under different names.
 */
package com.rentalio.commons.utils;

public class ThemeColors {

	/**
	 * Colours are "#rrggbb" hex strings; where a trailing comment gives three numbers, they are
	 * the same red, green and blue channels in decimal.
	 */
	public static String colorCharcoal =  "#2a2a2a";
	
	/**
	 * ColorScheme takes this as its default text colour.
	 */
	public static String colorBlack =  "#000000";
	
	public static String colorWhite =  "#FFFFFf";
	
	public static String colorSage =  "#6fbc78";

	public static String colorGreen =  "#2cc477";
	
	/**
	 * f5 hex is 245 decimal, which matches the (245, 245, 245) in the comment.
	 */
	public static String colorSmoke =  "#f5f5f5";// (245, 245, 245);

	//text size
	public static String textSize1="18";
	
	/**
	 * Text sizes are stored as digit strings with no unit, so callers must parse them and decide
	 * the unit themselves.
	 */
	public static String textSize2="25";
	
	public static String textSize3="20";
	
	public static String textSize4="25";
	
	public static String textSize5="18";
	
	public static String textSize6="18";
	
	public static String textSize7="18";
	
	public static String textSize8="25";
	
	public static String textSize9="25";
	
	public static String textSize10="11";
	
	/**
	 * Lighter than colorPaleGray below: 242 per channel against 235.
	 */
	public static String colorLightGray =  "#f2f2f2"; //(242, 242, 242);

	public static String colorNearBlack =  "#252525";// (37, 37, 37);

	public static String colorWhiteAlt =  "#ffffff";//(255, 255, 255);

	public static String colorMidGray =  "#7c7c7c"; //(124, 124, 124);
	
	public static String colorPaleGray =  "#ebebeb";//(235, 235, 235);
	
	/**
	 * This field and the next hold the same value, so changing one does not change the other.
	 */
	public static String colorMint =  "#4aaf7c";///(74, 175, 124);
	
	public static String colorMintAlt =  "#4aaf7c";///(74, 175, 124);
	
	public static String colorGreenAlt =  "#2cc477";
	
	public static String colorWhiteB =  "#ffffff";//(255, 255, 255);

	/**
	 * Numbered text sizes are declared out of order across the class, so search by name rather
	 * than by position.
	 */
	public static String textSize11="18";
	
	public static String textSize12="18";
	
	public static String colorGreenB =  "#2cc477";
	
	public static String colorSilver =  "#b0b0b0";// (176, 176, 176);
	
	public static String textSize13="18";
	
	public static String textSize14="23";
	
	public static String colorGreenC =  "#2cc477";
	
	public static String colorSilverAlt =  "#b0b0b0";// (176, 176, 176);

	public static String textSize15="21";
	
	public static String textSize16="16";
	
	public static String colorCharcoalAlt =  "#2A2A2A";//(42, 42, 42);
	
	public static String colorWhiteC =  "#FFFFFF";// (255, 255, 255);
	
	/**
	 * The same #3E9ACC value recurs below as colorBlueAlt, colorBlueB to colorBlueE and
	 * colorLinkBlue.
	 */
	public static String colorBlue =  "#3E9ACC";// (62, 154, 204);
	
	public static String textSize17="18";
	
	public static String textSize18="30";
	
	public static String colorSmokeAlt =  "#F5F5F5";// (245, 245, 245);
	
	public static String colorLightSilver =  "#DCDCDC";//(220, 220, 220);
	
	public static String colorSmokeB =  "#F5F5F5";// (245, 245, 245);
	
	public static String colorBlackAlt =  "#000000";// (0, 0, 0);
	
	public static String colorSmokeC =  "#F5F5F5";// (245, 245, 245);
	
	public static String colorPaleGrayAlt =  "#EBEBEB";

	public static String textSize19="18";
	
	public static String textSize20="18";
	
	public static String colorMintB =  "#4aaf7c";// (74, 175, 124);
	
	public static String colorSlate =  "#6f6f6f";// (111, 111, 111);
	
	public static String colorSmokeD =  "#F5F5F5";// (245, 245, 245);
	
	public static String colorMintC =  "#4aaf7c";// (74, 175, 124);
	
	public static String colorMintD =  "#4aaf7c";// (74, 175, 124);
	
	/**
	 * The only orange in the table: (235, 119, 75).
	 */
	public static String colorOrange =  "#EB774B";// (235, 119, 75);
	
	public static String colorMintE =  "#4aaf7c";//(74, 175, 124);
	
	public static String colorWhiteD =  "#FFFFFF";
	
	public static String colorSmokeE =  "#F5F5F5";// (245, 245, 245);

	public static String textSize21="18";
	/**
	 * textSize25 is declared here, ahead of textSize22 to textSize24, which come further down.
	 */
	public static String textSize25="25";
	public static String textSize26="18";
	
	public static String colorSmokeF =  "#F5F5F5";// (245, 245, 245);
	
	public static String colorBlackB =  "#000000";// (0, 0, 0);
	
	public static String colorMintF =  "#4aaf7c";// (74, 175, 124);
	
	public static String colorWhiteE =  "#FFFFFF";
	
	public static String colorSmokeG =  "#F5F5F5";// (245, 245, 245);
	
	public static String colorBlueAlt =  "#3E9ACC";// (62, 154, 204);
	
	public static String colorSmokeH =  "#F5F5F5";// (245, 245, 245);
	
	public static String colorBlackC =  "#000000";// (0, 0, 0);

	public static String textSize22="18";
	
	public static String textSize23="25";
	
	public static String colorBlueB =  "#3E9ACC";// (62, 154, 204);
	
	public static String colorWhiteF =  "#FFFFFF";// (255, 255, 255);
	
	public static String colorSmokeI =  "#F5F5F5";// (245, 245, 245);
	
	public static String colorWhiteG =  "#FFFFFF";// (255, 255, 255);
	
	public static String colorBlackD =  "#000000";// (0, 0, 0);
	
	public static String colorSmokeJ =  "#F5F5F5";// (245, 245, 245);

	public static String textSize24="20";
	
	public static String colorBlackE =  "#000000";// (0, 0, 0);
	
	public static String colorSmokeK =  "#F5F5F5";// (245, 245, 245);
	
	public static String colorBlueC =  "#3E9ACC";// (62, 154, 204);
	
	public static String colorBlueD =  "#3E9ACC";// (62, 154, 204);
	
	public static String colorWhiteH =  "#FFFFFF";// (255, 255, 255);
	
	public static String colorWhiteI =  "#FFFFFF";// (255, 255, 255);
	
	public static String colorWhiteJ =  "#FFFFFF";// (255, 255, 255);
	
	public static String colorLightGrayAlt =  "#f2f2f2";// (242, 242, 242);
	
	public static String colorLightGrayB =  "#f2f2f2";// (242, 242, 242);
	
	public static String colorBlackF =  "#000000";// (0, 0, 0);
	
	/**
	 * ColorScheme takes this as its default background, so changing it before the first
	 * getInstance call changes that default.
	 */
	public static String colorWhiteK =  "#ffffff";// (255, 255, 255);
	
	/**
	 * The only red in the table: (245, 88, 69).
	 */
	public static String colorRed =  "#f55845";// (245, 88, 69);
	
	public static String colorWhiteL =  "#ffffff";// (255, 255, 255);
	
	public static String colorWhiteM =  "#ffffff";// (255, 255, 255);
	
	public static String colorSilverB =  "#b0b0b0";// (176, 176, 176);
	
	public static String colorGraphite =  "#676767";// (103, 103, 103);
	
	/**
	 * A teal blue with no decimal comment, distinct from the #3E9ACC blues.
	 */
	public static String colorTeal =  "#2695b9";
	
	public static String colorGray =  "#909090"; //(144, 144, 144);
	
	public static String colorLightGrayC =  "#f2f2f2"; //(242, 242, 242);
	
	public static String colorMintG =  "#4aaf7c"; //(74, 175, 124);
	
	/**
	 * ColorScheme takes this as its default hint colour: mid grey at 169 per channel.
	 */
	public static String colorDimGray =  "#a9a9a9"; //(169, 169, 169);
	
	/**
	 * A brighter cyan, (67, 219, 242), not one of the #3E9ACC blues.
	 */
	public static String colorCyan =  "#43dbf2";// (67, 219, 242);
	
	public static String colorDarkGrayB =  "#3d3d3d";// (61, 61, 61);
	
	public static String colorGreenD =  "#2cc477";
	
	/**
	 * Close to the #4aaf7c mint but not equal: (65, 170, 117) against (74, 175, 124).
	 */
	public static String colorJade =  "#41aa75";// (65, 170, 117);
	
	public static String colorAshGray =  "#d2d2d2";// (210, 210, 210);
	
	public static String colorWhiteN =  "#ffffff";// (255, 255, 255);
	
	public static String colorInk =  "#171717";// (23, 23, 23);

	public static String emptyText =  "";
	
	public static String colorWhiteO =  "#FFFFFF";// (255, 255, 255);
	
	/**
	 * Near the #3E9ACC blue but a different value, (77, 156, 199), so the two are not
	 * interchangeable.
	 */
	public static String colorSky =  "#4D9CC7";// (77, 156, 199);
	
	public static String colorWhiteP =  "#FFFFFF";// (255, 255, 255);
	
	public static String colorBlackG =  "#000000";// (0, 0, 0);
	
	public static String colorWhiteQ =  "#FFFFFF";// (255, 255, 255);

	public static String colorBlackH =  "#000000";// (0, 0, 0);
	
	public static String colorWhiteR =  "#FFFFFF";// (255, 255, 255);

	public static String colorSlateDark =  "#494949";// (73, 73, 73);
	
	public static String colorWhiteS =  "#FFFFFF";// (255, 255, 255);
	
	public static String colorMintH =  "#4aaf7c";// (74, 175, 124);
	
	public static String colorStone =  "#797979";// (121, 121, 121);
	
	public static String colorWhiteT =  "#FFFFFF";// (255, 255, 255);
	
	public static String colorBlackI =  "#000000";// (0, 0, 0);
	
	public static String colorBlueE =  "#3E9ACC";// (62, 154, 204);
	
	public static String colorMintI =  "#4aaf7c";// (74, 175, 124);

	public static String colorStoneAlt =  "#797979";// (121, 121, 121);
	
	public static String colorWhiteU =  "#FFFFFF";// (255, 255, 255);
	
	public static String colorBlackJ =  "#000000";// (0, 0, 0);
	
	/**
	 * The only yellow-gold in the table: (236, 188, 62).
	 */
	public static String colorGold =  "#ECBC3E";// (236, 188, 62);
	
	public static String colorMintJ =  "#4aaf7c";// (74, 175, 124);
	
	public static String colorStoneB =  "#797979";// (121, 121, 121);
	
	public static String colorWhiteV =  "#FFFFFF";// (255, 255, 255);
	
	public static String colorBlackK =  "#000000";// (0, 0, 0);
	
	public static String colorBlackL =  "#000000";// (0, 0, 0);
	
	/**
	 * A dark grey at 51 per channel, lighter than colorDarkGrayB at 61 per channel...
	 */
	public static String colorDarkGray2 =  "#333333";// (51, 51, 51);
	
	public static String colorBlackM =  "#000000";// (0, 0, 0);
	
	public static String colorWhiteW =  "#FFFFFF";// (255, 255, 255);

	public static String colorMintK =  "#4aaf7c";// (74, 175, 124);
	
	public static String colorMintL =  "#4aaf7c";// (74, 175, 124);

	/**
	 * Two steps lighter per channel than colorSilver #b0b0b0: 178 against 176.
	 */
	public static String colorSilverC =  "#b2b2b2";// (178, 178, 178);

	public static String colorLinkBlue =  "#3E9ACC";// (62, 154, 204);

	/**
	 * Holds the same mint as colorMint and its lettered copies, but as its own field.
	 */
	public static String pentoolSelectionColor =  "#4aaf7c";// (74, 175, 124);

	// Read-aloud menu buttons: icon and border colours follow each button's text colour.
	public static String ramLmrIconColor =  "#4aaf7c";
	/**
	 * The border fields hold the same value as the icon field of the same button, so keep each
	 * group of three in step when one changes.
	 */
	public static String ramLmrBorderColor =  "#4aaf7c";
	public static String ramLmrIconBorderColor =  "#4aaf7c";
	/**
	 * Black, matching colorBlack, for the auto-play button's icon and borders.
	 */
	public static String ramAutoPlayIconColor =  "#000000";
	public static String ramAutoPlayBorderColor =  "#000000";
	public static String ramAutoPlayIconBorderColor =  "#000000";
	/**
	 * The same #3E9ACC blue as colorBlue and colorLinkBlue.
	 */
	public static String ramRtmIconColor =  "#3E9ACC";
	public static String ramRtmBorderColor =  "#3E9ACC";
	public static String ramRtmIconBorderColor =  "#3E9ACC";

}
