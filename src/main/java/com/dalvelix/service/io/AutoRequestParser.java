package com.dalvelix.service.io;

import com.dalvelix.service.io.deserialize.BaseType;
import com.dalvelix.service.io.deserialize.CollectionMethodType;
import com.dalvelix.service.io.deserialize.CollectionType;
import com.dalvelix.service.io.deserialize.ComplexMethodType;
import com.dalvelix.service.io.deserialize.ComplexType;
import com.dalvelix.service.io.deserialize.MethodType;
import com.dalvelix.service.io.deserialize.PrimitiveMethodType;
import com.dalvelix.service.io.deserialize.PrimitiveType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Implementation of {@link RequestParser} using determined structure to automatically parse received requst.
 * To fill data determined structure have to be filled by {@link AutoDeserializerItem} structure.
 * 
 *
 */
public class AutoRequestParser implements RequestParser {

	/**
	 * Items for filling by parameters
	 */
	private AutoDeserializerItem[] items;
	
	/**
	 * Current item for fading out
	 */
	private AutoDeserializerItem currentItem;
	
	/**
	 * Flag which is true if the current value should be skiped
	 */
	private boolean skipElement = false;
	
	/**
	 * Number of elements open inside the skipped one
	 */
	private int skipDepth = 0;
	
	/**
	 * Flag marking current parsed element as concat class 
	 */
	private boolean concatAsString = false;
	
	/**
	 * Current item to be serialized
	 */
	private BaseType currentType;
	
	/**
	 * Name of current element
	 */
	private String currentElement;
	
	/**
	 * Content concatenated of current element
	 */
	private String currentContent = "";
	
	/**
	 * Class constructor
	 * @param items Items for filling by parameters
	 */
	public AutoRequestParser(AutoDeserializerItem[] items) {
		this.items = items;
	}
	
	@Override
	public void startElement(String name) throws Exception {
		// While a primitive is open, nested tags are kept as literal text, so inner markup reaches
		// the value as a string.
		if(concatAsString) {
			currentContent += "<" + name + ">";
			return;
		}
		
		// Elements inside a skipped one are skipped with it.
		if(skipElement) {
			skipDepth++;
			return;
		}
		
		// The root lookup runs only when no item is open. With duplicate names the last matching
		// item wins, because the loop does not break.
		if(currentItem == null) {
			for (AutoDeserializerItem item : items) {
				if(name.equals(item.getRequestInput().value())) {
					currentItem = item;
				}
			}
		}
		
		if(currentItem != null) {
			// jeste nejsem na zadnem prvku, zjistuji o jakej se jedna
			if(currentType == null) {
				// The first element of an item must carry the root type's name; otherwise it is
				// skipped.
				currentType = currentItem.getItemType();
				
				if(currentType instanceof CollectionType && name.equals(currentType.getName())) {
					// zacinaji nacitat root pole
					CollectionType type = (CollectionType)currentType;
					// Interface collection types get a LinkedHashSet for a Set and an ArrayList otherwise.
					// Concrete ones are created through newInstance, so they need an accessible no-arg
					// constructor.
					type.setInstances((Collection)(type.getType().isInterface() ? (Set.class.isAssignableFrom(type.getType()) ? LinkedHashSet.class : ArrayList.class).newInstance() : type.getType().newInstance()));
				} else if(currentType instanceof ComplexType && name.equals(currentType.getName())) {
					// zacinaji nacitat root koplexni typ
					ComplexType type = (ComplexType)currentType;
					type.setInstance(type.getType().newInstance());
				} else if(currentType instanceof PrimitiveType && name.equals(currentType.getName())) {
					// zacinaji nacitat root primitivni typ
					concatAsString = true;
				} else {
					// nejde o nic z odpovidajicich root prvku, budu skipovat az do konce
					skipElement = true;
				}
			}  else if(currentType instanceof CollectionType) {
				// alespon presunu ukazatel na prvek zanoreny v kolekci
				CollectionType type = (CollectionType)currentType;
				// Collection entries are always ComplexType, because TypeBuilder refuses a collection
				// of primitives.
				if(name.equals(type.getItem().getName())) {
					ComplexType child = (ComplexType)type.getItem();
					child.setInstance(child.getType().newInstance());
					currentType = child;
				} else {
					// to co bylo ocekavano neprislo
					skipElement = true;
				}
			} else  if(currentType instanceof ComplexType) {
				ComplexType type = (ComplexType) currentType;
				boolean handled = false;
				// The first field with a matching name wins; unknown elements are skipped.
				for (Object object : type.getFields()) {
					MethodType child = (MethodType) object;
					
					if(name.equals(child.getName())) {
						if(child instanceof CollectionType) {
							CollectionType childColl = (CollectionType) child;
							childColl.setInstances((Collection)(childColl.getType().isInterface() ? (Set.class.isAssignableFrom(childColl.getType()) ? LinkedHashSet.class : ArrayList.class).newInstance() : childColl.getType().newInstance()));
						} else if(child instanceof ComplexType) {
							ComplexType childComp = (ComplexType) child;
							childComp.setInstance(childComp.getType().newInstance());
						} else {
							concatAsString = true;
						}
						
						// Descend into the field; endElement climbs back through getParent.
						currentType = (BaseType) child;
						
						handled = true;
						break;
					}
				}
				
				if(!handled) {
					skipElement = true;
				}
			} else  if(currentType instanceof PrimitiveType) {
				PrimitiveType type = (PrimitiveType)currentType;
				if(name.equals(type.getName())) {
					concatAsString = true;
				} else {
					// to co bylo ocekavano neprislo
					skipElement = true;
				}
			}
		}
	}

