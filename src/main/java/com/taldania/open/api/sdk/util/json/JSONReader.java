package com.taldania.open.api.sdk.util.json;

import com.alibaba.fastjson.JSON;

/**
 * 读取 JSON 文本: 对象为 Map, 数组为 List, 其余为标量
 */
public class JSONReader {

    public Object read(String string) {
        return JSON.parse(string);
    }
}
