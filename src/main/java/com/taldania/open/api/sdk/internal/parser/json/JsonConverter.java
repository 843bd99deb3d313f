/*
 * Parses a response body as JSON and maps it onto a response class. toResponse validates the text
 * with JSONValidatingReader and, when the root is an object, hands that map to fromJson. fromJson
 * wraps the map in an anonymous Reader and passes it to Converters.convert. The Reader resolves a
 * key either at the top level or one level down inside an owner object. It recurses through
 * fromJson for nested objects and list elements, so each nested map gets its own Reader.
 */
package com.taldania.open.api.sdk.internal.parser.json;

import com.taldania.open.api.sdk.OpenApiResponse;
import com.taldania.open.api.sdk.exception.ApiException;
import com.taldania.open.api.sdk.internal.mapping.Converter;
import com.taldania.open.api.sdk.internal.mapping.Converters;
import com.taldania.open.api.sdk.internal.mapping.Reader;
import com.taldania.open.api.sdk.util.json.ExceptionErrorListener;
import com.taldania.open.api.sdk.util.json.JSONReader;
import com.taldania.open.api.sdk.util.json.JSONValidatingReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonConverter implements Converter {

	public <T extends OpenApiResponse> T toResponse(String body, Class<T> clazz) throws ApiException {
		JSONReader reader = new JSONValidatingReader(new ExceptionErrorListener());
		Object rootObj = reader.read(body);

		if (rootObj instanceof Map<?, ?>) {

			return fromJson((Map<?, ?>) rootObj, clazz);
		}
		// A root that is an array or a scalar gives null rather than an exception.
		return null;
	}



	public <T> T fromJson(final Map<?, ?> json, Class<T> clazz) throws ApiException {
		return Converters.convert(clazz, new Reader() {

			public boolean hasReturnField(Object name) {
				return json.containsKey(name);
			}

			public Object getPrimitiveObject(Object name) {
				return json.get(name);
			}

			public Object getObject(Object itemOwnerName, Object name, Class<?> clazz) throws ApiException {
				Object tmp = null;
				// A null or empty owner reads the name from the top level. Otherwise the owner is
				// read first: owner "data" and name "url" read json["data"]["url"]. If the owner's
				// value is not a map, it stays in tmp and the map test below returns null.
				if(itemOwnerName == null || itemOwnerName.toString().length() == 0) {
					tmp = json.get(name);
				}else {
					tmp = json.get(itemOwnerName);
					if(tmp instanceof Map<?, ?>) {
						tmp = ((Map<?, ?>)tmp).get(name);
					}
				}
				if (tmp != null && tmp instanceof Map<?, ?>) {
					// If the target class already accepts the map, such as Map or Object, the map
					// is returned as it is instead of being converted.
					if (clazz.isInstance(tmp)) {
						return tmp;
					}
					Map<?, ?> map = (Map<?, ?>) tmp;
					return fromJson(map, clazz);
				}
				return null;
			}

			public List<?> getListObjects(Object itemOwnerName, Object name, Class<?> clazz)
					throws ApiException {
				List<Object> list = null;
				Object subJson = null;
				if(itemOwnerName == null || itemOwnerName.toString().length() == 0) {
					subJson = json.get(name);
				}else {
					subJson = json.get(itemOwnerName);
					if(subJson instanceof Map<?, ?>) {
						subJson = ((Map<?, ?>)subJson).get(name);
					}
				}
				// A missing value, or one that is not a list, gives null, not an empty list.
				if (subJson != null && subJson instanceof List<?>) {
					List<?> listJson = (List<?>) subJson;
					list = new ArrayList<Object>(listJson.size());
					for (Object tmp : listJson) {
						if (tmp instanceof Map<?, ?>) {
							Map<?, ?> elementMap = (Map<?, ?>) tmp;
							Object element;
							if (clazz.isInstance(tmp)) {
								element = tmp;
							} else {
								element = fromJson(elementMap, clazz);
							}
							// Elements whose conversion gives null are dropped, while scalar
							// elements are added unchanged.
							if (element != null) {
								list.add(element);
							}
						} else if (tmp instanceof List<?>) {
							throw new ApiException("json List<List>([[],[]]) structure not supported yet.");
						} else {
							list.add(tmp);
						}
					}
				}
				return list;
			}

		});
	}

}
