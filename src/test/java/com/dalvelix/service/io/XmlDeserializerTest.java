/*
 * Tests the XML deserializer, which fills request inputs from a body by calling annotated setters.
 * The parse helper reads the RequestInput annotations of save's two parameters and pairs each with
 * a type description. It hands both to an AutoRequestParser inside an XmlDeserializer and parses
 * the UTF-8 body. The tests then read the values from the returned items. They cover nested
 * objects, lists, sets, unknown elements, entity decoding, a type that contains itself, and status
 * 400 for bad bodies.
 */
package com.dalvelix.service.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalvelix.service.HttpException;
import com.dalvelix.service.annotation.RequestInput;
import com.dalvelix.service.io.annotation.Deserializable;
import com.dalvelix.service.io.deserialize.TypeBuilder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class XmlDeserializerTest {

	/**
	 * The class-level name matches the item elements that wrap each entry of items and favourites
	 * in the test body.
	 */
	@Deserializable(name = "item")
	public static class Item {
		int id;

		@Deserializable(name = "id")
		public void setId(int id) {
			this.id = id;
		}
	}

	public static class Address {
		String city;

		@Deserializable(name = "city")
		public void setCity(String city) {
			this.city = city;
		}
	}

	public static class User {
		String name;
		int age;
		boolean admin;
		Address address;
		List<Item> items;
		Set<Item> favourites;

		@Deserializable(name = "name")
		public void setName(String name) {
			this.name = name;
		}

		@Deserializable(name = "age")
		public void setAge(int age) {
			this.age = age;
		}

		@Deserializable(name = "admin")
		public void setAdmin(boolean admin) {
			this.admin = admin;
		}

		@Deserializable(name = "address")
		public void setAddress(Address address) {
			this.address = address;
		}

		@Deserializable(name = "items")
		public void setItems(List<Item> items) {
			this.items = items;
		}

		@Deserializable(name = "favourites")
		public void setFavourites(Set<Item> favourites) {
			this.favourites = favourites;
		}
	}

	/**
	 * Node's only property is another Node, so its type description would contain itself;
	 * typeContainingItselfIsRefused expects build to throw for it.
	 */
	public static class Node {
		@Deserializable(name = "next")
		public void setNext(Node next) {
		}
	}

	/**
	 * The body is empty; parse only reads this method's parameter annotations by reflection to get
	 * the RequestInput for user and note.
	 */
	public void save(@RequestInput("user") User user, @RequestInput("note") String note) {
	}

	/**
	 * Parses the body into the two inputs of {@link #save}.
	 */
	private static AutoDeserializerItem[] parse(String body) throws Exception {
		RequestInput[] inputs = new RequestInput[2];
		for (int i = 0; i < 2; i++) {
			// Index 0 picks the first annotation of parameter i, which is its RequestInput because
			// each parameter carries just that one.
			inputs[i] = (RequestInput) XmlDeserializerTest.class.getMethod("save", User.class, String.class).getParameterAnnotations()[i][0];
		}
		AutoDeserializerItem[] items = {
			new AutoDeserializerItem(inputs[0], TypeBuilder.factory().setName("user").setType(User.class).build()),
			new AutoDeserializerItem(inputs[1], TypeBuilder.factory().setName("note").setType(String.class).build())
		};
		XmlDeserializer deserializer = new XmlDeserializer();
		// The tests rely on the same items array given to the parser holding the parsed values
		// once parse returns.
		deserializer.setRequestParser(new AutoRequestParser(items));
		deserializer.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
		return items;
	}

	@Test
	public void fillsInputsFromBody() throws Exception {
		// The unknown element has its own name child, and the later check for "Jon & Doe" proves
		// that nested name does not overwrite the user's name; &amp; must decode to &.
		AutoDeserializerItem[] items = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>"
				+ "<user><name>Jon &amp; Doe</name><age>42</age><unknown><deep>x</deep><name>Bad</name></unknown><admin>true</admin>"
				+ "<address><city>Prague</city></address><items><item><id>1</id></item><item><id>2</id></item></items><favourites><item><id>3</id></item></favourites></user>"
				+ "<note>hello</note></request>");

		User user = (User) items[0].getItem();
		assertEquals("Jon & Doe", user.name);
		assertEquals(42, user.age);
		assertTrue(user.admin);
		assertEquals("Prague", user.address.city);
		assertEquals(2, user.items.size());
		assertEquals(2, user.items.get(1).id);
		// favourites holds a single entry, so the iterator's first element is the id 3 item
		// whatever the set's order.
		assertEquals(3, user.favourites.iterator().next().id);
		assertEquals("hello", items[1].getItem());
	}

	@Test(expected = IllegalArgumentException.class)
	public void typeContainingItselfIsRefused() {
		TypeBuilder.factory().setName("node").setType(Node.class).build();
	}

	@Test
	public void badRequestsGiveStatus400() throws Exception {
		// The first body is not XML; the second is well-formed, but "abc" cannot become the int
		// age. fail(body) catches any body that parses without an HttpException.
		for (String body : new String[] {"not xml", "<user><age>abc</age></user>"}) {
			try {
				parse(body);
				fail(body);
			} catch (HttpException ex) {
				assertEquals(400, ex.getStatus());
			}
		}
	}
}
