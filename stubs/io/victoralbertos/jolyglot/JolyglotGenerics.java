// Stand-in for Jolyglot's JolyglotGenerics: the JSON speaker RxCache persists its values with.
package io.victoralbertos.jolyglot;

import java.lang.reflect.Type;

public interface JolyglotGenerics {

    String toJson(Object src);

    <T> T fromJson(String json, Type type);
}
