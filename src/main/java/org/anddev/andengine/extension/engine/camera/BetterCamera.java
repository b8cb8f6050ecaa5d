/*
 * Keeps one HUD per camera in its own field, overriding the base camera's HUD accessors so that
 * all of them read and write that field. A HUD is bound with addHud or setHUD, each of which also
 * points the HUD back at this camera. Each frame, onUpdate advances the HUD before the camera's
 * own update, and onDrawHUD renders it against this camera. dropHuds detaches the HUD from its
 * parent and clears the reference, after which hasHUD reports false.
 */
package org.anddev.andengine.extension.engine.camera;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;

public class BetterCamera extends Camera {
	// ===========================================================
	// Fields
	// ===========================================================
	HUD mHUD;

	// ===========================================================
	// Constructors
	// ===========================================================
	public BetterCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	// ===========================================================
	// Methods
	// ===========================================================


	
	public void addHud(HUD hud){
		// Replaces any earlier HUD without detaching it; hud must be non-null because setCamera is
		// called on it next.
		mHUD = hud;
		hud.setCamera(this);
		
	}
	
	public void dropHuds(){
		
		if (mHUD!=null){
			// Removes the HUD from whatever entity holds it before the reference is cleared.
			mHUD.detachSelf();
		}
		mHUD  = null;
	}
	
	public HUD getHud(){
		return mHUD;
	}
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	@Deprecated
	public HUD getHUD() {
		return mHUD;
	}

	@Override
	@Deprecated
	public void setHUD(final HUD pHUD) {
		// pHUD must be non-null, since setCamera is called on it.
		this.mHUD =pHUD;
		pHUD.setCamera(this);
	}
	
	@Override
	public boolean hasHUD() {
		return (this.mHUD != null);
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
		// The HUD is advanced before the camera's own update.
		if(this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
		super.onUpdate(pSecondsElapsed);
		
	}

	@Override
	public void onDrawHUD(final GL10 pGL) {
		// Nothing is drawn until a HUD is bound.
		if(this.mHUD != null) {
			this.mHUD.onDraw(pGL, this);
		}
	}
}
