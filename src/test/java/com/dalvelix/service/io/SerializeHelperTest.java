/*
 * Checks SerializeHelper output for the same object graphs written by XmlSerializer and
 * JsonSerializer under the root name user. The expected strings show the rules the helper keeps:
 * properties sorted by written name, null as an empty element or {}, and collection items named by
 * their class annotation. They also show escaping of plain strings and CDATA for FORMAT strings.
 */
package com.dalvelix.service.io;

import static org.junit.Assert.assertEquals;

import com.dalvelix.service.io.annotation.Serializable;
import com.dalvelix.service.util.SerializeHelper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class SerializeHelperTest {

	/**
	 * The class-level name makes each list entry an <item> element instead of <Item>.
	 */
	@Serializable(name = "item")
	public static class Item {
		private int id;

		Item(int id) {
			this.id = id;
		}

		@Serializable
		public int getId() {
			return id;
		}
	}

	public static class User {

		@Serializable
		public String getName() {
			return "Jon";
		}

		/**
		 * The annotation name replaces the method name, which has no get or is prefix.
		 */
		@Serializable(name = "age")
		public int years() {
			return 42;
		}

		@Serializable
		public long getVisits() {
			// Exceeds the int range, so it is written through the long overload as 10000000000.
			return 10000000000L;
		}

		@Serializable
		public double getScore() {
			return 1.5;
		}

		@Serializable
		public boolean isAdmin() {
			return true;
		}

		@Serializable
		public Date getBorn() {
			// The epoch is written as 1970-01-01T00:00:00.000Z.
			return new Date(0);
		}

		@Serializable
		public Item getFavourite() {
			return new Item(7);
		}

		@Serializable
		public List<Item> getItems() {
			return Arrays.asList(new Item(1), new Item(2));
		}

		@Serializable
		public String getNote() {
			return null;
		}

		/**
		 * Not annotated, so it never appears in either output.
		 */
		public String getSecret() {
			return "hidden";
		}
	}

	public static class Text {

		@Serializable
		public String getPlain() {
			// XML turns the <, & and quote characters into entities, while JSON only escapes the
			// quotes.
			return "a<b & \"c\"";
		}

		@Serializable(options = Options.FORMAT)
		public String getFormatted() {
			// FORMAT wraps the value in CDATA for XML and leaves it as a plain JSON string.
			return "<b>x</b>";
		}
	}

	/**
	 * Every value is written under the root name user, including Text.
	 */
	private static String write(Serializer serializer, Object value) throws Exception {
		SerializeHelper.serialize(serializer, "user", value);
		return serializer.getResult();
	}

	@Test
	public void writesObjectGraph() throws Exception {
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><user><admin>true</admin><age>42</age>"
				+ "<born>1970-01-01T00:00:00.000Z</born><favourite><id>7</id></favourite>"
				+ "<items><item><id>1</id></item><item><id>2</id></item></items><name>Jon</name><note></note>"
				+ "<score>1.5</score><visits>10000000000</visits></user>", write(new XmlSerializer(), new User()));
		assertEquals("{\"user\":{\"admin\":true,\"age\":42,\"born\":\"1970-01-01T00:00:00.000Z\",\"favourite\":{\"id\":7},"
				+ "\"items\":[{\"id\":1},{\"id\":2}],\"name\":\"Jon\",\"note\":{},\"score\":1.5,\"visits\":10000000000}}",
				write(new JsonSerializer(), new User()));
	}

	@Test
	public void escapesStringsAndKeepsFormatted() throws Exception {
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><user><formatted><![CDATA[<b>x</b>]]></formatted>"
				+ "<plain>a&lt;b &amp; &quot;c&quot;</plain></user>", write(new XmlSerializer(), new Text()));
		assertEquals("{\"user\":{\"formatted\":\"<b>x</b>\",\"plain\":\"a<b & \\\"c\\\"\"}}", write(new JsonSerializer(), new Text()));
	}
}
