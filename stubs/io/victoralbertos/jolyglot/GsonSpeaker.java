// Stand-in for Jolyglot's GsonSpeaker: writes and reads JSON, here with fastjson instead of Gson.
package io.victoralbertos.jolyglot;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class GsonSpeaker implements JolyglotGenerics {

    @Override
    public String toJson(Object src) {
        return JSON.toJSONString(src);
    }

    @Override
    public <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }
}
