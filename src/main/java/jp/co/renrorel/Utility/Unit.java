/*
 * Holds an id plus a placement: position, rotation and scale, where scale starts at 1 and the
 * others at 0.
 */
package jp.co.renrorel.Utility;

public class Unit {
	int id=0;
	float px=0,py=0,rotate=0,scale=1;
	
	public void setId(int id){
		this.id=id;
	}
	
	public int getId(){
		return id;
	}
	
	public void setState( float local_x,float local_y,
			float rotate, float scale){
		this.px=local_x;
		this.py=local_y;
		this.rotate=rotate;
		this.scale=scale;
	}
	
	public float getX(){
		return px;
	}
	
	public float getY(){
		return py;
	}
	
	public float getRotate(){
		return rotate;
	}
	
	public float getScale(){
		return scale;
	}
	
}
