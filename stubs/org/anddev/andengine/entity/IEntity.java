/* Stand-in for the AndEngine (GLES1) game engine, which no registry serves; see README. */
package org.anddev.andengine.entity;

/**
 * What the project and the modifiers call on an entity.
 */
public interface IEntity {
	public void attachChild(IEntity pEntity);

	public void setPosition(float pX, float pY);

	public void setColor(float pRed, float pGreen, float pBlue);

	public void setAlpha(float pAlpha);
}
