/*
 * Builds a button as a half-transparent black rectangle that attaches itself to the given parent
 * and slides between a hide position and a show position over 0.5 s. show can also start a
 * countdown that hides the button again after a set number of milliseconds. The showing and hiding
 * flags ignore repeat calls while a slide is running, and buttonData.pressing ignores touches
 * while a press flash runs. A touch fades the rectangle from white to black over 0.2 s and then
 * calls the subclass's onAreaTouchedImpl.
 */
package org.anddev.andengine.extension.entitiy.button;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.ColorModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class AESimpleButton extends Rectangle{
	Sprite mLabel = null;
	/**
	 * Both positions start at the constructor position, so show and hide do not move the button
	 * until the setters are called.
	 */
	float hideX=0,hideY=0;
	float showX=0, showY=0;
	/**
	 * -1 turns off auto-hide; any value of zero or more is read as milliseconds.
	 */
	int duration = -1;
	public boolean mIsHide = false;
	IEntityModifier mDelayModifier = null;
	boolean showing = false;
	boolean hiding = false;

	IEntity mParent ;
	ButtonData buttonData ;
	public AESimpleButton(IEntity pParent, float pX, float pY, float pWidth,
			float pHeight) {
		super(pX, pY, pWidth, pHeight);
		mParent = pParent;
		buttonData = new ButtonData();
		// Attaching here means the caller does not attach the button again.
		pParent.attachChild(this);
		setColor(0,0,0,0.5f);
		hideX = pX;
		showX = pX;
		hideY = pY;
		showY = pY;
	}
	public void setHidePosition(float pX,float pY){
		hideX = pX;
		hideY = pY;
		
	}
	public void setShowPosition(float pX,float pY){
		
		showX = pX;
		showY = pY;
	}
	public void setDuration(int duration){
		this.duration = duration;
	}
	public void show(boolean animation){
		if (!showing){
			showing  = true;
			if (!animation){
				setPosition(showX, showY);
				showing = false;
			}else{
			// The slide always starts from the hide position, wherever the button currently is.
			MoveModifier moveModifier = new MoveModifier (0.5f , hideX, showX, hideY, showY,new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				showing = false;
					
				}
			});
			registerEntityModifier(moveModifier);
			
			}
			// duration is in milliseconds; auto-hide once it has elapsed
			if (duration>=0){
				// Removing the old delay makes a repeated show restart the countdown; for example,
				// a duration of 3000 gives a 3.0 s delay. The countdown also runs after a show
				// without animation.
				if (mDelayModifier!=null){
					unregisterEntityModifier(mDelayModifier);
				}
				 mDelayModifier = new DelayModifier(duration/1000.0f,new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Skipped if the button was hidden some other way before the delay ended.
						if (!mIsHide ) hide(true);
						
					}
				});
				registerEntityModifier(mDelayModifier);
			}
		// Set at once, even while the slide is still running.
		mIsHide = false;
		}
	}
	public void hide(boolean animation){
		if (!hiding){
			hiding  = true;
			if (!animation){
				setPosition(hideX, hideY);
				hiding = false;
			}else{
			// The slide always starts from the show position.
			MoveModifier moveModifier = new MoveModifier (0.5f ,showX, hideX,showY, hideY,new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					hiding  = false;
					
					 
					
				}
			});
			registerEntityModifier(moveModifier);
			
			}
		// Set at once, so a pending auto-hide sees the button as hidden and does not hide it
		// again.
		mIsHide = true;
		}
		
	}
	protected abstract  void onAreaTouchedImpl();
	
	public void setLabel(TextureRegion txR){
		// The label takes the texture region's own size.
		setLabel(txR,txR.getWidth(),txR.getHeight());
	}
	public void setLabel(TextureRegion txR,Integer w,Integer h){
		// Only the first label is kept; later calls change nothing.
		if (mLabel ==null){
			// The margins center the label; for example, a button 100 wide and a label 60 wide
			// give wMargin (100 - 60) / 2 = 20. A label larger than the button gets a margin of 0
			// and hangs past the right or bottom edge.
			float wMargin = getWidthScaled() -w;
			float hMargin = getHeightScaled()-h;
			if (wMargin>=0)wMargin/=2;
			else wMargin = 0;
			if (hMargin >=0)hMargin/=2;
			else hMargin = 0;
			

			
			mLabel = new Sprite(wMargin,hMargin,w,h,txR);
			attachChild(mLabel);
			
		}
		
	}

	public void onAreaTouched_(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Touches that arrive during the 0.2 s flash are dropped.
		if (!buttonData.pressing) {
			this.setColor(0.2f, 0.2f, 0.2f,1);
			buttonData.pressing = true;
			IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// Restores the resting alpha of 0.5 after the fade ends.
					pItem.setAlpha(0.5f);
					buttonData.pressing = false;
					// The click action runs only after the flash, not at the moment of the touch.
					AESimpleButton.this.onAreaTouchedImpl();
					
				}
			};
		    // Fades red, green and blue from 1 to 0 over 0.2 s, so the button goes from white to
		    // black.
		    registerEntityModifier(new ColorModifier(0.2f, 1, 0, 1, 0, 1, 0, listener));
			
		}
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {	
		this.onAreaTouched_(pSceneTouchEvent,pTouchAreaLocalX,pTouchAreaLocalY);
		// Returns false, so the touch is reported as not handled.
		return false;
	}
	

}
