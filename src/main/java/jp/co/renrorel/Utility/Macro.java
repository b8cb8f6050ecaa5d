/*
 * Option menu ids; Utility implements this interface and uses each value as both item id and
 * display order.
 */
package jp.co.renrorel.Utility;

public interface Macro {
	public final int ID_MENU_ITEM=0;
	public final int ID_MENU_CAMERA=1;
	public final int ID_MENU_GALLERY=2;
	public final int ID_MENU_HELP=3;
	public final int ID_MENU_SAVE=4;
	public final int ID_MENU_LINK=5;
	public final int ID_MENU_OTHER=6;
}