	@Override
	public void content(String content) throws Exception {
		// Text is collected only while a primitive is open, so whitespace between structural
		// elements is dropped.
		if(!skipElement && concatAsString) {
			currentContent += content;
		}
	}

	@Override
	public void endElement(String name) throws Exception {
		// A skip covers the skipped element and all elements inside it, then parsing resumes.
		if(skipElement) {
			if(skipDepth == 0) {
				skipElement = false;
			} else {
				skipDepth--;
			}
			return;
		}
		
		// Nested closing tags are re-emitted, but not the primitive's own. For primitive a, the
		// input <a>x<b>y</b></a> yields "x<b>y</b>".
		if(concatAsString && !name.equals(currentType.getName())) {
			currentContent += "</" + name + ">";
		}
		
		if(currentType != null && name.equals(currentType.getName())) {
			if(currentType instanceof PrimitiveType) {
				PrimitiveType type = (PrimitiveType)currentType;
				// A nested primitive is written through its setter on the parent instance. A root
				// primitive is handed to the item, which closes that item.
				if(type.getParent() != null) {
					// hodnotu zapisu pres setter
					PrimitiveMethodType pmt = (PrimitiveMethodType)type;
					ComplexType parent = (ComplexType)type.getParent();
					pmt.getMethod().invoke(parent.getInstance(), convertValue(pmt.getType(), currentContent));
				} else {
					// hodnotu zapisu do value
					type.setValue(convertValue(type.getType(), currentContent));
					currentItem.setItem(type.getValue());
					currentItem = null;
					currentType = null;
				}
				
				// Clear the buffer so the next primitive starts empty.
				concatAsString = false;
				currentContent = "";
			} else if(currentType instanceof ComplexType) {
				ComplexType type = (ComplexType)currentType;
				if(type.getParent() != null) {
					if(type.getParent() instanceof CollectionType) {
						CollectionType parent = (CollectionType)type.getParent();
						// Collection entries are appended; other nested complex values go through
						// their setter.
						parent.getInstances().add(type.getInstance());
					} else if(type instanceof ComplexMethodType) {
						ComplexMethodType cmt = (ComplexMethodType)type;
						ComplexType parent = (ComplexType)type.getParent();
						cmt.getMethod().invoke(parent.getInstance(), type.getInstance());
					}
				} else {
					currentItem.setItem(type.getInstance());
					currentItem = null;
					currentType = null;
				}
			} else if(currentType instanceof CollectionType) {
				CollectionType type = (CollectionType)currentType;
				if(type.getParent() != null) {
					// hodnotu zapisu pres setter
					// CollectionMethodType, tzn pole predavam pres setter
					CollectionMethodType cmt = (CollectionMethodType)type;
					ComplexType parent = (ComplexType)type.getParent();
					cmt.getMethod().invoke(parent.getInstance(), type.getInstances());
				} else {
					// hodnotu zapisu do value
					currentItem.setCollection(type.getInstances());
					currentItem = null;
					currentType = null;
				}
			}
			
			// Return to the enclosing level. After a root item closes, currentType is already
			// null.
			if(currentType != null) {
				currentType = currentType.getParent();
			}
		}
	}
	
	/**
	 * Conververts value from <b>content</b> according to defined <b>type</b>.
	 * @param type Value type
	 * @param content Source value
	 * @return Converted value
	 */
	public static Object convertValue(Class type, String content) {
		// Types other than these five yield null. Numeric parsing throws NumberFormatException on
		// malformed or empty text, and Boolean gives true only for "true", ignoring case.
		Object value = null;
		
    	if (type.equals(int.class) || type.equals(Integer.class)) {
    		value = Integer.valueOf(content);
    	} else if(type.equals(long.class) || type.equals(Long.class)) {
    		value = Long.valueOf(content);
    	} else if(type.equals(double.class) || type.equals(Double.class)) {
    		value = Double.valueOf(content);
    	} else if(type.equals(String.class)) {
    		value = content;
    	} else if(type.equals(boolean.class) || type.equals(Boolean.class)) {
    		value = Boolean.parseBoolean(content);
    	}
    	
		return value;
	}
	
}
