/*
 * Holds an ordered list of Unit objects on the Application instance, so the list is shared for as
 * long as the process lives.
 */
package jp.co.renrorel.Utility;

import android.app.Application;

import java.util.ArrayList;

public class AppBean extends Application {
	private static final boolean MULTI_SELECT=true;

	private ArrayList<Unit> list = new ArrayList<Unit>();

	/**
	 * The argument is a list position, not a Unit id; a position outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public Unit getUnit(int id) {
		return list.get(id);
	}

	public int getId(int n){
		return list.get(n).id;
	}

	public void setId(int id){
		Unit unit=new Unit();
		unit.id = id;
		list.add(unit);
	}

	public int getSize() {
		return list.size();
	}

	public void add(Unit unit) {
		list.add(unit);
	}

	public void remove(Unit unit) {
		list.remove(unit);
	}

	public void clear() {
		list.clear();
	}
}
