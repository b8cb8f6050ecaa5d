package org.anddev.andengine.extension.entitiy.button;

/**
 * Press state of an AESimpleButton: true while its touch flash runs.
 */
public class ButtonData {
	boolean pressing = false;
}
