/*
 * Base for request types: a subclass names its path and may override the method, parameters and
 * checks, and its declared generic argument fixes the response class the client parses into.
 */
package com.taldania.open.api.sdk;

import com.taldania.open.api.sdk.enums.HttpMethod;
import com.taldania.open.api.sdk.exception.ApiRuleException;
import com.taldania.open.api.sdk.util.StringHashMap;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public abstract class OpenApiRequest<T extends OpenApiResponse> {

	/**
	 * API处理返回的实体类型
	 */
	private Class<T> responseClass;

	/**
	 * http请求头
	 */
	private Map<String, String> headerMap = new StringHashMap();

	/**
	 * Reads the type argument from the direct superclass, so a subclass must extend
	 * OpenApiRequest<SomeResponse> with a concrete class; a raw or type-variable argument makes
	 * one of the casts fail.
	 */
	public OpenApiRequest() {
		// 从子类声明的泛型参数中获取
		Type superClass = getClass().getGenericSuperclass();
		this.responseClass = (Class<T>) ((ParameterizedType) superClass)
				.getActualTypeArguments()[0];
	}

	/**
	 * 返回 API 的相对路径
	 * 
	 * @return
	 */
	public abstract String getApiSubPath();

	/**
	 * 返回 API 的基础路径
	 * 
	 * @return
	 */
	public String getApiBasePath() {
		return System.getProperty("open.api.base.path", "https://openapi.example/c");
	}

	/**
	 * 返回请求方式，默认为POST
	 *
	 * @return
	 */
	public HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	/**
	 * 返回请求参数集合
	 *
	 * @return
	 */
	public Map<String, Object> getParamMap() {
		// Null means the client sends only its own system parameters.
		return null;
	}

	/**
	 * 返回响应数据类型
	 * 
	 * @return
	 */
	public final Class<T> getResponseClass() {
		return responseClass;
	}

	/**
	 * 检查请求参数
	 *
	 * @throws ApiRuleException
	 */
	public void check() throws ApiRuleException {
	}

	/**
	 * 获取http请求头
	 * 
	 * @return
	 */
	public Map<String, String> getHeaderMap() {
		return this.headerMap;
	}
}
