package com.dalvelix.service.io;

import com.dalvelix.service.annotation.RequestInput;
import com.dalvelix.service.io.deserialize.BaseType;

import java.util.Collection;

/**
 * One parameter filled by {@link AutoRequestParser}: the input it is read from, its type tree and the value read.
 * 
 *
 */
public class AutoDeserializerItem {

	/**
	 * Input whose root element fills this item
	 */
	private RequestInput requestInput;
	
	/**
	 * Type tree of the parameter
	 */
	private BaseType itemType;
	
	/**
	 * Value read for a single parameter
	 */
	private Object item;
	
	/**
	 * Values read for a collection parameter
	 */
	private Collection collection;
	
	public AutoDeserializerItem(RequestInput requestInput, BaseType itemType) {
		this.requestInput = requestInput;
		this.itemType = itemType;
	}

	public RequestInput getRequestInput() {
		return requestInput;
	}

	public BaseType getItemType() {
		return itemType;
	}

	public Object getItem() {
		return item;
	}

	public void setItem(Object item) {
		this.item = item;
	}

	public Collection getCollection() {
		return collection;
	}

	public void setCollection(Collection collection) {
		this.collection = collection;
	}

}
