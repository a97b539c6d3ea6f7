/*
 * Declares one callback, deleteItem, which receives the int index of the item to delete.
 */
package com.tordalia.xinzuhui.interf;

public interface DeleteListItemOnClickerListener {
	public void deleteItem(int index);
}
