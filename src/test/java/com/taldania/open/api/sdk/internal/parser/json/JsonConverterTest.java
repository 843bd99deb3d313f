/*
 * Checks JsonConverter field mapping on the reply format: nested objects, lists of domain objects,
 * owner-scoped scalars, Long values beyond the int range, inherited code and msg, untouched
 * defaults for missing keys, and ApiException for broken JSON.
 */
package com.taldania.open.api.sdk.internal.parser.json;

import com.taldania.open.api.sdk.OpenApiResponse;
import com.taldania.open.api.sdk.domain.RedUrlDomain;
import com.taldania.open.api.sdk.exception.ApiException;
import com.taldania.open.api.sdk.internal.mapping.ApiField;
import com.taldania.open.api.sdk.response.RedUrlResponse;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class JsonConverterTest {

	public static class ListResponse extends OpenApiResponse {
		@ApiField("items")
		private List<RedUrlDomain> items;

		/**
		 * Read from the total key inside the data object rather than from a top-level key.
		 */
		@ApiField(owner = "data", value = "total")
		private Long total;

		/**
		 * With no value, the key is the field name, name; the JSON sent lacks it, so the
		 * initializer stays.
		 */
		@ApiField
		private String name = "unchanged";
	}

	@Test
	public void parsesRedUrlReply() {
		RedUrlResponse rsp = new ObjectJsonParser<>(RedUrlResponse.class)
				.parse("{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":{\"url\":\"http://r/u1\"}}}");
		assertTrue(rsp.isRequestSuccess());
		assertEquals("ok", rsp.getMsg());
		assertEquals("http://r/u1", rsp.getRedUrl().getUrl());
	}

	@Test
	public void readsListsOwnersAndLongsFromSuperclassToo() {
		ListResponse rsp = new JsonConverter().toResponse("{\"code\":8,\"msg\":\"m\","
				+ "\"items\":[{\"url\":\"a\"},{\"url\":\"b\"}],\"data\":{\"total\":12345678901}}", ListResponse.class);
		assertFalse(rsp.isRequestSuccess());
		assertEquals(Integer.valueOf(8), rsp.getCode());
		assertEquals(2, rsp.items.size());
		assertEquals("b", rsp.items.get(1).getUrl());
		// 12345678901 exceeds Integer.MAX_VALUE, so this shows longValue keeps the full number.
		assertEquals(Long.valueOf(12345678901L), rsp.total);
		assertEquals("unchanged", rsp.name);
	}

	@Test
	public void malformedJsonIsApiException() {
		// Truncated JSON, missing its closing brace.
		assertThrows(ApiException.class, () -> new JsonConverter().toResponse("{\"code\":0", RedUrlResponse.class));
	}
}
